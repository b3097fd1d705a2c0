/*
 * Binds eight views of the activity_watch_history layout with a LinearLayout root: a checkbox, a
 * CardView, a MagicIndicator, a TitleBar, an AppCompatTextView, two ShapeTextViews and a
 * ViewPager. The inflate overloads inflate the layout and pass it to bind. bind locates each view
 * in a fixed order and calls the private constructor only after every lookup has succeeded, so the
 * public fields are never null.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityWatchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final CardView cvBottom;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtAll;

  @NonNull
  public final ShapeTextView txtClear;

  @NonNull
  public final ShapeTextView txtDelete;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind; txtClear and txtDelete are both ShapeTextView, so
   * their argument positions must match the field order.
   */
  private ActivityWatchHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull CardView cvBottom,
      @NonNull MagicIndicator magicIndicator, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView txtAll, @NonNull ShapeTextView txtClear,
      @NonNull ShapeTextView txtDelete, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.cvBottom = cvBottom;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.txtAll = txtAll;
    this.txtClear = txtClear;
    this.txtDelete = txtDelete;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so layout parameters for the root are not derived here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the inflater returns the layout root itself rather than the parent;
    // the parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_watch_history, parent, false);
    // A null parent combined with attachToParent true fails at addView with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // A break from any check skips the return below, so control reaches the exception with id set
    // to the failed lookup.
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cv_bottom;
      CardView cvBottom = ViewBindings.findChildViewById(rootView, id);
      if (cvBottom == null) {
        break missingId;
      }

      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_all;
      AppCompatTextView txtAll = ViewBindings.findChildViewById(rootView, id);
      if (txtAll == null) {
        break missingId;
      }

      id = R.id.txt_clear;
      ShapeTextView txtClear = ViewBindings.findChildViewById(rootView, id);
      if (txtClear == null) {
        break missingId;
      }

      id = R.id.txt_delete;
      ShapeTextView txtDelete = ViewBindings.findChildViewById(rootView, id);
      if (txtDelete == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The field type is the androidx.viewpager ViewPager, not ViewPager2, so the element with id
      // viewPager must be that class or a subclass, or the assignment throws ClassCastException.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the layout's top element to be a LinearLayout; another root class throws
      // ClassCastException.
      return new ActivityWatchHistoryBinding((LinearLayout) rootView, checkbox, cvBottom,
          magicIndicator, titleBar, txtAll, txtClear, txtDelete, viewPager);
    }
    // For example, if checkbox and cv_bottom are found but magic_indicator is not, the message
    // ends with id/magic_indicator and the later five views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
