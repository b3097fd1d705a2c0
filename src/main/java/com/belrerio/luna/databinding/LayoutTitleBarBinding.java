/*
 * Collects typed references to the six child views of the layout_title_bar layout, from the back
 * icon to the right-side buttons and the title views. inflate inflates the layout and hands the
 * root to bind. bind checks the six ids one by one and builds the binding only when all of them
 * exist, so a caller never gets a partly filled binding.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;

/** ViewBinding 类，对应 layout 文件 layout_title_bar.xml */
public final class LayoutTitleBarBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView titleBarRightButton;

  @NonNull
  public final AppCompatImageView titleBarRightIconButton;

  @NonNull
  public final AppCompatTextView titleBarTitle;

  @NonNull
  public final AppCompatImageView titleImg;

  @NonNull
  public final LinearLayout titleLayoutTitle;

  /**
   * Private and called only from bind, so rootView and the six child fields always come from the
   * same inflated tree.
   */
  private LayoutTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatTextView titleBarRightButton,
      @NonNull AppCompatImageView titleBarRightIconButton,
      @NonNull AppCompatTextView titleBarTitle, @NonNull AppCompatImageView titleImg,
      @NonNull LinearLayout titleLayoutTitle) {
    this.rootView = rootView;
    this.back = back;
    this.titleBarRightButton = titleBarRightButton;
    this.titleBarRightIconButton = titleBarRightIconButton;
    this.titleBarTitle = titleBarTitle;
    this.titleImg = titleImg;
    this.titleLayoutTitle = titleLayoutTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form has no parent, so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, the root is added only by the addView below. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the view that failed. If back and
    // title_bar_right_button exist but title_bar_right_icon_button does not, the exception names
    // title_bar_right_icon_button, and the last three ids are never checked.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.title_bar_right_button;
      AppCompatTextView titleBarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (titleBarRightButton == null) {
        break missingId;
      }

      id = R.id.title_bar_right_icon_button;
      AppCompatImageView titleBarRightIconButton = ViewBindings.findChildViewById(rootView, id);
      if (titleBarRightIconButton == null) {
        break missingId;
      }

      id = R.id.title_bar_title;
      AppCompatTextView titleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleBarTitle == null) {
        break missingId;
      }

      id = R.id.title_img;
      AppCompatImageView titleImg = ViewBindings.findChildViewById(rootView, id);
      if (titleImg == null) {
        break missingId;
      }

      id = R.id.title_layout_title;
      LinearLayout titleLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutTitle == null) {
        break missingId;
      }

      return new LayoutTitleBarBinding((RelativeLayout) rootView, back, titleBarRightButton,
          titleBarRightIconButton, titleBarTitle, titleImg, titleLayoutTitle);
    }
    // getResourceName converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
