/*
 * Binds the play and network settings layout to typed references for two DetailItemViews and a
 * title bar. inflate builds the view tree and passes its root to bind. bind looks each view up and
 * constructs the binding only when all three are found. A missing one ends binding with a
 * NullPointerException naming its id.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;
import com.belrerio.luna.widget.DetailItemView;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityPlayAndNetworkSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DetailItemView nonNetworkPlaybackReminder;

  @NonNull
  public final DetailItemView nonNetworkTraffic;

  @NonNull
  public final TitleBar titleBar;

  private ActivityPlayAndNetworkSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailItemView nonNetworkPlaybackReminder,
      @NonNull DetailItemView nonNetworkTraffic, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.nonNetworkPlaybackReminder = nonNetworkPlaybackReminder;
    this.nonNetworkTraffic = nonNetworkTraffic;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayAndNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching; the root gets no parent-specific layout params
    // at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayAndNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the layout root. attachToParent is honoured on the next
    // lines instead, with parent required non-null in that case.
    View root = inflater.inflate(R.layout.activity_play_and_network_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayAndNetworkSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Both settings rows are expected to be DetailItemView. The generic lookup returns them with
      // that type, and a view of another class here throws ClassCastException rather than being
      // treated as missing.
      id = R.id.non_network_playback_reminder;
      DetailItemView nonNetworkPlaybackReminder = ViewBindings.findChildViewById(rootView, id);
      if (nonNetworkPlaybackReminder == null) {
        break missingId;
      }

      // Checked after the playback reminder. If both rows are missing, only
      // non_network_playback_reminder is reported.
      id = R.id.non_network_traffic;
      DetailItemView nonNetworkTraffic = ViewBindings.findChildViewById(rootView, id);
      if (nonNetworkTraffic == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The root must be a ConstraintLayout for the
      // cast to hold.
      return new ActivityPlayAndNetworkSettingsBinding((ConstraintLayout) rootView,
          nonNetworkPlaybackReminder, nonNetworkTraffic, titleBar);
    }
    // id keeps the failing lookup's id. A missing title bar produces a message ending in
    // id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
