/*
 * Holds typed references to eight views of the activity_uasetting layout, among them two
 * LinearLayouts, two AppCompatImageViews and two AppCompatTextViews, plus the ConstraintLayout
 * root. The two inflate overloads inflate the layout and delegate to bind. bind resolves all eight
 * views before calling the private constructor, so an instance exists only when the layout
 * contains every one of them. Nothing besides these final references is stored.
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

import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityUasettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCheckedPc;

  @NonNull
  public final AppCompatImageView ivCheckedPhone;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llPc;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtPc;

  @NonNull
  public final AppCompatTextView txtPhone;

  /**
   * Private so that bind is the only way in; its arguments arrive in the same order the fields are
   * declared and looked up.
   */
  private ActivityUasettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCheckedPc, @NonNull AppCompatImageView ivCheckedPhone,
      @NonNull View line, @NonNull LinearLayout llPc, @NonNull LinearLayout llPhone,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView txtPc,
      @NonNull AppCompatTextView txtPhone) {
    this.rootView = rootView;
    this.ivCheckedPc = ivCheckedPc;
    this.ivCheckedPhone = ivCheckedPhone;
    this.line = line;
    this.llPc = llPc;
    this.llPhone = llPhone;
    this.titleBar = titleBar;
    this.txtPc = txtPc;
    this.txtPhone = txtPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUasettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUasettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root, which bind expects; passing
    // the parent still gives that root the parent's layout parameters.
    View root = inflater.inflate(R.layout.activity_uasetting, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUasettingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of this block, skipping the return so control falls through to
    // the error message below.
    missingId: {
      id = R.id.iv_checked_pc;
      AppCompatImageView ivCheckedPc = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckedPc == null) {
        break missingId;
      }

      id = R.id.iv_checked_phone;
      AppCompatImageView ivCheckedPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckedPhone == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_pc;
      LinearLayout llPc = ViewBindings.findChildViewById(rootView, id);
      if (llPc == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = ViewBindings.findChildViewById(rootView, id);
      if (llPhone == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_pc;
      AppCompatTextView txtPc = ViewBindings.findChildViewById(rootView, id);
      if (txtPc == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      AppCompatTextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's top element is a ConstraintLayout.
      return new ActivityUasettingBinding((ConstraintLayout) rootView, ivCheckedPc, ivCheckedPhone,
          line, llPc, llPhone, titleBar, txtPc, txtPhone);
    }
    // For example, if iv_checked_pc, iv_checked_phone and line are found but ll_pc is not, id
    // equals R.id.ll_pc and getResourceName turns it into a name ending in id/ll_pc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
