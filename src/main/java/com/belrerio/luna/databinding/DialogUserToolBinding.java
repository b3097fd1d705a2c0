/*
 * Binds the dialog_user_tool layout, a ConstraintLayout root with twenty required child views: a
 * ConstraintLayout, a CircleImageView, an image view, twelve LinearLayouts and five text views.
 * inflate creates the tree and hands it to bind. bind resolves every child in alphabetical order
 * of id name and aborts at the first one absent, throwing a NullPointerException that names it.
 * Once construction completes, each field is public, final and non-null, so callers can reach any
 * child without further lookups.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.smssdk.ui.companent.CircleImageView;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;

public final class DialogUserToolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout below the root, and a different object from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clUserInfo;

  /**
   * CircleImageView comes from the cn.smssdk UI package rather than AppCompat, so its API is that
   * library's.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivSetting;

  /**
   * Twelve LinearLayout fields follow, from llFx to llZj. bind looks each one up by its own id,
   * and any one missing fails the whole binding.
   */
  @NonNull
  public final LinearLayout llFx;

  @NonNull
  public final LinearLayout llJrsq;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llSq;

  @NonNull
  public final LinearLayout llSsms;

  @NonNull
  public final LinearLayout llSx;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llWhms;

  @NonNull
  public final LinearLayout llWp;

  @NonNull
  public final LinearLayout llWzdh;

  @NonNull
  public final LinearLayout llXz;

  @NonNull
  public final LinearLayout llZj;

  /**
   * txtClose and txtLogin are ShapeTextView, while the other three text fields are
   * AppCompatTextView. If a view's type in the layout differs from its field's type, the
   * assignment from the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeTextView txtClose;

  @NonNull
  public final AppCompatTextView txtDiamond;

  @NonNull
  public final AppCompatTextView txtLocation;

  @NonNull
  public final ShapeTextView txtLogin;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * Private, so instances come only from bind after every child has been found. Argument order
   * must match the call at the end of bind, and because most parameters share a type, a swapped
   * pair would still compile.
   */
  private DialogUserToolBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clUserInfo, @NonNull CircleImageView ivAvatar,
      @NonNull AppCompatImageView ivSetting, @NonNull LinearLayout llFx,
      @NonNull LinearLayout llJrsq, @NonNull LinearLayout llLogin, @NonNull LinearLayout llSq,
      @NonNull LinearLayout llSsms, @NonNull LinearLayout llSx, @NonNull LinearLayout llTab,
      @NonNull LinearLayout llWhms, @NonNull LinearLayout llWp, @NonNull LinearLayout llWzdh,
      @NonNull LinearLayout llXz, @NonNull LinearLayout llZj, @NonNull ShapeTextView txtClose,
      @NonNull AppCompatTextView txtDiamond, @NonNull AppCompatTextView txtLocation,
      @NonNull ShapeTextView txtLogin, @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.clUserInfo = clUserInfo;
    this.ivAvatar = ivAvatar;
    this.ivSetting = ivSetting;
    this.llFx = llFx;
    this.llJrsq = llJrsq;
    this.llLogin = llLogin;
    this.llSq = llSq;
    this.llSsms = llSsms;
    this.llSx = llSx;
    this.llTab = llTab;
    this.llWhms = llWhms;
    this.llWp = llWp;
    this.llWzdh = llWzdh;
    this.llXz = llXz;
    this.llZj = llZj;
    this.txtClose = txtClose;
    this.txtDiamond = txtDiamond;
    this.txtLocation = txtLocation;
    this.txtLogin = txtLogin;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind expects. A given parent
    // still lends its layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserToolBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved. Because the twenty lookups run in sequence, a layout missing
    // both ll_sq and txt_name reports only ll_sq, since the first break skips the rest.
    int id;
    missingId: {
      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_fx;
      LinearLayout llFx = ViewBindings.findChildViewById(rootView, id);
      if (llFx == null) {
        break missingId;
      }

      id = R.id.ll_jrsq;
      LinearLayout llJrsq = ViewBindings.findChildViewById(rootView, id);
      if (llJrsq == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_sq;
      LinearLayout llSq = ViewBindings.findChildViewById(rootView, id);
      if (llSq == null) {
        break missingId;
      }

      id = R.id.ll_ssms;
      LinearLayout llSsms = ViewBindings.findChildViewById(rootView, id);
      if (llSsms == null) {
        break missingId;
      }

      id = R.id.ll_sx;
      LinearLayout llSx = ViewBindings.findChildViewById(rootView, id);
      if (llSx == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_whms;
      LinearLayout llWhms = ViewBindings.findChildViewById(rootView, id);
      if (llWhms == null) {
        break missingId;
      }

      id = R.id.ll_wp;
      LinearLayout llWp = ViewBindings.findChildViewById(rootView, id);
      if (llWp == null) {
        break missingId;
      }

      id = R.id.ll_wzdh;
      LinearLayout llWzdh = ViewBindings.findChildViewById(rootView, id);
      if (llWzdh == null) {
        break missingId;
      }

      id = R.id.ll_xz;
      LinearLayout llXz = ViewBindings.findChildViewById(rootView, id);
      if (llXz == null) {
        break missingId;
      }

      id = R.id.ll_zj;
      LinearLayout llZj = ViewBindings.findChildViewById(rootView, id);
      if (llZj == null) {
        break missingId;
      }

      id = R.id.txt_close;
      ShapeTextView txtClose = ViewBindings.findChildViewById(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      id = R.id.txt_diamond;
      AppCompatTextView txtDiamond = ViewBindings.findChildViewById(rootView, id);
      if (txtDiamond == null) {
        break missingId;
      }

      id = R.id.txt_location;
      AppCompatTextView txtLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txt_login;
      ShapeTextView txtLogin = ViewBindings.findChildViewById(rootView, id);
      if (txtLogin == null) {
        break missingId;
      }

      id = R.id.txt_name;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Runs only after all twenty lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new DialogUserToolBinding((ConstraintLayout) rootView, clUserInfo, ivAvatar, ivSetting,
          llFx, llJrsq, llLogin, llSq, llSsms, llSx, llTab, llWhms, llWp, llWzdh, llXz, llZj,
          txtClose, txtDiamond, txtLocation, txtLogin, txtName);
    }
    // getResourceName gives the package-qualified name, such as one ending in id/ll_wp, so the
    // message points to the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
