/*
 * Binds the views of the activity_account_security layout, whose root is a LinearLayoutCompat, to
 * typed final fields. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up five required children by ID and constructs the binding only when every one is found;
 * otherwise it throws, naming the first missing ID.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.suke.widget.SwitchButton;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityAccountSecurityBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Declared as android.widget.LinearLayout, unlike llSd and llZn, so the view tagged ll_push_top
   * must be a LinearLayout or subclass or the lookup's cast fails.
   */
  @NonNull
  public final LinearLayout llPushTop;

  @NonNull
  public final LinearLayoutCompat llSd;

  @NonNull
  public final LinearLayoutCompat llZn;

  @NonNull
  public final SwitchButton switchMode;

  @NonNull
  public final TitleBar titleBar;

  private ActivityAccountSecurityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout llPushTop, @NonNull LinearLayoutCompat llSd,
      @NonNull LinearLayoutCompat llZn, @NonNull SwitchButton switchMode,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llPushTop = llPushTop;
    this.llSd = llSd;
    this.llZn = llZn;
    this.switchMode = switchMode;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_security, parent, false);
    // Attaching happens here rather than in the inflater, so the value passed to bind is the
    // layout root. Passing true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSecurityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block on a missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.ll_push_top;
      LinearLayout llPushTop = ViewBindings.findChildViewById(rootView, id);
      if (llPushTop == null) {
        break missingId;
      }

      id = R.id.ll_sd;
      LinearLayoutCompat llSd = ViewBindings.findChildViewById(rootView, id);
      if (llSd == null) {
        break missingId;
      }

      id = R.id.ll_zn;
      LinearLayoutCompat llZn = ViewBindings.findChildViewById(rootView, id);
      if (llZn == null) {
        break missingId;
      }

      id = R.id.switch_mode;
      SwitchButton switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat to match getRoot(), so a layout with another root
      // type throws here.
      return new ActivityAccountSecurityBinding((LinearLayoutCompat) rootView, llPushTop, llSd, llZn,
          switchMode, titleBar);
    }
    // For example, with ll_sd missing, the block stops there with id equal to R.id.ll_sd. The
    // message then carries that full resource name even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
