/*
 * Binds the activity_feedback layout to typed final fields: a ConstraintLayout holding two
 * ShapeEditText inputs, three ShapeLinearLayout groups, a RecyclerView, a TitleBar, one
 * ShapeTextView and eight AppCompatTextViews. Callers get an instance from either inflate
 * overload, which inflates and then delegates to bind, or call bind on a root they inflated
 * themselves. bind resolves all sixteen required views under the root and throws with the resource
 * name of the first one missing. Only then does it construct the holder, so every field of a
 * returned instance is non-null.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Top of the inflated tree; attaching this view is what shows every field below, and getRoot
   * hands it out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as ShapeEditText here, while ActivityFeedbackDetailBinding binds the id name et_feedback
   * to a ShapeTextView, so code shared across the two layouts cannot assume one type.
   */
  @NonNull
  public final ShapeEditText etFeedback;

  @NonNull
  public final ShapeEditText etPhone;

  @NonNull
  public final ShapeLinearLayout llPic;

  @NonNull
  public final ShapeLinearLayout llReason;

  @NonNull
  public final ShapeLinearLayout llUrl;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtDescribe;

  @NonNull
  public final AppCompatTextView txtNumber;

  @NonNull
  public final AppCompatTextView txtPhone;

  @NonNull
  public final AppCompatTextView txtPic;

  @NonNull
  public final AppCompatTextView txtReason;

  @NonNull
  public final AppCompatTextView txtReasonResult;

  @NonNull
  public final ShapeTextView txtSubmit;

  @NonNull
  public final AppCompatTextView txtUrl;

  @NonNull
  public final AppCompatTextView txtUrlReport;

  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeEditText etFeedback, @NonNull ShapeEditText etPhone,
      @NonNull ShapeLinearLayout llPic, @NonNull ShapeLinearLayout llReason,
      @NonNull ShapeLinearLayout llUrl, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView txtDescribe,
      @NonNull AppCompatTextView txtNumber, @NonNull AppCompatTextView txtPhone,
      @NonNull AppCompatTextView txtPic, @NonNull AppCompatTextView txtReason,
      @NonNull AppCompatTextView txtReasonResult, @NonNull ShapeTextView txtSubmit,
      @NonNull AppCompatTextView txtUrl, @NonNull AppCompatTextView txtUrlReport) {
    this.rootView = rootView;
    this.etFeedback = etFeedback;
    this.etPhone = etPhone;
    this.llPic = llPic;
    this.llReason = llReason;
    this.llUrl = llUrl;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.txtDescribe = txtDescribe;
    this.txtNumber = txtNumber;
    this.txtPhone = txtPhone;
    this.txtPic = txtPic;
    this.txtReason = txtReason;
    this.txtReasonResult = txtReasonResult;
    this.txtSubmit = txtSubmit;
    this.txtUrl = txtUrl;
    this.txtUrlReport = txtUrlReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own ConstraintLayout rather than parent,
    // which bind relies on for its cast; parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is overwritten before each lookup, so at a break it still names the failing view; the
    // return inside the block is the only success path.
    missingId: {
      // The sixteen checks run in alphabetical id order; when several views are absent, only the
      // first in this order is reported.
      id = R.id.et_feedback;
      ShapeEditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.et_phone;
      ShapeEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ll_pic;
      ShapeLinearLayout llPic = ViewBindings.findChildViewById(rootView, id);
      if (llPic == null) {
        break missingId;
      }

      id = R.id.ll_reason;
      ShapeLinearLayout llReason = ViewBindings.findChildViewById(rootView, id);
      if (llReason == null) {
        break missingId;
      }

      id = R.id.ll_url;
      ShapeLinearLayout llUrl = ViewBindings.findChildViewById(rootView, id);
      if (llUrl == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      id = R.id.txt_number;
      AppCompatTextView txtNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtNumber == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      AppCompatTextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txt_pic;
      AppCompatTextView txtPic = ViewBindings.findChildViewById(rootView, id);
      if (txtPic == null) {
        break missingId;
      }

      id = R.id.txt_reason;
      AppCompatTextView txtReason = ViewBindings.findChildViewById(rootView, id);
      if (txtReason == null) {
        break missingId;
      }

      id = R.id.txt_reason_result;
      AppCompatTextView txtReasonResult = ViewBindings.findChildViewById(rootView, id);
      if (txtReasonResult == null) {
        break missingId;
      }

      id = R.id.txt_submit;
      ShapeTextView txtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txtSubmit == null) {
        break missingId;
      }

      id = R.id.txt_url;
      AppCompatTextView txtUrl = ViewBindings.findChildViewById(rootView, id);
      if (txtUrl == null) {
        break missingId;
      }

      id = R.id.txt_url_report;
      AppCompatTextView txtUrlReport = ViewBindings.findChildViewById(rootView, id);
      if (txtUrlReport == null) {
        break missingId;
      }

      // Reached once all sixteen lookups pass; the cast then needs the passed view itself to be a
      // ConstraintLayout, else ClassCastException.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, etFeedback, etPhone, llPic,
          llReason, llUrl, recyclerView, titleBar, txtDescribe, txtNumber, txtPhone, txtPic,
          txtReason, txtReasonResult, txtSubmit, txtUrl, txtUrlReport);
    }
    // For example, with et_feedback through ll_url found and recycler_view absent, id is
    // R.id.recycler_view and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
