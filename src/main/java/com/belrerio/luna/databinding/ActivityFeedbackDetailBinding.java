/*
 * Binds the activity_feedback_detail layout, a ConstraintLayout with fourteen required child
 * views, to typed final fields. Compared with ActivityFeedbackBinding, it binds et_feedback as a
 * ShapeTextView, adds txt_phone_number, and has no et_phone, txt_number or txt_submit. Either
 * inflate overload inflates the layout and hands the root to bind. bind resolves every view in
 * alphabetical id order and throws with the first missing one's resource name. Only then does it
 * build the holder, so a returned instance has no null fields.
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
import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityFeedbackDetailBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot; the fields below are found beneath it, so only this view
   * needs attaching.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ShapeTextView under the et_feedback id name, unlike the ShapeEditText in
   * ActivityFeedbackBinding.
   */
  @NonNull
  public final ShapeTextView etFeedback;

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
  public final AppCompatTextView txtPhone;

  @NonNull
  public final ShapeTextView txtPhoneNumber;

  @NonNull
  public final AppCompatTextView txtPic;

  @NonNull
  public final AppCompatTextView txtReason;

  @NonNull
  public final AppCompatTextView txtReasonResult;

  @NonNull
  public final AppCompatTextView txtUrl;

  @NonNull
  public final AppCompatTextView txtUrlReport;

  private ActivityFeedbackDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView etFeedback, @NonNull ShapeLinearLayout llPic,
      @NonNull ShapeLinearLayout llReason, @NonNull ShapeLinearLayout llUrl,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView txtDescribe, @NonNull AppCompatTextView txtPhone,
      @NonNull ShapeTextView txtPhoneNumber, @NonNull AppCompatTextView txtPic,
      @NonNull AppCompatTextView txtReason, @NonNull AppCompatTextView txtReasonResult,
      @NonNull AppCompatTextView txtUrl, @NonNull AppCompatTextView txtUrlReport) {
    this.rootView = rootView;
    this.etFeedback = etFeedback;
    this.llPic = llPic;
    this.llReason = llReason;
    this.llUrl = llUrl;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.txtDescribe = txtDescribe;
    this.txtPhone = txtPhone;
    this.txtPhoneNumber = txtPhoneNumber;
    this.txtPic = txtPic;
    this.txtReason = txtReason;
    this.txtReasonResult = txtReasonResult;
    this.txtUrl = txtUrl;
    this.txtUrlReport = txtUrlReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout's own ConstraintLayout, not parent;
    // bind's cast depends on that, and parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_feedback_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id assignment precedes its lookup, so a break leaves id on the view that failed; the
    // return inside is the only way out on success.
    missingId: {
      id = R.id.et_feedback;
      ShapeTextView etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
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

      id = R.id.txt_phone;
      AppCompatTextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      // txt_phone_number sorts after txt_phone and before txt_pic, so if it and a later view are
      // both absent, its name is the one reported.
      id = R.id.txt_phone_number;
      ShapeTextView txtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNumber == null) {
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

      // Runs only after all fourteen lookups pass; the passed view itself must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new ActivityFeedbackDetailBinding((ConstraintLayout) rootView, etFeedback, llPic,
          llReason, llUrl, recyclerView, titleBar, txtDescribe, txtPhone, txtPhoneNumber, txtPic,
          txtReason, txtReasonResult, txtUrl, txtUrlReport);
    }
    // For example, with everything up to title_bar found and txt_describe absent, id is
    // R.id.txt_describe and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
