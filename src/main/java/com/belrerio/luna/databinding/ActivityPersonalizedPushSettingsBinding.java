/*
 * Binds the personalized push settings layout to typed references for a ShapeLinearLayout, two
 * SwitchButtons and a title bar. inflate creates the view tree and passes its root to bind. bind
 * looks up the four views in order and builds the binding only if none is missing. Otherwise it
 * throws a NullPointerException naming the first absent id.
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

import com.hjq.shape.layout.ShapeLinearLayout;
import com.suke.widget.SwitchButton;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityPersonalizedPushSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout ll1;

  @NonNull
  public final SwitchButton switchMode;

  @NonNull
  public final SwitchButton switchMode2;

  @NonNull
  public final TitleBar titleBar;

  private ActivityPersonalizedPushSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout ll1, @NonNull SwitchButton switchMode,
      @NonNull SwitchButton switchMode2, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.ll1 = ll1;
    this.switchMode = switchMode;
    this.switchMode2 = switchMode2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attaching, leaving placement of the root to the
   * caller.
   */
  @NonNull
  public static ActivityPersonalizedPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalizedPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is this layout's top view; attaching is done
    // explicitly just after.
    View root = inflater.inflate(R.layout.activity_personalized_push_settings, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true, even though the parameter is
      // marked nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalizedPushSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_1;
      ShapeLinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.switch_mode;
      // Both switches must be SwitchButton instances; a different class under either id throws
      // ClassCastException on assignment.
      SwitchButton switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      // The second switch uses the id switch_mode_2, with an underscore before the 2. A layout
      // that names it differently makes this lookup fail.
      id = R.id.switch_mode_2;
      SwitchButton switchMode2 = ViewBindings.findChildViewById(rootView, id);
      if (switchMode2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Runs only when all four views were found, so each field of the new binding is non-null.
      // The cast needs a ConstraintLayout root.
      return new ActivityPersonalizedPushSettingsBinding((ConstraintLayout) rootView, ll1,
          switchMode, switchMode2, titleBar);
    }
    // The message carries the full resource name. A missing second switch ends in
    // id/switch_mode_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
