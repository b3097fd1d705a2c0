/*
 * Gives typed access to the fourteen child views of R.layout.activity_cast_screen: buttons, three
 * RecyclerViews, a seek bar with two time labels, a progress bar and a progress container. inflate
 * creates the tree from the layout resource and passes it to bind. bind resolves each child by ID
 * in declaration order and returns a holder only when every one is present; otherwise it throws,
 * naming the first absent ID. Fields are final and set once, so a holder keeps pointing at the
 * same views for its whole life. getRoot returns the LinearLayout at the top.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;

public final class ActivityCastScreenBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RecyclerView deviceRecyclerView;

  @NonNull
  public final TextView episodeCount;

  @NonNull
  public final RecyclerView episodeRecyclerView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivStop;

  @NonNull
  public final LinearLayout llProgressContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final RecyclerView sourceRecyclerView;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Takes the fourteen children in the same order bind finds them; being private, it is reached
   * only from bind.
   */
  private ActivityCastScreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull RecyclerView deviceRecyclerView, @NonNull TextView episodeCount,
      @NonNull RecyclerView episodeRecyclerView, @NonNull ImageView ivImage,
      @NonNull ImageView ivPlay, @NonNull ImageView ivStop,
      @NonNull LinearLayout llProgressContainer, @NonNull ProgressBar loadingProgress,
      @NonNull ImageView refreshButton, @NonNull SeekBar sbProgress,
      @NonNull RecyclerView sourceRecyclerView, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deviceRecyclerView = deviceRecyclerView;
    this.episodeCount = episodeCount;
    this.episodeRecyclerView = episodeRecyclerView;
    this.ivImage = ivImage;
    this.ivPlay = ivPlay;
    this.ivStop = ivStop;
    this.llProgressContainer = llProgressContainer;
    this.loadingProgress = loadingProgress;
    this.refreshButton = refreshButton;
    this.sbProgress = sbProgress;
    this.sourceRecyclerView = sourceRecyclerView;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCastScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; layout params on the root then come only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCastScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the layout's root, not the parent;
    // parent, when given, only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_cast_screen, parent, false);
    // Asking to attach with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCastScreenBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step writes its ID to id before the search, so a break leaves id holding
    // the first missing view, checked in the order listed.
    missingId: {
      id = R.id.back_button;
      // findChildViewById looks only beneath rootView, not at rootView itself, and returns null
      // when no descendant has the ID.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.device_recycler_view;
      RecyclerView deviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (deviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.episode_count;
      TextView episodeCount = ViewBindings.findChildViewById(rootView, id);
      if (episodeCount == null) {
        break missingId;
      }

      id = R.id.episode_recycler_view;
      RecyclerView episodeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (episodeRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_stop;
      ImageView ivStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      // This LinearLayout is a child found by ID and is separate from the root, even though the
      // two share a type.
      id = R.id.ll_progress_container;
      LinearLayout llProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProgressContainer == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      // A view under this ID that is not a ProgressBar fails with ClassCastException on
      // assignment, not with the missing-view error below.
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.source_recycler_view;
      RecyclerView sourceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sourceRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout whose root is another type throws
      // ClassCastException here.
      return new ActivityCastScreenBinding((LinearLayout) rootView, backButton, deviceRecyclerView,
          episodeCount, episodeRecyclerView, ivImage, ivPlay, ivStop, llProgressContainer,
          loadingProgress, refreshButton, sbProgress, sourceRecyclerView, tvCurrentTime,
          tvTotalTime);
    }
    // Builds the error text from the resource name. For example, if every view up to sb_progress
    // exists but source_recycler_view does not, the message ends in ":id/source_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
