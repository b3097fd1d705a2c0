/*
 * Holds the views of the dialog_novel_setting layout: a close icon, three LinearLayout sections
 * for background colour, brightness and font size, and a RecyclerView for background colours.
 * inflate builds the tree and passes it to bind. bind checks five ids in order and hands them to
 * the private constructor, so a binding exists only when all five are present.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;

public final class DialogNovelSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llBackgroundColor;

  @NonNull
  public final LinearLayout llBrightness;

  @NonNull
  public final LinearLayout llFontSize;

  @NonNull
  public final RecyclerView recyclerViewBackgroundColor;

  private DialogNovelSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llBackgroundColor,
      @NonNull LinearLayout llBrightness, @NonNull LinearLayout llFontSize,
      @NonNull RecyclerView recyclerViewBackgroundColor) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llBackgroundColor = llBackgroundColor;
    this.llBrightness = llBrightness;
    this.llFontSize = llFontSize;
    this.recyclerViewBackgroundColor = recyclerViewBackgroundColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNovelSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNovelSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only; attaching is left to the addView below.
    View root = inflater.inflate(R.layout.dialog_novel_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNovelSettingBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is not found.
    int id;
    // Lookups stop at the first absent id; if ll_brightness and recycler_view_background_color are
    // both absent, only ll_brightness is reported.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_background_color;
      LinearLayout llBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundColor == null) {
        break missingId;
      }

      id = R.id.ll_brightness;
      LinearLayout llBrightness = ViewBindings.findChildViewById(rootView, id);
      if (llBrightness == null) {
        break missingId;
      }

      id = R.id.ll_font_size;
      LinearLayout llFontSize = ViewBindings.findChildViewById(rootView, id);
      if (llFontSize == null) {
        break missingId;
      }

      id = R.id.recycler_view_background_color;
      RecyclerView recyclerViewBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBackgroundColor == null) {
        break missingId;
      }

      // The three LinearLayout arguments share a type, so their order must match the constructor's
      // parameters or fields end up bound to the wrong section; the root cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new DialogNovelSettingBinding((ConstraintLayout) rootView, ivClose, llBackgroundColor,
          llBrightness, llFontSize, recyclerViewBackgroundColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name signals that the layout and this binding
    // do not match.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
