/*
 * Binds the item_classification layout: a ConstraintLayout root holding a RoundedImageView, an
 * AppCompatImageView and three text views, all required. bind is the single place that checks the
 * tree. Both inflate variants inflate item_classification and pass the result to it. A missing
 * child surfaces as a NullPointerException carrying the child's resource name, raised before any
 * binding object exists.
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

public final class ItemClassificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public final fields are assigned only in the private constructor, which only bind calls,
   * and only with non-null views.
   */
  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final AppCompatImageView ivRanking;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final AppCompatTextView txtIntroduction;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemClassificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivImage, @NonNull AppCompatImageView ivRanking,
      @NonNull AppCompatTextView txtContent, @NonNull AppCompatTextView txtIntroduction,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivRanking = ivRanking;
    this.txtContent = txtContent;
    this.txtIntroduction = txtIntroduction;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for that container; attachToParent is
    // honoured by the explicit addView rather than by the inflater.
    View root = inflater.inflate(R.layout.item_classification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassificationBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the error.
    int id;
    // Lookups run in the order iv_image, iv_ranking, txt_content, txt_introduction, txt_title.
    // With iv_ranking, txt_content and txt_title all missing, id ends as R.id.iv_ranking because
    // the block is left at the first null.
    missingId: {
      id = R.id.iv_image;
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_ranking;
      AppCompatImageView ivRanking = ViewBindings.findChildViewById(rootView, id);
      if (ivRanking == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_introduction;
      AppCompatTextView txtIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (txtIntroduction == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ItemClassificationBinding((ConstraintLayout) rootView, ivImage, ivRanking,
          txtContent, txtIntroduction, txtTitle);
    }
    // Runs only after a break, so id is always the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
