/*
 * Binds eleven views of the activity_user_info_gather layout, together with its ConstraintLayout
 * root. Six of the views are DetailItemView instances; the rest are a ShapeLinearLayout, three
 * AppCompatTextViews and a TitleBar. Creation always runs through bind, whether the caller starts
 * from a LayoutInflater via inflate or from an existing view tree. bind checks each view in a
 * fixed order and builds the object only when all are present; afterwards the instance exposes the
 * views as public final fields and changes nothing.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.DetailItemView;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityUserInfoGatherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DetailItemView accountInfo;

  @NonNull
  public final DetailItemView adInfo;

  @NonNull
  public final DetailItemView autoPlayInfo;

  @NonNull
  public final ShapeLinearLayout llUserInfo;

  @NonNull
  public final DetailItemView networkInfo;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtDescribe;

  @NonNull
  public final AppCompatTextView txtOtherInfo;

  @NonNull
  public final AppCompatTextView txtUserInfoList;

  @NonNull
  public final DetailItemView useProcessInfo;

  @NonNull
  public final DetailItemView userInfo;

  /**
   * Receives the views in declaration order. Because several parameters share the DetailItemView
   * type, swapping two arguments here would compile and silently bind the wrong views.
   */
  private ActivityUserInfoGatherBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailItemView accountInfo, @NonNull DetailItemView adInfo,
      @NonNull DetailItemView autoPlayInfo, @NonNull ShapeLinearLayout llUserInfo,
      @NonNull DetailItemView networkInfo, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView txtDescribe, @NonNull AppCompatTextView txtOtherInfo,
      @NonNull AppCompatTextView txtUserInfoList, @NonNull DetailItemView useProcessInfo,
      @NonNull DetailItemView userInfo) {
    this.rootView = rootView;
    this.accountInfo = accountInfo;
    this.adInfo = adInfo;
    this.autoPlayInfo = autoPlayInfo;
    this.llUserInfo = llUserInfo;
    this.networkInfo = networkInfo;
    this.titleBar = titleBar;
    this.txtDescribe = txtDescribe;
    this.txtOtherInfo = txtOtherInfo;
    this.txtUserInfoList = txtUserInfoList;
    this.useProcessInfo = useProcessInfo;
    this.userInfo = userInfo;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoGatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not turned into layout parameters at
    // this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoGatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false so the inflater returns the layout's own root for bind; the parent,
    // if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_user_info_gather, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoGatherBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in alphabetical order of id, from account_info to user_info; when several views
    // are missing, only the first in that order is reported.
    missingId: {
      id = R.id.account_info;
      // findChildViewById's result is cast to the local's type, so a view with the right id but an
      // incompatible class throws ClassCastException here rather than reaching the missing-view
      // message.
      DetailItemView accountInfo = ViewBindings.findChildViewById(rootView, id);
      if (accountInfo == null) {
        break missingId;
      }

      id = R.id.ad_info;
      DetailItemView adInfo = ViewBindings.findChildViewById(rootView, id);
      if (adInfo == null) {
        break missingId;
      }

      id = R.id.auto_play_info;
      DetailItemView autoPlayInfo = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayInfo == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      ShapeLinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.network_info;
      DetailItemView networkInfo = ViewBindings.findChildViewById(rootView, id);
      if (networkInfo == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_describe;
      AppCompatTextView txtDescribe = ViewBindings.findChildViewById(rootView, id);
      if (txtDescribe == null) {
        break missingId;
      }

      id = R.id.txt_other_info;
      AppCompatTextView txtOtherInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtOtherInfo == null) {
        break missingId;
      }

      id = R.id.txt_user_info_list;
      AppCompatTextView txtUserInfoList = ViewBindings.findChildViewById(rootView, id);
      if (txtUserInfoList == null) {
        break missingId;
      }

      id = R.id.use_process_info;
      DetailItemView useProcessInfo = ViewBindings.findChildViewById(rootView, id);
      if (useProcessInfo == null) {
        break missingId;
      }

      id = R.id.user_info;
      DetailItemView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the layout's root element is
      // another class.
      return new ActivityUserInfoGatherBinding((ConstraintLayout) rootView, accountInfo, adInfo,
          autoPlayInfo, llUserInfo, networkInfo, titleBar, txtDescribe, txtOtherInfo,
          txtUserInfoList, useProcessInfo, userInfo);
    }
    // For example, with all views present except txt_describe, id is R.id.txt_describe here and
    // the exception message ends with id/txt_describe.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
