/*
 * Gives typed, final references to five views of the activity_text_modification layout and to its
 * ConstraintLayout root. Both inflate overloads inflate that layout and pass the resulting tree to
 * bind. bind looks up every view and only then calls the private constructor, so a returned
 * instance never holds a null field. Callers that already hold the tree can call bind directly.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityTextModificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etText;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final View line;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView txtSubmit;

  private ActivityTextModificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etText, @NonNull AppCompatImageView ivClear, @NonNull View line,
      @NonNull TitleBar titleBar, @NonNull ShapeTextView txtSubmit) {
    this.rootView = rootView;
    this.etText = etText;
    this.ivClear = ivClear;
    this.line = line;
    this.titleBar = titleBar;
    this.txtSubmit = txtSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextModificationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater nothing to build layout parameters from, so layout_
    // attributes on the root element are not applied until the view is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextModificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout parameters. Attachment stays
    // false here because attaching through the inflater would make it return the parent, and bind
    // needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_text_modification, parent, false);
    // Requires a non-null parent whenever attachToParent is true; a null parent fails here with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextModificationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.et_text;
      AppCompatEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_submit;
      ShapeTextView txtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txtSubmit == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root class
      // throws ClassCastException.
      return new ActivityTextModificationBinding((ConstraintLayout) rootView, etText, ivClear, line,
          titleBar, txtSubmit);
    }
    // id still holds the lookup that failed: if et_text is found but iv_clear is not, the message
    // names iv_clear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
