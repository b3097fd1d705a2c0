/*
 * Holds the seven required views of the item_watch_history_all_item layout under a
 * ConstraintLayout root: an image view named checkbox, a RoundedImageView cover, a LinearLayout
 * text container and four text views for episode, subtitle, time and title. The inflate overloads
 * inflate the layout and delegate to bind, which looks up each child by ID in a fixed order and
 * builds the binding only when all seven are found. If any lookup returns null, bind stops at that
 * point and throws an exception naming that view's ID. getRoot exposes the root as the item's
 * view.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;
import com.belrerio.luna.widget.RoundedImageView;

public final class ItemWatchHistoryAllItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkbox;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final AppCompatTextView txtEpisode;

  @NonNull
  public final AppCompatTextView txtSubtitle;

  @NonNull
  public final AppCompatTextView txtTime;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Private, and called only from bind once all seven lookups have succeeded, so every public
   * field is non-null on any instance.
   */
  private ItemWatchHistoryAllItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkbox, @NonNull RoundedImageView ivCover,
      @NonNull LinearLayout llTextContainer, @NonNull AppCompatTextView txtEpisode,
      @NonNull AppCompatTextView txtSubtitle, @NonNull AppCompatTextView txtTime,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.ivCover = ivCover;
    this.llTextContainer = llTextContainer;
    this.txtEpisode = txtEpisode;
    this.txtSubtitle = txtSubtitle;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatchHistoryAllItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatchHistoryAllItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; adding follows when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_watch_history_all_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatchHistoryAllItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // Lookups follow field order, so the checkbox is searched first and txt_title last.
      id = R.id.checkbox;
      AppCompatImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The text container is also looked up by ID, even though the text views may sit inside it.
      id = R.id.ll_text_container;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.txt_episode;
      AppCompatTextView txtEpisode = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisode == null) {
        break missingId;
      }

      // For example, if checkbox, iv_cover, ll_text_container and txt_episode are all found but
      // txt_subtitle is not, the block exits here with id set to R.id.txt_subtitle, and txt_time
      // and txt_title are never searched.
      id = R.id.txt_subtitle;
      AppCompatTextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_time;
      AppCompatTextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout requires that type for the layout's outermost view.
      return new ItemWatchHistoryAllItemBinding((ConstraintLayout) rootView, checkbox, ivCover,
          llTextContainer, txtEpisode, txtSubtitle, txtTime, txtTitle);
    }
    // Turns the last ID assigned before the break into its resource name so the exception
    // identifies which of the seven views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
