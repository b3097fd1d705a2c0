/*
 * Binds the dialog_light_mode layout: a close icon, a light-mode image and its enclosing row, open
 * and close buttons, start and end labels, and a title, all exposed as final public fields.
 * inflate creates the tree from the layout and passes it to bind, which resolves all eight
 * children before the private constructor stores them. A binding is therefore either complete or
 * never created. Callers may also call bind on a root they inflated themselves, provided it holds
 * every required id.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;

public final class DialogLightModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivLightMode;

  @NonNull
  public final LinearLayoutCompat llLightMode;

  @NonNull
  public final ShapeTextView txtClose;

  @NonNull
  public final AppCompatTextView txtEnd;

  @NonNull
  public final ShapeTextView txtOpen;

  @NonNull
  public final AppCompatTextView txtStart;

  @NonNull
  public final AppCompatTextView txtTitle;

  private DialogLightModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivLightMode,
      @NonNull LinearLayoutCompat llLightMode, @NonNull ShapeTextView txtClose,
      @NonNull AppCompatTextView txtEnd, @NonNull ShapeTextView txtOpen,
      @NonNull AppCompatTextView txtStart, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivLightMode = ivLightMode;
    this.llLightMode = llLightMode;
    this.txtClose = txtClose;
    this.txtEnd = txtEnd;
    this.txtOpen = txtOpen;
    this.txtStart = txtStart;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLightModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only so the layout parameters suit it; the view is not attached
    // until the explicit addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_light_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLightModeBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is not found.
    int id;
    // Eight ids are checked in the order listed, and id always holds the one being tried, so on a
    // break it names the first absent view; a layout lacking only txt_open fails after ivClose,
    // ivLightMode, llLightMode, txtClose and txtEnd were found.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_light_mode;
      AppCompatImageView ivLightMode = ViewBindings.findChildViewById(rootView, id);
      if (ivLightMode == null) {
        break missingId;
      }

      id = R.id.ll_light_mode;
      LinearLayoutCompat llLightMode = ViewBindings.findChildViewById(rootView, id);
      if (llLightMode == null) {
        break missingId;
      }

      id = R.id.txt_close;
      ShapeTextView txtClose = ViewBindings.findChildViewById(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      id = R.id.txt_end;
      AppCompatTextView txtEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtEnd == null) {
        break missingId;
      }

      id = R.id.txt_open;
      ShapeTextView txtOpen = ViewBindings.findChildViewById(rootView, id);
      if (txtOpen == null) {
        break missingId;
      }

      id = R.id.txt_start;
      AppCompatTextView txtStart = ViewBindings.findChildViewById(rootView, id);
      if (txtStart == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Views found above are passed by position, so the constructor's parameter order must match
      // whenever fields are added or reordered.
      return new DialogLightModeBinding((ConstraintLayout) rootView, ivClose, ivLightMode,
          llLightMode, txtClose, txtEnd, txtOpen, txtStart, txtTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
