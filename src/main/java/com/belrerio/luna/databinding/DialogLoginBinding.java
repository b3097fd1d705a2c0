/*
 * Collects the views of the dialog_login layout: a checkbox, a close icon, three ShapeLinearLayout
 * login rows, a content text and an other-login button. Control runs from inflate to bind, which
 * resolves each id in a fixed sequence and hands the results to the private constructor. Either
 * every field is filled or bind throws, so code using the binding can dereference the fields
 * without checks.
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
import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ShapeLinearLayout llPhoneLogin;

  @NonNull
  public final ShapeLinearLayout llTiktokLogin;

  @NonNull
  public final ShapeLinearLayout llWechatLogin;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final ShapeTextView txtOtherLogin;

  private DialogLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull AppCompatImageView ivClose,
      @NonNull ShapeLinearLayout llPhoneLogin, @NonNull ShapeLinearLayout llTiktokLogin,
      @NonNull ShapeLinearLayout llWechatLogin, @NonNull AppCompatTextView txtContent,
      @NonNull ShapeTextView txtOtherLogin) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.ivClose = ivClose;
    this.llPhoneLogin = llPhoneLogin;
    this.llTiktokLogin = llTiktokLogin;
    this.llWechatLogin = llWechatLogin;
    this.txtContent = txtContent;
    this.txtOtherLogin = txtOtherLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument shapes the layout parameters while false keeps the inflater from
    // attaching; the addView below attaches once, when requested.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is not found.
    int id;
    // The block is exited at the first absent view, and checkbox is tried first; a layout lacking
    // both checkbox and ll_phone_login reports checkbox, and the later views are never looked up.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_phone_login;
      // The three login rows share the ShapeLinearLayout type; a view of another class under one
      // of these ids fails with ClassCastException at this assignment instead of with the
      // missing-view error.
      ShapeLinearLayout llPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneLogin == null) {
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

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_other_login;
      ShapeTextView txtOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (txtOtherLogin == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the three same-typed rows would
      // still compile if swapped, binding each field to the wrong view.
      return new DialogLoginBinding((ConstraintLayout) rootView, checkbox, ivClose, llPhoneLogin,
          llTiktokLogin, llWechatLogin, txtContent, txtOtherLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
