/*
 * Binds the views of the activity_ad layout to typed final fields: an image, a container and two
 * SwitchButton toggles under a title bar. Either inflate overload inflates the layout and passes
 * its root to bind. bind resolves five required IDs in order and builds the binding only if all
 * exist, so callers can use every field without null checks.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.suke.widget.SwitchButton;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAd;

  @NonNull
  public final ShapeLinearLayout llPushTop;

  @NonNull
  public final SwitchButton switchMode;

  /**
   * Found by R.id.switch_mode_2; the field name drops the underscore, so searching the layout for
   * switchMode2 will not find it.
   */
  @NonNull
  public final SwitchButton switchMode2;

  @NonNull
  public final TitleBar titleBar;

  private ActivityAdBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivAd,
      @NonNull ShapeLinearLayout llPushTop, @NonNull SwitchButton switchMode,
      @NonNull SwitchButton switchMode2, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ivAd = ivAd;
    this.llPushTop = llPushTop;
    this.switchMode = switchMode;
    this.switchMode2 = switchMode2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added below, which
    // needs a non-null parent. Keeping attach false here means bind receives the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block on a missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.iv_ad;
      AppCompatImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.ll_push_top;
      ShapeLinearLayout llPushTop = ViewBindings.findChildViewById(rootView, id);
      if (llPushTop == null) {
        break missingId;
      }

      id = R.id.switch_mode;
      SwitchButton switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.switch_mode_2;
      SwitchButton switchMode2 = ViewBindings.findChildViewById(rootView, id);
      if (switchMode2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires a ConstraintLayout root.
      return new ActivityAdBinding((ConstraintLayout) rootView, ivAd, llPushTop, switchMode,
          switchMode2, titleBar);
    }
    // id is left at the first lookup that returned null, so the exception names exactly one
    // missing view. For example, it names iv_ad when the image is absent, even if others are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
