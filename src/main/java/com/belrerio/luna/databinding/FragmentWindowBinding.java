/*
 * Finds the thirteen required child views of the fragment_window layout, including a plain View
 * named line, a RecyclerView and groups of image, text and LinearLayout views. It keeps them in
 * final fields beside the ConstraintLayout root. Both inflate overloads funnel into bind, which
 * looks the views up in a fixed order and either returns the complete binding or throws naming the
 * first absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;

public final class FragmentWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivClean;

  @NonNull
  public final AppCompatImageView ivHome;

  /**
   * Typed as plain View, so bind accepts any view class for this ID without a narrower type.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llClean;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView tvAdd;

  @NonNull
  public final AppCompatTextView tvClean;

  @NonNull
  public final AppCompatTextView tvHome;

  private FragmentWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivAdd, @NonNull AppCompatImageView ivClean,
      @NonNull AppCompatImageView ivHome, @NonNull View line, @NonNull LinearLayout llAdd,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llClean, @NonNull LinearLayout llHome,
      @NonNull LinearLayout llTop, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView tvAdd, @NonNull AppCompatTextView tvClean,
      @NonNull AppCompatTextView tvHome) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivClean = ivClean;
    this.ivHome = ivHome;
    this.line = line;
    this.llAdd = llAdd;
    this.llBottom = llBottom;
    this.llClean = llClean;
    this.llHome = llHome;
    this.llTop = llTop;
    this.recyclerView = recyclerView;
    this.tvAdd = tvAdd;
    this.tvClean = tvClean;
    this.tvHome = tvHome;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller is responsible for adding
    // getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflated root get layout params from it while staying detached;
    // the attaching, if requested, happens in addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWindowBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup; after a break it is exactly the ID that came back
    // null.
    int id;
    // Every failed lookup breaks to the shared error path after this block, so the thirteen checks
    // need no separate throw statements.
    missingId: {
      id = R.id.iv_add;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_clean;
      AppCompatImageView ivClean = ViewBindings.findChildViewById(rootView, id);
      if (ivClean == null) {
        break missingId;
      }

      id = R.id.iv_home;
      AppCompatImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_add;
      LinearLayout llAdd = ViewBindings.findChildViewById(rootView, id);
      if (llAdd == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_clean;
      LinearLayout llClean = ViewBindings.findChildViewById(rootView, id);
      if (llClean == null) {
        break missingId;
      }

      id = R.id.ll_home;
      LinearLayout llHome = ViewBindings.findChildViewById(rootView, id);
      if (llHome == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      // The watch history binding uses the same ID name, but this lookup only searches under this
      // rootView, so the two layouts do not clash.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      AppCompatTextView tvClean = ViewBindings.findChildViewById(rootView, id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tv_home;
      AppCompatTextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root is cast last, so a missing child
      // is reported before a root of the wrong type would fail the cast.
      return new FragmentWindowBinding((ConstraintLayout) rootView, ivAdd, ivClean, ivHome, line,
          llAdd, llBottom, llClean, llHome, llTop, recyclerView, tvAdd, tvClean, tvHome);
    }
    // Example: with iv_add through ll_home found but ll_top missing, id is R.id.ll_top and the
    // message reads Missing required view with ID: followed by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
