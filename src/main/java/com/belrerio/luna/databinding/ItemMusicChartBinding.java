/*
 * Binds the item_music_chart layout to final fields: a ConstraintLayout with a rounded cover image
 * and three text views for singer, title and top. Each inflate overload inflates the resource and
 * delegates to bind, which may also be used on a view that already exists. bind checks the four
 * children by id in a fixed order and creates the binding only if none is missing.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;
import com.belrerio.luna.widget.RoundedImageView;

public final class ItemMusicChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivCover;

  @NonNull
  public final AppCompatTextView txtSinger;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtTop;

  private ItemMusicChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivCover, @NonNull AppCompatTextView txtSinger,
      @NonNull AppCompatTextView txtTitle, @NonNull AppCompatTextView txtTop) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.txtSinger = txtSinger;
    this.txtTitle = txtTitle;
    this.txtTop = txtTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item itself; when attaching is requested,
    // the item is added to parent afterwards.
    View root = inflater.inflate(R.layout.item_music_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicChartBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of the block with id still set to that lookup. With txt_singer
    // absent, the error names txt_singer, and txt_title and txt_top are never searched.
    missingId: {
      id = R.id.iv_cover;
      RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.txt_singer;
      AppCompatTextView txtSinger = ViewBindings.findChildViewById(rootView, id);
      if (txtSinger == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_top;
      AppCompatTextView txtTop = ViewBindings.findChildViewById(rootView, id);
      if (txtTop == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws a ClassCastException if the root element has another
      // type.
      return new ItemMusicChartBinding((ConstraintLayout) rootView, ivCover, txtSinger, txtTitle,
          txtTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
