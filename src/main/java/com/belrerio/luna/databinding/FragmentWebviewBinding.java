/*
 * Finds the eight required child views of the fragment_webview layout, among them a ClearEditText
 * and several image, text and LinearLayout views. It keeps them in final fields beside the
 * LinearLayout root. Inflation goes through bind, which checks the views one at a time in a fixed
 * order and throws on the first absent one rather than returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.ClearEditText;

public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivReport;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final AppCompatImageView txtRefreshingMode;

  @NonNull
  public final AppCompatTextView txtSearch;

  @NonNull
  public final ShapeTextView txtSearch2;

  private FragmentWebviewBinding(@NonNull LinearLayout rootView, @NonNull ClearEditText etSearch,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivReport,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llView,
      @NonNull AppCompatImageView txtRefreshingMode, @NonNull AppCompatTextView txtSearch,
      @NonNull ShapeTextView txtSearch2) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClose = ivClose;
    this.ivReport = ivReport;
    this.llSearch = llSearch;
    this.llView = llView;
    this.txtRefreshingMode = txtRefreshingMode;
    this.txtSearch = txtSearch;
    this.txtSearch2 = txtSearch2;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller adds getRoot() to its own hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at inflation; attaching is done by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress so the failure path can report which view was
    // absent.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, et_search is reported before
      // iv_close and so on; reordering them changes which ID appears in the error.
      id = R.id.et_search;
      ClearEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_report;
      AppCompatImageView ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_view;
      LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      id = R.id.txt_refreshing_mode;
      AppCompatImageView txtRefreshingMode = ViewBindings.findChildViewById(rootView, id);
      if (txtRefreshingMode == null) {
        break missingId;
      }

      id = R.id.txt_search;
      AppCompatTextView txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      id = R.id.txt_search2;
      ShapeTextView txtSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the root cast happens last, so a
      // missing child is reported ahead of a root type mismatch.
      return new FragmentWebviewBinding((LinearLayout) rootView, etSearch, ivClose, ivReport,
          llSearch, llView, txtRefreshingMode, txtSearch, txtSearch2);
    }
    // Example: if everything up to ll_view is found but txt_refreshing_mode is not, id is
    // R.id.txt_refreshing_mode and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
