/*
 * Binds the dialog_error_correction layout under a ConstraintLayout root: four checkboxes, four
 * LinearLayouts whose names match the checkboxes, a close image view and a ShapeTextView in
 * txtSubmit. Both inflate methods create the tree detached and hand it to bind, which resolves all
 * ten children by ID in a fixed order. The first ID that finds nothing ends the search, and its
 * resource name is reported in a NullPointerException; the private constructor runs only when
 * every lookup succeeds.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;

public final class DialogErrorCorrectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkboxContentGarbled;

  @NonNull
  public final AppCompatCheckBox checkboxContentVulgar;

  @NonNull
  public final AppCompatCheckBox checkboxSensitiveInformation;

  @NonNull
  public final AppCompatCheckBox checkboxViolation;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llContentGarbled;

  @NonNull
  public final LinearLayout llContentVulgar;

  @NonNull
  public final LinearLayout llSensitiveInformation;

  @NonNull
  public final LinearLayout llViolation;

  /**
   * Typed as ShapeTextView from the com.hjq.shape library; if the view with ID txt_submit is of
   * another type, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ShapeTextView txtSubmit;

  /**
   * Private; the parameter order matches the order in which bind looks the views up.
   */
  private DialogErrorCorrectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkboxContentGarbled,
      @NonNull AppCompatCheckBox checkboxContentVulgar,
      @NonNull AppCompatCheckBox checkboxSensitiveInformation,
      @NonNull AppCompatCheckBox checkboxViolation, @NonNull AppCompatImageView ivClose,
      @NonNull LinearLayout llContentGarbled, @NonNull LinearLayout llContentVulgar,
      @NonNull LinearLayout llSensitiveInformation, @NonNull LinearLayout llViolation,
      @NonNull ShapeTextView txtSubmit) {
    this.rootView = rootView;
    this.checkboxContentGarbled = checkboxContentGarbled;
    this.checkboxContentVulgar = checkboxContentVulgar;
    this.checkboxSensitiveInformation = checkboxSensitiveInformation;
    this.checkboxViolation = checkboxViolation;
    this.ivClose = ivClose;
    this.llContentGarbled = llContentGarbled;
    this.llContentVulgar = llContentVulgar;
    this.llSensitiveInformation = llSensitiveInformation;
    this.llViolation = llViolation;
    this.txtSubmit = txtSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorCorrectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-derived layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorCorrectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot so the inflater returns the layout root rather than
    // parent; attaching happens on the next line if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_error_correction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorCorrectionBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, once the block is left by a break, it identifies the missing
    // view.
    int id;
    missingId: {
      id = R.id.checkbox_content_garbled;
      // Checkboxes come first in lookup order; for instance, if checkbox_violation is missing, the
      // first three checkboxes are found and the fourth lookup breaks out with id at
      // R.id.checkbox_violation.
      AppCompatCheckBox checkboxContentGarbled = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContentGarbled == null) {
        break missingId;
      }

      id = R.id.checkbox_content_vulgar;
      AppCompatCheckBox checkboxContentVulgar = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContentVulgar == null) {
        break missingId;
      }

      id = R.id.checkbox_sensitive_information;
      AppCompatCheckBox checkboxSensitiveInformation = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSensitiveInformation == null) {
        break missingId;
      }

      id = R.id.checkbox_violation;
      AppCompatCheckBox checkboxViolation = ViewBindings.findChildViewById(rootView, id);
      if (checkboxViolation == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_content_garbled;
      LinearLayout llContentGarbled = ViewBindings.findChildViewById(rootView, id);
      if (llContentGarbled == null) {
        break missingId;
      }

      id = R.id.ll_content_vulgar;
      LinearLayout llContentVulgar = ViewBindings.findChildViewById(rootView, id);
      if (llContentVulgar == null) {
        break missingId;
      }

      id = R.id.ll_sensitive_information;
      LinearLayout llSensitiveInformation = ViewBindings.findChildViewById(rootView, id);
      if (llSensitiveInformation == null) {
        break missingId;
      }

      id = R.id.ll_violation;
      LinearLayout llViolation = ViewBindings.findChildViewById(rootView, id);
      if (llViolation == null) {
        break missingId;
      }

      id = R.id.txt_submit;
      ShapeTextView txtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txtSubmit == null) {
        break missingId;
      }

      // Reached only if all ten lookups succeeded; a root that is not a ConstraintLayout makes the
      // cast throw ClassCastException.
      return new DialogErrorCorrectionBinding((ConstraintLayout) rootView, checkboxContentGarbled,
          checkboxContentVulgar, checkboxSensitiveInformation, checkboxViolation, ivClose,
          llContentGarbled, llContentVulgar, llSensitiveInformation, llViolation, txtSubmit);
    }
    // getResourceName converts the numeric ID into the resource's full name, which is appended to
    // the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
