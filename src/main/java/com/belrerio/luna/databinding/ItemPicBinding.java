/*
 * Binds the item_pic layout, a ConstraintLayout with a delete image and a rounded image, to typed
 * fields. inflate builds the view and calls bind, which looks up the two children by id. It
 * returns a binding if both exist, or throws a NullPointerException that names whichever was
 * missing first.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;
import com.belrerio.luna.widget.RoundedImageView;

public final class ItemPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDelPic;

  @NonNull
  public final RoundedImageView ivImage;

  private ItemPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDelPic, @NonNull RoundedImageView ivImage) {
    this.rootView = rootView;
    this.ivDelPic = ivDelPic;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pic, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicBinding bind(@NonNull View rootView) {
    int id;
    // iv_del_pic is checked before iv_image, so if both are absent the message names iv_del_pic.
    missingId: {
      id = R.id.iv_del_pic;
      AppCompatImageView ivDelPic = ViewBindings.findChildViewById(rootView, id);
      if (ivDelPic == null) {
        break missingId;
      }

      id = R.id.iv_image;
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // The ConstraintLayout cast holds only if the layout's root element is of that type.
      return new ItemPicBinding((ConstraintLayout) rootView, ivDelPic, ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
