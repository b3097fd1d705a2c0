/*
 * Binds the views of the activity_search_result layout to typed fields so callers need no repeated
 * id lookups. Both inflate overloads end in bind, and bind can also be given a root that was
 * inflated elsewhere. bind looks up fifteen child views by id and only then calls the private
 * constructor. A returned object therefore holds all sixteen references, root included, fully set.
 * If any id is absent, no object is built and a NullPointerException names the first missing id.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;

public final class ActivitySearchResultBinding implements ViewBinding {
  /**
   * The same view that was handed to bind, cast to ConstraintLayout; getRoot returns this exact
   * instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivForward;

  @NonNull
  public final AppCompatImageView ivGoHome;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final AppCompatImageView ivRetreat;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final ShapeTextView txtRefreshingMode;

  @NonNull
  public final ShapeTextView txtSearch;

  @NonNull
  public final AppCompatTextView txtWindow;

  /**
   * Private, so bind is the only way to build an instance. Because bind passes only views it has
   * already checked against null, every public field is non-null and fixed for the object's
   * lifetime.
   */
  private ActivitySearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView ivClear,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivForward,
      @NonNull AppCompatImageView ivGoHome, @NonNull AppCompatImageView ivMore,
      @NonNull AppCompatImageView ivRefresh, @NonNull AppCompatImageView ivRetreat,
      @NonNull AppCompatImageView ivSearch, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llView,
      @NonNull ShapeTextView txtRefreshingMode, @NonNull ShapeTextView txtSearch,
      @NonNull AppCompatTextView txtWindow) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.ivForward = ivForward;
    this.ivGoHome = ivGoHome;
    this.ivMore = ivMore;
    this.ivRefresh = ivRefresh;
    this.ivRetreat = ivRetreat;
    this.ivSearch = ivSearch;
    this.llBottom = llBottom;
    this.llSearch = llSearch;
    this.llView = llView;
    this.txtRefreshingMode = txtRefreshingMode;
    this.txtSearch = txtSearch;
    this.txtWindow = txtWindow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than
    // parent, while a non-null parent still gives the inflater layout params to build. Attaching
    // is done by hand on the next line, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing id throws with the view already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchResultBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the value that failed, so
    // the code after the block knows which name to report. Reaching the return inside means every
    // lookup succeeded.
    missingId: {
      // The order of lookups decides which id is reported. If both et_search and iv_more are
      // absent, the break happens at et_search and only that name reaches the message.
      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_go_home;
      AppCompatImageView ivGoHome = ViewBindings.findChildViewById(rootView, id);
      if (ivGoHome == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_retreat;
      AppCompatImageView ivRetreat = ViewBindings.findChildViewById(rootView, id);
      if (ivRetreat == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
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
      ShapeTextView txtRefreshingMode = ViewBindings.findChildViewById(rootView, id);
      if (txtRefreshingMode == null) {
        break missingId;
      }

      id = R.id.txt_search;
      ShapeTextView txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      id = R.id.txt_window;
      AppCompatTextView txtWindow = ViewBindings.findChildViewById(rootView, id);
      if (txtWindow == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivitySearchResultBinding((ConstraintLayout) rootView, etSearch, ivClear,
          ivClose, ivForward, ivGoHome, ivMore, ivRefresh, ivRetreat, ivSearch, llBottom, llSearch,
          llView, txtRefreshingMode, txtSearch, txtWindow);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // so the message shows the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
