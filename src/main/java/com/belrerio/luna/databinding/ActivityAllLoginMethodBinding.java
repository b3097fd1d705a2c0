/*
 * Binds the views of the activity_all_login_method layout to typed final fields: a checkbox, a
 * logo, five ShapeLinearLayout rows, a title bar and two text views. Either inflate overload
 * inflates the layout and hands its root to bind. bind looks up ten required IDs in a fixed order
 * and calls the private constructor only when all are present. A missing ID or a
 * non-ConstraintLayout root makes bind throw, so a returned binding has every field set.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityAllLoginMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * The five ll*Login fields share the ShapeLinearLayout type and differ only by ID. A swapped ID
   * in the layout therefore binds the wrong row without any error.
   */
  @NonNull
  public final ShapeLinearLayout llPhoneLogin;

  @NonNull
  public final ShapeLinearLayout llQqLogin;

  @NonNull
  public final ShapeLinearLayout llSinaLogin;

  @NonNull
  public final ShapeLinearLayout llTiktokLogin;

  @NonNull
  public final ShapeLinearLayout llWechatLogin;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final AppCompatTextView txtPasswordLogin;

  /**
   * Private, so that bind, after checking every lookup, is the only way to create an instance.
   */
  private ActivityAllLoginMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull AppCompatImageView ivLogo,
      @NonNull ShapeLinearLayout llPhoneLogin, @NonNull ShapeLinearLayout llQqLogin,
      @NonNull ShapeLinearLayout llSinaLogin, @NonNull ShapeLinearLayout llTiktokLogin,
      @NonNull ShapeLinearLayout llWechatLogin, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView txtContent, @NonNull AppCompatTextView txtPasswordLogin) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.ivLogo = ivLogo;
    this.llPhoneLogin = llPhoneLogin;
    this.llQqLogin = llQqLogin;
    this.llSinaLogin = llSinaLogin;
    this.llTiktokLogin = llTiktokLogin;
    this.llWechatLogin = llWechatLogin;
    this.titleBar = titleBar;
    this.txtContent = txtContent;
    this.txtPasswordLogin = txtPasswordLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllLoginMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; attaching getRoot() is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllLoginMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the returned view is the layout root, which bind and the root
    // cast need. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_all_login_method, parent, false);
    // With true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllLoginMethodBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block on a missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.checkbox;
      // The generic lookup result is cast to AppCompatCheckBox on assignment. A view with this ID
      // but another class therefore throws ClassCastException here rather than later.
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_phone_login;
      ShapeLinearLayout llPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneLogin == null) {
        break missingId;
      }

      id = R.id.ll_qq_login;
      ShapeLinearLayout llQqLogin = ViewBindings.findChildViewById(rootView, id);
      if (llQqLogin == null) {
        break missingId;
      }

      id = R.id.ll_sina_login;
      ShapeLinearLayout llSinaLogin = ViewBindings.findChildViewById(rootView, id);
      if (llSinaLogin == null) {
        break missingId;
      }

      id = R.id.ll_tiktok_login;
      ShapeLinearLayout llTiktokLogin = ViewBindings.findChildViewById(rootView, id);
      if (llTiktokLogin == null) {
        break missingId;
      }

      id = R.id.ll_wechat_login;
      ShapeLinearLayout llWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (llWechatLogin == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_password_login;
      AppCompatTextView txtPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (txtPasswordLogin == null) {
        break missingId;
      }

      // Runs only if all ten lookups succeed; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityAllLoginMethodBinding((ConstraintLayout) rootView, checkbox, ivLogo,
          llPhoneLogin, llQqLogin, llSinaLogin, llTiktokLogin, llWechatLogin, titleBar,
          txtContent, txtPasswordLogin);
    }
    // id still holds the ID whose lookup returned null. For example, with ll_qq_login missing the
    // message names ll_qq_login, even if later views such as ll_sina_login are missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
