/*
 * Wraps the item_keyword_association layout, a ConstraintLayout with two image views and a content
 * text, in a binding whose fields are resolved once at creation. inflate builds the tree from the
 * layout resource and delegates to bind. bind searches the root's children for each required id
 * and either returns a complete binding or throws, naming the first id it could not find.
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

public final class ItemKeywordAssociationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivFill;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatTextView txtContent;

  private ItemKeywordAssociationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivFill, @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatTextView txtContent) {
    this.rootView = rootView;
    this.ivFill = ivFill;
    this.ivSearch = ivSearch;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeywordAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeywordAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_keyword_association, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly. With the
    // one-argument overload the flag is false, so parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeywordAssociationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_fill;
      AppCompatImageView ivFill = ViewBindings.findChildViewById(rootView, id);
      if (ivFill == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      return new ItemKeywordAssociationBinding((ConstraintLayout) rootView, ivFill, ivSearch,
          txtContent);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message. A
    // missing iv_search, for example, is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
