/*
 * Binds the views of the activity_account_and_security layout to typed final fields. Either
 * inflate overload inflates the layout and passes its root to bind. bind resolves the eight
 * required child IDs in declaration order and calls the private constructor only when all are
 * found. An absent ID or a root that is not a ConstraintLayout makes bind throw, so a returned
 * binding always has every field set.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.suke.widget.SwitchButton;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.DetailItemView;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityAccountAndSecurityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView deleteAccountSetting;

  /**
   * Typed as plain View, so any view class carrying R.id.line satisfies the lookup without a cast
   * failing.
   */
  @NonNull
  public final View line;

  @NonNull
  public final ShapeLinearLayout llUserInfo;

  @NonNull
  public final LinearLayoutCompat llWechat;

  @NonNull
  public final DetailItemView phone;

  @NonNull
  public final SwitchButton switchTiktok;

  @NonNull
  public final SwitchButton switchWechat;

  @NonNull
  public final TitleBar titleBar;

  private ActivityAccountAndSecurityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView deleteAccountSetting, @NonNull View line,
      @NonNull ShapeLinearLayout llUserInfo, @NonNull LinearLayoutCompat llWechat,
      @NonNull DetailItemView phone, @NonNull SwitchButton switchTiktok,
      @NonNull SwitchButton switchWechat, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.deleteAccountSetting = deleteAccountSetting;
    this.line = line;
    this.llUserInfo = llUserInfo;
    this.llWechat = llWechat;
    this.phone = phone;
    this.switchTiktok = switchTiktok;
    this.switchWechat = switchWechat;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates the view detached, with no parent layout params; the caller
   * attaches getRoot() itself.
   */
  @NonNull
  public static ActivityAccountAndSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountAndSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root that bind
    // expects. The parent, if any, only provides layout params.
    View root = inflater.inflate(R.layout.activity_account_and_security, parent, false);
    // addView runs only on request and then dereferences parent, so passing true needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountAndSecurityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block on a missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.delete_account_setting;
      // The lookup result is cast to the variable's type on assignment. A view with this ID but
      // another class therefore throws ClassCastException here rather than at first use.
      AppCompatTextView deleteAccountSetting = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountSetting == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      ShapeLinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.ll_wechat;
      LinearLayoutCompat llWechat = ViewBindings.findChildViewById(rootView, id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.phone;
      DetailItemView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.switch_tiktok;
      SwitchButton switchTiktok = ViewBindings.findChildViewById(rootView, id);
      if (switchTiktok == null) {
        break missingId;
      }

      id = R.id.switch_wechat;
      SwitchButton switchWechat = ViewBindings.findChildViewById(rootView, id);
      if (switchWechat == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type throws
      // ClassCastException after all lookups pass.
      return new ActivityAccountAndSecurityBinding((ConstraintLayout) rootView,
          deleteAccountSetting, line, llUserInfo, llWechat, phone, switchTiktok, switchWechat,
          titleBar);
    }
    // Reached only via break, with id naming the first missing view in the order above.
    // getResourceName turns it into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
