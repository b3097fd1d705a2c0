/*
 * Binds the item_quick_nav_item layout, whose root is itself an AppCompatTextView, so the
 * binding's only exposed view is that root.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.belrerio.luna.R;

public final class ItemQuickNavItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final AppCompatTextView txtName;

  private ItemQuickNavItemBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickNavItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickNavItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_quick_nav_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickNavItemBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so a null root is checked explicitly and reported as rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast to AppCompatTextView and used as the text field; a root of another type
    // fails with a ClassCastException.
    AppCompatTextView txtName = (AppCompatTextView) rootView;

    return new ItemQuickNavItemBinding((AppCompatTextView) rootView, txtName);
  }
}
