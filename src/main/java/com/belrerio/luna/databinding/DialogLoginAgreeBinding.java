/*
 * Exposes the views of the dialog_login_agree layout: a top image; title, content, agreement and
 * txt_yhxy text views; and cancel and confirm buttons. inflate produces the tree and passes its
 * root to bind, which checks seven ids in turn before the private constructor stores them. No
 * public path creates a binding with a null field. The fields are final, so re-inflating the tree
 * needs a new binding.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;

public final class DialogLoginAgreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final AppCompatTextView txtAgreement;

  @NonNull
  public final ShapeTextView txtCancel;

  @NonNull
  public final ShapeTextView txtConfirm;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtYhxy;

  private DialogLoginAgreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTop, @NonNull AppCompatTextView txtAgreement,
      @NonNull ShapeTextView txtCancel, @NonNull ShapeTextView txtConfirm,
      @NonNull AppCompatTextView txtContent, @NonNull AppCompatTextView txtTitle,
      @NonNull AppCompatTextView txtYhxy) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.txtAgreement = txtAgreement;
    this.txtCancel = txtCancel;
    this.txtConfirm = txtConfirm;
    this.txtContent = txtContent;
    this.txtTitle = txtTitle;
    this.txtYhxy = txtYhxy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater for layout parameters only; attachment happens below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login_agree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginAgreeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is not found.
    int id;
    // Seven lookups run in declaration order, and the first null one jumps past the return with id
    // still holding that view's id; if txt_cancel and txt_confirm are both absent, only txt_cancel
    // is reported.
    missingId: {
      id = R.id.iv_top;
      AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.txt_agreement;
      AppCompatTextView txtAgreement = ViewBindings.findChildViewById(rootView, id);
      if (txtAgreement == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      ShapeTextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_confirm;
      ShapeTextView txtConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirm == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_yhxy;
      AppCompatTextView txtYhxy = ViewBindings.findChildViewById(rootView, id);
      if (txtYhxy == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type fails with
      // ClassCastException before any field is set.
      return new DialogLoginAgreeBinding((ConstraintLayout) rootView, ivTop, txtAgreement, txtCancel,
          txtConfirm, txtContent, txtTitle, txtYhxy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view surfaces as NullPointerException, so callers catching layout mismatches must
    // catch that type; the message carries the full resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
