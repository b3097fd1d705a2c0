/*
 * Wraps the item_hot_search layout, a ConstraintLayout root with one RoundedImageView, two
 * AppCompatImageView fields and two AppCompatTextView fields. Callers get an instance only through
 * inflate or bind, and bind either returns one with every field set or throws, naming the first
 * view it could not find.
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

import com.belrerio.luna.R;
import com.belrerio.luna.widget.RoundedImageView;

public final class ItemHotSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final AppCompatImageView ivNewHot;

  /**
   * Separate from txtTop: ivTop is an image view and txtTop a text view, each with its own id.
   */
  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final AppCompatTextView txtTop;

  private ItemHotSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivImage, @NonNull AppCompatImageView ivNewHot,
      @NonNull AppCompatImageView ivTop, @NonNull AppCompatTextView txtContent,
      @NonNull AppCompatTextView txtTop) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivNewHot = ivNewHot;
    this.ivTop = ivTop;
    this.txtContent = txtContent;
    this.txtTop = txtTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_hot_search, parent, false);
    // attachToParent true needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets every failed lookup share the single error path below.
    missingId: {
      id = R.id.iv_image;
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_new_hot;
      AppCompatImageView ivNewHot = ViewBindings.findChildViewById(rootView, id);
      if (ivNewHot == null) {
        break missingId;
      }

      // iv_top is searched only after iv_image and iv_new_hot have been found.
      id = R.id.iv_top;
      AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_top;
      AppCompatTextView txtTop = ViewBindings.findChildViewById(rootView, id);
      if (txtTop == null) {
        break missingId;
      }

      // All five views were found; the root cast still needs a ConstraintLayout.
      return new ItemHotSearchBinding((ConstraintLayout) rootView, ivImage, ivNewHot, ivTop,
          txtContent, txtTop);
    }
    // Example: a layout without iv_new_hot fails with id equal to R.id.iv_new_hot, and that view's
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
