/*
 * Binds the login layout to typed references for its eleven views: a checkbox, two edit fields,
 * two images, a title bar, three plain text views and two ShapeTextViews. inflate creates the view
 * tree and passes its root to bind. bind looks the views up one by one in a fixed order and stops
 * at the first one that is absent, throwing with that view's resource name. Only a complete set of
 * lookups reaches the private constructor, so every public field is set and non-null once a
 * binding is returned.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtCode;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final ShapeTextView txtGetCode;

  @NonNull
  public final ShapeTextView txtLogin;

  @NonNull
  public final AppCompatTextView txtPhone;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull AppCompatEditText etCode,
      @NonNull AppCompatEditText etPhone, @NonNull AppCompatImageView ivClear,
      @NonNull AppCompatImageView ivLogo, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView txtCode, @NonNull AppCompatTextView txtContent,
      @NonNull ShapeTextView txtGetCode, @NonNull ShapeTextView txtLogin,
      @NonNull AppCompatTextView txtPhone) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivClear = ivClear;
    this.ivLogo = ivLogo;
    this.titleBar = titleBar;
    this.txtCode = txtCode;
    this.txtContent = txtContent;
    this.txtGetCode = txtGetCode;
    this.txtLogin = txtLogin;
    this.txtPhone = txtPhone;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed narrower than View so callers can
   * use it as a ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from XML are not turned into layout params
    // until the view is later added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so the result is the layout root itself. Attaching is then
    // done explicitly below, which throws on a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The first failure ends the search. If both et_code and et_phone were missing, the
      // exception names only et_code, because the checkbox lookup succeeds and et_code is tried
      // next.
      id = R.id.checkbox;
      // findChildViewById is generic, so the declared local type sets the expected class. A view
      // of another class under this id fails here with ClassCastException instead of reaching the
      // null check.
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_phone;
      AppCompatEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_code;
      AppCompatTextView txtCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCode == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      // The get-code and login views must be declared as ShapeTextView in the layout for these two
      // assignments to pass their type check.
      id = R.id.txt_get_code;
      ShapeTextView txtGetCode = ViewBindings.findChildViewById(rootView, id);
      if (txtGetCode == null) {
        break missingId;
      }

      id = R.id.txt_login;
      ShapeTextView txtLogin = ViewBindings.findChildViewById(rootView, id);
      if (txtLogin == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      AppCompatTextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      // Reached only after all eleven null checks pass. The cast additionally requires the
      // inflated root to be a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, checkbox, etCode, etPhone,
          ivClear, ivLogo, titleBar, txtCode, txtContent, txtGetCode, txtLogin, txtPhone);
    }
    // id still holds the failing lookup's id, so for a missing phone field the message ends in
    // id/txt_phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
