/*
 * Binds fifteen views of the activity_video_refreshing_mode layout under a FrameLayout root. They
 * are a media3 PlayerView, a VideoPlayer, a ViewPager2, two RecyclerViews, a NestedScrollView,
 * three linear layouts, two image views and four text views. Either inflate overload inflates the
 * layout and hands it to bind, which must find all fifteen before the private constructor runs.
 * Every view is required, so a layout lacking any one of them makes bind throw; the result stores
 * only these final references.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.iplayer.widget.VideoPlayer;
import com.belrerio.luna.R;

public final class ActivityVideoRefreshingModeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivOriginalWebpage;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final LinearLayoutCompat llSearch;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewSource;

  @NonNull
  public final AppCompatTextView tbTitle;

  @NonNull
  public final AppCompatTextView txtAdd;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final AppCompatTextView txtWebsite;

  @NonNull
  public final VideoPlayer videoPlayer;

  @NonNull
  public final ViewPager2 vpVerticalVideo;

  /**
   * Arguments follow field order. recyclerView and recyclerViewSource, and also the four
   * AppCompatTextViews, share types, so a reordering mistake here would compile yet bind the wrong
   * views.
   */
  private ActivityVideoRefreshingModeBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView exoPlayerView, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivOriginalWebpage, @NonNull LinearLayout llMainContent,
      @NonNull LinearLayoutCompat llSearch, @NonNull LinearLayout llView,
      @NonNull NestedScrollView nestedScrollView, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewSource, @NonNull AppCompatTextView tbTitle,
      @NonNull AppCompatTextView txtAdd, @NonNull AppCompatTextView txtTitle,
      @NonNull AppCompatTextView txtWebsite, @NonNull VideoPlayer videoPlayer,
      @NonNull ViewPager2 vpVerticalVideo) {
    this.rootView = rootView;
    this.exoPlayerView = exoPlayerView;
    this.ivClose = ivClose;
    this.ivOriginalWebpage = ivOriginalWebpage;
    this.llMainContent = llMainContent;
    this.llSearch = llSearch;
    this.llView = llView;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.recyclerViewSource = recyclerViewSource;
    this.tbTitle = tbTitle;
    this.txtAdd = txtAdd;
    this.txtTitle = txtTitle;
    this.txtWebsite = txtWebsite;
    this.videoPlayer = videoPlayer;
    this.vpVerticalVideo = vpVerticalVideo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRefreshingModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout parameters are derived from the root's layout_
    // attributes yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoRefreshingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps the inflater's return value the layout root that bind needs;
    // the parent, when present, still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_video_refreshing_mode, parent, false);
    // Needs a non-null parent when attachToParent is true; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoRefreshingModeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Each lookup sets id first, so on any break id names exactly the view that was not found.
    missingId: {
      id = R.id.exo_player_view;
      // The found view is cast to PlayerView by the assignment; a view of another class under
      // exo_player_view throws ClassCastException instead of the missing-view error.
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_original_webpage;
      AppCompatImageView ivOriginalWebpage = ViewBindings.findChildViewById(rootView, id);
      if (ivOriginalWebpage == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      LinearLayout llMainContent = ViewBindings.findChildViewById(rootView, id);
      if (llMainContent == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayoutCompat llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_view;
      LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_source;
      RecyclerView recyclerViewSource = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSource == null) {
        break missingId;
      }

      id = R.id.tb_title;
      AppCompatTextView tbTitle = ViewBindings.findChildViewById(rootView, id);
      if (tbTitle == null) {
        break missingId;
      }

      id = R.id.txt_add;
      AppCompatTextView txtAdd = ViewBindings.findChildViewById(rootView, id);
      if (txtAdd == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_website;
      AppCompatTextView txtWebsite = ViewBindings.findChildViewById(rootView, id);
      if (txtWebsite == null) {
        break missingId;
      }

      id = R.id.video_player;
      // VideoPlayer is bound alongside PlayerView, so the layout must contain both player views
      // for binding to succeed.
      VideoPlayer videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.vp_vertical_video;
      ViewPager2 vpVerticalVideo = ViewBindings.findChildViewById(rootView, id);
      if (vpVerticalVideo == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a FrameLayout or a subclass; otherwise
      // ClassCastException is thrown.
      return new ActivityVideoRefreshingModeBinding((FrameLayout) rootView, exoPlayerView, ivClose,
          ivOriginalWebpage, llMainContent, llSearch, llView, nestedScrollView, recyclerView,
          recyclerViewSource, tbTitle, txtAdd, txtTitle, txtWebsite, videoPlayer, vpVerticalVideo);
    }
    // Example: if the first thirteen lookups succeed and video_player is absent, id equals
    // R.id.video_player and the message ends with id/video_player; vp_vertical_video is then never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
