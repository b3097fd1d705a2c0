/*
 * Exposes the RecyclerView and diamond-count text view of R.layout.activity_diamond_mission as
 * typed fields. inflate creates the tree from the layout and hands it to bind. bind checks that
 * both children exist and returns a holder with both set, or throws, naming the first absent ID.
 * getRoot returns the top ConstraintLayout.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;

public final class ActivityDiamondMissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView txtDiamondNumber;

  private ActivityDiamondMissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView txtDiamondNumber) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.txtDiamondNumber = txtDiamondNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiamondMissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiamondMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually, so the layout's root is always what bind receives;
    // attaching with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_diamond_mission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiamondMissionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so when both views are missing the error names recycler_view,
    // the first in order.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_diamond_number;
      AppCompatTextView txtDiamondNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtDiamondNumber == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException
      // here.
      return new ActivityDiamondMissionBinding((ConstraintLayout) rootView, recyclerView,
          txtDiamondNumber);
    }
    // For example, if only txt_diamond_number is absent, the message ends in
    // ":id/txt_diamond_number".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
