/*
 * Binds the views of the activity_binding_phone layout to typed final fields: two edit texts, a
 * clear icon, a title bar and six text views, two of them ShapeTextView. Either inflate overload
 * inflates the layout and passes its root to bind. bind checks ten required IDs in order and
 * constructs the binding only when all are found; otherwise it throws, naming the first missing
 * one. The binding holds view references only and keeps no other state.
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

public final class ActivityBindingPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final AppCompatEditText etPhone;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final TitleBar titleBar;

  /**
   * ShapeTextView is declared for txtBindingPhone and txtGetCode, so those two IDs must carry that
   * class or a subclass. The other text fields accept AppCompatTextView.
   */
  @NonNull
  public final ShapeTextView txtBindingPhone;

  @NonNull
  public final AppCompatTextView txtBindingView;

  @NonNull
  public final AppCompatTextView txtCode;

  @NonNull
  public final ShapeTextView txtGetCode;

  @NonNull
  public final AppCompatTextView txtPhone;

  @NonNull
  public final AppCompatTextView txtSkip;

  private ActivityBindingPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etCode, @NonNull AppCompatEditText etPhone,
      @NonNull AppCompatImageView ivClear, @NonNull TitleBar titleBar,
      @NonNull ShapeTextView txtBindingPhone, @NonNull AppCompatTextView txtBindingView,
      @NonNull AppCompatTextView txtCode, @NonNull ShapeTextView txtGetCode,
      @NonNull AppCompatTextView txtPhone, @NonNull AppCompatTextView txtSkip) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etPhone = etPhone;
    this.ivClear = ivClear;
    this.titleBar = titleBar;
    this.txtBindingPhone = txtBindingPhone;
    this.txtBindingView = txtBindingView;
    this.txtCode = txtCode;
    this.txtGetCode = txtGetCode;
    this.txtPhone = txtPhone;
    this.txtSkip = txtSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and the caller adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root for bind. The parent, when
    // given, still provides layout params.
    View root = inflater.inflate(R.layout.activity_binding_phone, parent, false);
    // The root is attached by hand after inflation; passing true needs a non-null parent, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingPhoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block on a missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.et_code;
      // The generic lookup result is cast on assignment, so a view with this ID that is not an
      // AppCompatEditText throws ClassCastException here.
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

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_binding_phone;
      ShapeTextView txtBindingPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtBindingPhone == null) {
        break missingId;
      }

      id = R.id.txt_binding_view;
      AppCompatTextView txtBindingView = ViewBindings.findChildViewById(rootView, id);
      if (txtBindingView == null) {
        break missingId;
      }

      id = R.id.txt_code;
      AppCompatTextView txtCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCode == null) {
        break missingId;
      }

      id = R.id.txt_get_code;
      ShapeTextView txtGetCode = ViewBindings.findChildViewById(rootView, id);
      if (txtGetCode == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      AppCompatTextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txt_skip;
      AppCompatTextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root must be a ConstraintLayout or this
      // cast throws.
      return new ActivityBindingPhoneBinding((ConstraintLayout) rootView, etCode, etPhone, ivClear,
          titleBar, txtBindingPhone, txtBindingView, txtCode, txtGetCode, txtPhone, txtSkip);
    }
    // id is the first ID that came back null. For instance, with txt_get_code absent the message
    // names txt_get_code, and txt_phone and txt_skip are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
