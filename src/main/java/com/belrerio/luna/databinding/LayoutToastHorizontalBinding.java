/*
 * Binds the arrow icon, the main icon and the text of the layout_toast_horizontal layout, whose
 * root is a shape-styled linear layout. Both inflate overloads end in bind, which finds each child
 * by id. The private constructor runs only after all three are found; a missing one aborts with an
 * exception naming its id.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.belrerio.luna.R;

/** ViewBinding 类，对应 layout 文件 layout_toast_horizontal.xml */
public final class LayoutToastHorizontalBinding implements ViewBinding {
  /**
   * The same object as the view given to bind; getRoot returns it typed as ShapeLinearLayout.
   */
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivToastArrow;

  @NonNull
  public final AppCompatImageView ivToastIcon;

  @NonNull
  public final AppCompatTextView tvToastText;

  private LayoutToastHorizontalBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull AppCompatImageView ivToastArrow, @NonNull AppCompatImageView ivToastIcon,
      @NonNull AppCompatTextView tvToastText) {
    this.rootView = rootView;
    this.ivToastArrow = ivToastArrow;
    this.ivToastIcon = ivToastIcon;
    this.tvToastText = tvToastText;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. The addView below attaches the root when
    // attachToParent is true, and parent then has to be non-null.
    View root = inflater.inflate(R.layout.layout_toast_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastHorizontalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The arrow is looked up first, so if both the arrow and the icon are missing, the message
      // names iv_toast_arrow.
      id = R.id.iv_toast_arrow;
      AppCompatImageView ivToastArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivToastArrow == null) {
        break missingId;
      }

      id = R.id.iv_toast_icon;
      AppCompatImageView ivToastIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivToastIcon == null) {
        break missingId;
      }

      id = R.id.tv_toast_text;
      AppCompatTextView tvToastText = ViewBindings.findChildViewById(rootView, id);
      if (tvToastText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ShapeLinearLayout.
      return new LayoutToastHorizontalBinding((ShapeLinearLayout) rootView, ivToastArrow,
          ivToastIcon, tvToastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
