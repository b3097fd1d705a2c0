/*
 * Provides typed references to the icon, content text and title text in the layout_toast layout,
 * whose root is a shape-styled ConstraintLayout. inflate turns the layout into views and passes
 * the root to bind. bind resolves the three ids in order and either returns a full binding or
 * throws, naming the first missing id.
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

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.belrerio.luna.R;

/** ViewBinding 类，对应 layout 文件 layout_toast.xml */
public final class LayoutToastBinding implements ViewBinding {
  /**
   * Typed as ShapeConstraintLayout, so bind requires the layout root to be that class or a
   * subclass of it.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivToast;

  @NonNull
  public final AppCompatTextView txtToastContent;

  @NonNull
  public final AppCompatTextView txtToastTitle;

  private LayoutToastBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatImageView ivToast, @NonNull AppCompatTextView txtToastContent,
      @NonNull AppCompatTextView txtToastTitle) {
    this.rootView = rootView;
    this.ivToast = ivToast;
    this.txtToastContent = txtToastContent;
    this.txtToastTitle = txtToastTitle;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and stays unattached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order iv_toast, txt_toast_content, txt_toast_title. For instance, if only
      // the title text is missing, the exception names txt_toast_title.
      id = R.id.iv_toast;
      AppCompatImageView ivToast = ViewBindings.findChildViewById(rootView, id);
      if (ivToast == null) {
        break missingId;
      }

      id = R.id.txt_toast_content;
      AppCompatTextView txtToastContent = ViewBindings.findChildViewById(rootView, id);
      if (txtToastContent == null) {
        break missingId;
      }

      id = R.id.txt_toast_title;
      AppCompatTextView txtToastTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToastTitle == null) {
        break missingId;
      }

      return new LayoutToastBinding((ShapeConstraintLayout) rootView, ivToast, txtToastContent,
          txtToastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, with the resource name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
