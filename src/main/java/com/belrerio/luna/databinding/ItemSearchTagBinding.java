/*
 * Wraps the inflated item_search_tag layout in one object that holds its LinearLayoutCompat root,
 * a close icon and a name text view, so callers reach these views as fields rather than by
 * repeated lookups. Both inflate overloads inflate the layout and pass the result to bind, which
 * resolves each required child once and builds the instance. bind can also be called directly on a
 * view that was inflated elsewhere.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;

public final class ItemSearchTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivLabelClose;

  @NonNull
  public final AppCompatTextView txtName;

  private ItemSearchTagBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivLabelClose, @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.ivLabelClose = ivLabelClose;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, while adding the
    // view is left to the step below; parent must be non-null whenever attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_search_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTagBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      // Lookups run in field order, so when iv_label_close exists but txt_name does not, id ends
      // as R.id.txt_name and the exception names that view.
      id = R.id.iv_label_close;
      AppCompatImageView ivLabelClose = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelClose == null) {
        break missingId;
      }

      id = R.id.txt_name;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayoutCompat; any other root type
      // makes this throw ClassCastException.
      return new ItemSearchTagBinding((LinearLayoutCompat) rootView, ivLabelClose, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
