/*
 * Binds the item_watch_history layout: a LinearLayout root with a RoundedImageView cover, an
 * episode text view and a name text view. inflate creates the view tree and optionally adds it to
 * a parent, then passes it to bind. bind resolves the three children in order and either returns a
 * binding holding all of them or throws naming the first missing ID.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;
import com.belrerio.luna.widget.RoundedImageView;

public final class ItemWatchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final AppCompatTextView txtEpisode;

  @NonNull
  public final AppCompatTextView txtName;

  /**
   * Only bind calls this, so a binding never exists with any of the three views unset.
   */
  private ItemWatchHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivCover, @NonNull AppCompatTextView txtEpisode,
      @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.txtEpisode = txtEpisode;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params here; attaching waits for the flag
    // check, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_watch_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatchHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // The cover is looked up first, so when it is missing the error names R.id.iv_cover whatever
      // else is absent.
      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.txt_episode;
      AppCompatTextView txtEpisode = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisode == null) {
        break missingId;
      }

      // Reaching this lookup means the cover and episode views were both found; a failure here
      // reports R.id.txt_name.
      id = R.id.txt_name;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemWatchHistoryBinding((LinearLayout) rootView, ivCover, txtEpisode, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
