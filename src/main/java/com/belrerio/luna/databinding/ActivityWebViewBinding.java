/*
 * Holds typed references to the views of the activity_web_view layout, a RelativeLayout root with
 * four image views, two bars, a RecyclerView, a ViewPager2 and a text view, so callers reach them
 * without repeated lookups. Both inflate methods end in bind, and bind can also take a root that
 * was inflated elsewhere. bind looks up all eleven children by ID in a fixed order and builds an
 * instance only when every one is found; otherwise it throws a NullPointerException naming the
 * first absent ID.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belrerio.luna.R;

public final class ActivityWebViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reached through getRoot; unlike the other fields it is not looked
   * up by ID, because bind receives it directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatImageView ivForward;

  @NonNull
  public final AppCompatImageView ivGoHome;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivRetreat;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout rlWindow;

  @NonNull
  public final RecyclerView rvSearchEngine;

  @NonNull
  public final AppCompatTextView txtWindow;

  @NonNull
  public final ViewPager2 vpWebview;

  /**
   * Private, so an instance can only come from bind, after each view has been checked for null.
   */
  private ActivityWebViewBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull AppCompatImageView ivForward, @NonNull AppCompatImageView ivGoHome,
      @NonNull AppCompatImageView ivMore, @NonNull AppCompatImageView ivRetreat,
      @NonNull LinearLayout llBar, @NonNull LinearLayout llBottom, @NonNull RelativeLayout rlWindow,
      @NonNull RecyclerView rvSearchEngine, @NonNull AppCompatTextView txtWindow,
      @NonNull ViewPager2 vpWebview) {
    this.rootView = rootView;
    this.container = container;
    this.ivForward = ivForward;
    this.ivGoHome = ivGoHome;
    this.ivMore = ivMore;
    this.ivRetreat = ivRetreat;
    this.llBar = llBar;
    this.llBottom = llBottom;
    this.rlWindow = rlWindow;
    this.rvSearchEngine = rvSearchEngine;
    this.txtWindow = txtWindow;
    this.vpWebview = vpWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent gives the inflater no container to derive the root's layout params from, and the
   * root comes back detached.
   */
  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached: with attachToRoot true the inflater would return parent instead of
    // this layout's root, and bind would receive the wrong view. Attaching afterwards keeps the
    // layout root as the returned view; when attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each lookup breaks out of this block on the first missing view, so the code after the block
    // runs only on failure; success returns from inside.
    missingId: {
      id = R.id.container;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and yields null when nothing matches.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      id = R.id.iv_retreat;
      AppCompatImageView ivRetreat = ViewBindings.findChildViewById(rootView, id);
      if (ivRetreat == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rl_window;
      RelativeLayout rlWindow = ViewBindings.findChildViewById(rootView, id);
      if (rlWindow == null) {
        break missingId;
      }

      id = R.id.rv_search_engine;
      RecyclerView rvSearchEngine = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchEngine == null) {
        break missingId;
      }

      id = R.id.txt_window;
      AppCompatTextView txtWindow = ViewBindings.findChildViewById(rootView, id);
      if (txtWindow == null) {
        break missingId;
      }

      id = R.id.vp_webview;
      ViewPager2 vpWebview = ViewBindings.findChildViewById(rootView, id);
      if (vpWebview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a RelativeLayout.
      return new ActivityWebViewBinding((RelativeLayout) rootView, container, ivForward, ivGoHome,
          ivMore, ivRetreat, llBar, llBottom, rlWindow, rvSearchEngine, txtWindow, vpWebview);
    }
    // For example, if iv_more is absent the break leaves id at R.id.iv_more, and getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
