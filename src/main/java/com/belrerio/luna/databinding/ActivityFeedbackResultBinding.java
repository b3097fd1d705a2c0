/*
 * Binds the activity_feedback_result layout, a ConstraintLayout holding a plain View, a TitleBar
 * and a ShapeTextView, to typed final fields. Either inflate overload inflates the layout and
 * passes its root to bind. bind looks up the three views in order and throws with the first
 * missing one's resource name; otherwise it builds the holder.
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

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityFeedbackResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so no subclass behaviour is assumed for it.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView txtGoHome;

  private ActivityFeedbackResultBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TitleBar titleBar, @NonNull ShapeTextView txtGoHome) {
    this.rootView = rootView;
    this.line = line;
    this.titleBar = titleBar;
    this.txtGoHome = txtGoHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout's root, which bind casts; parent only
    // lends layout params, and addView attaches when asked, needing parent non-null.
    View root = inflater.inflate(R.layout.activity_feedback_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_go_home;
      ShapeTextView txtGoHome = ViewBindings.findChildViewById(rootView, id);
      if (txtGoHome == null) {
        break missingId;
      }

      // Reached only when line, title_bar and txt_go_home are all found; a root that is not a
      // ConstraintLayout fails the cast.
      return new ActivityFeedbackResultBinding((ConstraintLayout) rootView, line, titleBar,
          txtGoHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
