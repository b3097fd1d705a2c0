/*
 * Exposes the views of R.layout.activity_classify as typed fields. These are two image buttons, a
 * divider view, a top LinearLayout, a MagicIndicator and a ViewPager. inflate builds the tree from
 * the layout and passes it to bind. bind finds each child by ID in a fixed order and returns a
 * fully set holder, or throws, naming the first absent ID. getRoot returns the ConstraintLayout at
 * the top of the tree.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belrerio.luna.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityClassifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final AppCompatImageView titleBarRightIconButton;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind is the only caller, and it passes views already checked to be non-null.
   */
  private ActivityClassifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull View line, @NonNull LinearLayout llTop,
      @NonNull MagicIndicator magicIndicator, @NonNull AppCompatImageView titleBarRightIconButton,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.back = back;
    this.line = line;
    this.llTop = llTop;
    this.magicIndicator = magicIndicator;
    this.titleBarRightIconButton = titleBarRightIconButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root view is returned; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.activity_classify, parent, false);
    // parent must not be null when this is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassifyBinding bind(@NonNull View rootView) {
    int id;
    // Before each search id is set to the ID being sought, so breaking out reports the first view
    // missing in this order.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      // MagicIndicator is a view from the net.lucode.hackware library; it is matched by ID like
      // any other child.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar_right_icon_button;
      AppCompatImageView titleBarRightIconButton = ViewBindings.findChildViewById(rootView, id);
      if (titleBarRightIconButton == null) {
        break missingId;
      }

      // This ID is camelCase while the others use snake_case; lookup goes by the exact R.id field,
      // so it must match the layout's ID as written.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityClassifyBinding((ConstraintLayout) rootView, back, line, llTop,
          magicIndicator, titleBarRightIconButton, viewPager);
    }
    // For example, if only viewPager is absent, the message ends in ":id/viewPager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
