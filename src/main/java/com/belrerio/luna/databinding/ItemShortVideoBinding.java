/*
 * Gives typed access to the item_short_video layout: a ConstraintLayout root with three text views
 * for singer, title and top. inflate builds the view tree, optionally adds it to a parent, then
 * delegates to bind; bind looks up the three text views one after another and either returns a
 * complete binding or throws naming the first ID it could not find. getRoot hands back the root
 * for use as the item's view.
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

public final class ItemShortVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtSinger;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtTop;

  /**
   * Private, so instances come only from bind, after all three views have been confirmed non-null.
   */
  private ItemShortVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtSinger, @NonNull AppCompatTextView txtTitle,
      @NonNull AppCompatTextView txtTop) {
    this.rootView = rootView;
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
  public static ItemShortVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to derive layout params; attaching happens separately so the
    // caller's flag controls it.
    View root = inflater.inflate(R.layout.item_short_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // Order matters for the error: with txt_singer and txt_title present but txt_top missing,
      // the block exits after the third lookup with id equal to R.id.txt_top.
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

      // Casting requires the layout's outermost view to be a ConstraintLayout.
      return new ItemShortVideoBinding((ConstraintLayout) rootView, txtSinger, txtTitle, txtTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to mark that a view the binding treats as non-null was
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
