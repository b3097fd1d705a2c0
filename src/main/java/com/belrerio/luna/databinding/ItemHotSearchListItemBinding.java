/*
 * Maps the item_hot_search_list_item layout onto final public fields: a ConstraintLayout with a
 * rounded cover image, a ranking image and title and introduction texts. The two inflate overloads
 * build the view tree and hand it to bind, and bind can also be called directly on an existing
 * view. Either way, the binding is created only after all four children have been found by id.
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

public final class ItemHotSearchListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final AppCompatImageView ivRanking;

  @NonNull
  public final AppCompatTextView txtIntroduction;

  @NonNull
  public final AppCompatTextView txtTitle;

  private ItemHotSearchListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivCover, @NonNull AppCompatImageView ivRanking,
      @NonNull AppCompatTextView txtIntroduction, @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivRanking = ivRanking;
    this.txtIntroduction = txtIntroduction;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated item rather than the parent, which
    // LayoutInflater returns when it attaches. Attachment is therefore done separately below.
    View root = inflater.inflate(R.layout.item_hot_search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotSearchListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and on the first null the break skips the constructor with id
    // left on that lookup. For example, a layout lacking txt_introduction reports that id even
    // though iv_cover and iv_ranking were found.
    missingId: {
      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_ranking;
      AppCompatImageView ivRanking = ViewBindings.findChildViewById(rootView, id);
      if (ivRanking == null) {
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

      // The root must itself be a ConstraintLayout; any other type fails here with a
      // ClassCastException rather than the missing-view error.
      return new ItemHotSearchListItemBinding((ConstraintLayout) rootView, ivCover, ivRanking,
          txtIntroduction, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
