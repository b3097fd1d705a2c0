/*
 * Binds item_diamond_exchaged: a ConstraintLayout root with two required AppCompatImageViews,
 * iv_diamond and iv_wpkjdh. bind resolves both by id and builds the binding, or throws
 * NullPointerException naming whichever id was not found first. inflate only creates the tree
 * before calling bind.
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

public final class ItemDiamondExchagedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDiamond;

  @NonNull
  public final AppCompatImageView ivWpkjdh;

  private ItemDiamondExchagedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivDiamond, @NonNull AppCompatImageView ivWpkjdh) {
    this.rootView = rootView;
    this.ivDiamond = ivDiamond;
    this.ivWpkjdh = ivWpkjdh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiamondExchagedBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no container, so nothing is attached and the root gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiamondExchagedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation by addView, which needs a non-null parent when the
    // flag is true.
    View root = inflater.inflate(R.layout.item_diamond_exchaged, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiamondExchagedBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the error.
    int id;
    // iv_diamond is checked before iv_wpkjdh, so when both are missing the message names
    // iv_diamond.
    missingId: {
      id = R.id.iv_diamond;
      AppCompatImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivDiamond == null) {
        break missingId;
      }

      id = R.id.iv_wpkjdh;
      AppCompatImageView ivWpkjdh = ViewBindings.findChildViewById(rootView, id);
      if (ivWpkjdh == null) {
        break missingId;
      }

      return new ItemDiamondExchagedBinding((ConstraintLayout) rootView, ivDiamond, ivWpkjdh);
    }
    // Only reached through a break, so id is the value assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
