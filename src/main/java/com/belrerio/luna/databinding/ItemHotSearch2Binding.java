/*
 * Gives typed access to the item_hot_search2 layout, a ConstraintLayout root with five views of
 * four types that bind resolves once. inflate builds the tree from the layout resource, and bind
 * requires every view to be present, so a binding never holds a null field.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.RoundedImageView;

public final class ItemHotSearch2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first, so if it is missing the error names cl_bg whatever the state of the other
   * views.
   */
  @NonNull
  public final ShapeLinearLayout clBg;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final AppCompatImageView ivNewHot;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final AppCompatTextView txtTop;

  /**
   * Parameter order matches the lookup order in bind.
   */
  private ItemHotSearch2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout clBg, @NonNull RoundedImageView ivImage,
      @NonNull AppCompatImageView ivNewHot, @NonNull AppCompatTextView txtContent,
      @NonNull AppCompatTextView txtTop) {
    this.rootView = rootView;
    this.clBg = clBg;
    this.ivImage = ivImage;
    this.ivNewHot = ivNewHot;
    this.txtContent = txtContent;
    this.txtTop = txtTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotSearch2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotSearch2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its LayoutParams from parent when parent is non-null; attaching waits for the
    // check below.
    View root = inflater.inflate(R.layout.item_hot_search2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotSearch2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Five lookups run in the order cl_bg, iv_image, iv_new_hot, txt_content, txt_top, and each
    // sets id before searching.
    missingId: {
      id = R.id.cl_bg;
      ShapeLinearLayout clBg = ViewBindings.findChildViewById(rootView, id);
      if (clBg == null) {
        break missingId;
      }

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

      // For example, with txt_content absent, the first three lookups succeed, id is
      // R.id.txt_content at the break, and txt_top is never searched.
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

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // after all five lookups pass.
      return new ItemHotSearch2Binding((ConstraintLayout) rootView, clBg, ivImage, ivNewHot,
          txtContent, txtTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name, for example one ending in
    // id/txt_top.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
