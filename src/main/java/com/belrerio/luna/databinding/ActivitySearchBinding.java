/*
 * Binds the activity_search layout to twenty typed view fields under a ConstraintLayout root.
 * These are a ClearEditText, five AppCompatImageViews, four LinearLayouts, five RecyclerViews, a
 * NestedScrollView, three AppCompatTextViews and a ShapeTextView. inflate builds the tree and
 * passes the root to bind, which resolves every child by id and only then calls the private
 * constructor. A layout missing any one of the twenty ids makes bind throw, so every field of a
 * returned binding refers to a view from the same tree.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.ClearEditText;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own ClearEditText. The layout must declare that class at et_search, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ClearEditText etSearch;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivMoreState;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSearchGuess;

  @NonNull
  public final LinearLayout llSearchHistory;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewHotSearchList;

  @NonNull
  public final RecyclerView recyclerViewKeywordAssociation;

  @NonNull
  public final RecyclerView rvSearchEngine;

  /**
   * findChildViewById searches descendants, so views nested inside this NestedScrollView are bound
   * directly as well; their fields do not depend on going through scrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * tagView is typed RecyclerView, making it the fifth RecyclerView field alongside recyclerView,
   * recyclerViewHotSearchList, recyclerViewKeywordAssociation and rvSearchEngine.
   */
  @NonNull
  public final RecyclerView tagView;

  @NonNull
  public final AppCompatTextView txtClassify;

  @NonNull
  public final AppCompatTextView txtHotSearchList;

  /**
   * The only text field typed ShapeTextView; the other three are AppCompatTextView, so code that
   * handles them together must use a supertype they share.
   */
  @NonNull
  public final ShapeTextView txtSearch;

  @NonNull
  public final AppCompatTextView txtToSearch;

  /**
   * Parameter order must match the argument order in bind. Several parameters share a type: five
   * AppCompatImageViews, four LinearLayouts, five RecyclerViews and three AppCompatTextViews.
   * Swapping two of the same type still compiles but binds the wrong view to a field.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText etSearch, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivMoreState,
      @NonNull AppCompatImageView ivRefresh, @NonNull AppCompatImageView ivScan,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llSearchGuess,
      @NonNull LinearLayout llSearchHistory, @NonNull LinearLayout llTitle,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewHotSearchList,
      @NonNull RecyclerView recyclerViewKeywordAssociation, @NonNull RecyclerView rvSearchEngine,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView tagView,
      @NonNull AppCompatTextView txtClassify, @NonNull AppCompatTextView txtHotSearchList,
      @NonNull ShapeTextView txtSearch, @NonNull AppCompatTextView txtToSearch) {
    // Only stores references; no view is looked up or changed here.
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClose = ivClose;
    this.ivDelete = ivDelete;
    this.ivMoreState = ivMoreState;
    this.ivRefresh = ivRefresh;
    this.ivScan = ivScan;
    this.llSearch = llSearch;
    this.llSearchGuess = llSearchGuess;
    this.llSearchHistory = llSearchHistory;
    this.llTitle = llTitle;
    this.recyclerView = recyclerView;
    this.recyclerViewHotSearchList = recyclerViewHotSearchList;
    this.recyclerViewKeywordAssociation = recyclerViewKeywordAssociation;
    this.rvSearchEngine = rvSearchEngine;
    this.scrollView = scrollView;
    this.tagView = tagView;
    this.txtClassify = txtClassify;
    this.txtHotSearchList = txtHotSearchList;
    this.txtSearch = txtSearch;
    this.txtToSearch = txtToSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout root, not parent, is what bind receives. parent
    // only contributes layout params, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Twenty lookups run in field order, and each break skips to the throw with id naming the view
    // not found. Only the first absence is reported. If et_search, iv_close and iv_delete resolve
    // but iv_more_state does not, the message names iv_more_state, and the remaining sixteen
    // lookups are never tried.
    missingId: {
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

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_more_state;
      AppCompatImageView ivMoreState = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreState == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      AppCompatImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_search_guess;
      LinearLayout llSearchGuess = ViewBindings.findChildViewById(rootView, id);
      if (llSearchGuess == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_hot_search_list;
      RecyclerView recyclerViewHotSearchList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHotSearchList == null) {
        break missingId;
      }

      id = R.id.recycler_view_keyword_association;
      RecyclerView recyclerViewKeywordAssociation = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewKeywordAssociation == null) {
        break missingId;
      }

      id = R.id.rv_search_engine;
      RecyclerView rvSearchEngine = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchEngine == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      RecyclerView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.txt_classify;
      AppCompatTextView txtClassify = ViewBindings.findChildViewById(rootView, id);
      if (txtClassify == null) {
        break missingId;
      }

      id = R.id.txt_hot_search_list;
      AppCompatTextView txtHotSearchList = ViewBindings.findChildViewById(rootView, id);
      if (txtHotSearchList == null) {
        break missingId;
      }

      id = R.id.txt_search;
      ShapeTextView txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      id = R.id.txt_to_search;
      AppCompatTextView txtToSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtToSearch == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the cast requires the root handed to bind
      // to be a ConstraintLayout, otherwise ClassCastException is thrown here.
      return new ActivitySearchBinding((ConstraintLayout) rootView, etSearch, ivClose, ivDelete,
          ivMoreState, ivRefresh, ivScan, llSearch, llSearchGuess, llSearchHistory, llTitle,
          recyclerView, recyclerViewHotSearchList, recyclerViewKeywordAssociation, rvSearchEngine,
          scrollView, tagView, txtClassify, txtHotSearchList, txtSearch, txtToSearch);
    }
    // getResourceName converts the numeric id to package:id/name so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
