/*
 * Binds the activity_setting_password layout's nine required child views and ConstraintLayout root
 * to public final fields. Both inflate overloads end in bind, and bind can also wrap a root
 * inflated elsewhere. bind checks the two password fields, their clear icons, the title bar and
 * the text views in a fixed order. The first absent id aborts with a NullPointerException, so
 * callers receive either a full binding or nothing.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivitySettingPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPassword2;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivClear2;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView txtConfirm;

  @NonNull
  public final AppCompatTextView txtPassword;

  @NonNull
  public final AppCompatTextView txtPassword2;

  @NonNull
  public final AppCompatTextView txtSkip;

  /**
   * Private, so only bind constructs this, passing views that are all non-null. etPassword and
   * etPassword2 share a type, as do ivClear and ivClear2, so argument order must match bind's call
   * exactly or the pairs swap silently.
   */
  private ActivitySettingPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etPassword, @NonNull AppCompatEditText etPassword2,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivClear2,
      @NonNull TitleBar titleBar, @NonNull ShapeTextView txtConfirm,
      @NonNull AppCompatTextView txtPassword, @NonNull AppCompatTextView txtPassword2,
      @NonNull AppCompatTextView txtSkip) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etPassword2 = etPassword2;
    this.ivClear = ivClear;
    this.ivClear2 = ivClear2;
    this.titleBar = titleBar;
    this.txtConfirm = txtConfirm;
    this.txtPassword = txtPassword;
    this.txtPassword2 = txtPassword2;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; the manual addView below does, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_setting_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingPasswordBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks to the code after this block with id still holding the failing
    // value; only a run where all nine lookups succeed reaches the return.
    missingId: {
      id = R.id.et_password;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password2;
      AppCompatEditText etPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword2 == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_clear2;
      AppCompatImageView ivClear2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClear2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_confirm;
      ShapeTextView txtConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirm == null) {
        break missingId;
      }

      id = R.id.txt_password;
      AppCompatTextView txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      // The resource id is txt_password_2 with an underscore, while the edit field uses
      // et_password2; the error message shows whichever of these is missing, as spelled in the
      // layout.
      id = R.id.txt_password_2;
      AppCompatTextView txtPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword2 == null) {
        break missingId;
      }

      id = R.id.txt_skip;
      AppCompatTextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new ActivitySettingPasswordBinding((ConstraintLayout) rootView, etPassword, etPassword2,
          ivClear, ivClear2, titleBar, txtConfirm, txtPassword, txtPassword2, txtSkip);
    }
    // getResourceName turns the failing int id into its full package:type/entry name, so the
    // message points at the layout id directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
