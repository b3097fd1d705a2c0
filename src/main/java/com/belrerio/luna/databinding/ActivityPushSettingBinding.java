/*
 * Binds the activity_push_setting layout. inflate builds the tree, then bind resolves four
 * required children: a ShapeLinearLayout, two SwitchButtons and a TitleBar. It passes them, with
 * the root cast to ConstraintLayout, to the private constructor. Since any missing id makes bind
 * throw, a returned binding has every field set.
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

public final class ActivityPushSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout llPushTop;

  @NonNull
  public final SwitchButton switchMode;

  @NonNull
  public final SwitchButton switchMode2;

  @NonNull
  public final TitleBar titleBar;

  private ActivityPushSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout llPushTop, @NonNull SwitchButton switchMode,
      @NonNull SwitchButton switchMode2, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llPushTop = llPushTop;
    this.switchMode = switchMode;
    this.switchMode2 = switchMode2;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root rather than parent,
    // which bind requires; parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_push_setting, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Leaving the block by break skips construction. id then holds the first id found missing in
    // the order ll_push_top, switch_mode, switch_mode_2, title_bar; for example, it holds
    // switch_mode_2 when only that one is absent.
    missingId: {
      id = R.id.ll_push_top;
      ShapeLinearLayout llPushTop = ViewBindings.findChildViewById(rootView, id);
      if (llPushTop == null) {
        break missingId;
      }

      id = R.id.switch_mode;
      SwitchButton switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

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

      // Reached only when all four lookups found a view; the cast requires the root passed to bind
      // to be a ConstraintLayout.
      return new ActivityPushSettingBinding((ConstraintLayout) rootView, llPushTop, switchMode,
          switchMode2, titleBar);
    }
    // getResourceName formats the missing id as package:id/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
