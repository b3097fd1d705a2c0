/*
 * Binds the privacy preferences layout to typed references for a ShapeLinearLayout tab row, two
 * SwitchButtons, a title bar, a ShapeTextView and a text view. inflate builds the view tree and
 * passes its root to bind. bind looks up the six ids in a fixed order and either returns a binding
 * holding all of them or throws for the first that is absent. Each field is final and non-null
 * once the binding exists.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.suke.widget.SwitchButton;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityPrivacyPreferencesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout llTab;

  @NonNull
  public final SwitchButton switchMode;

  @NonNull
  public final SwitchButton switchMode2;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView txtNext;

  @NonNull
  public final AppCompatTextView txtUsageRecord;

  private ActivityPrivacyPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout llTab, @NonNull SwitchButton switchMode,
      @NonNull SwitchButton switchMode2, @NonNull TitleBar titleBar,
      @NonNull ShapeTextView txtNext, @NonNull AppCompatTextView txtUsageRecord) {
    this.rootView = rootView;
    this.llTab = llTab;
    this.switchMode = switchMode;
    this.switchMode2 = switchMode2;
    this.titleBar = titleBar;
    this.txtNext = txtNext;
    this.txtUsageRecord = txtUsageRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root with no parent and leaves it unattached; attaching it is then up to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here so the returned view is this layout's root. Any attaching happens
    // explicitly below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_privacy_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPreferencesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_tab;
      // Here ll_tab must be a ShapeLinearLayout, while the main screen's binding reads the same id
      // name as a LinearLayout. Each binding checks only its own layout.
      ShapeLinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.switch_mode;
      SwitchButton switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      // This layout's second switch is looked up as switch_mode2, without the underscore used by
      // the push settings binding's switch_mode_2.
      id = R.id.switch_mode2;
      SwitchButton switchMode2 = ViewBindings.findChildViewById(rootView, id);
      if (switchMode2 == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_next;
      // txt_next must be a ShapeTextView; another class under this id throws ClassCastException on
      // assignment.
      ShapeTextView txtNext = ViewBindings.findChildViewById(rootView, id);
      if (txtNext == null) {
        break missingId;
      }

      id = R.id.txt_usage_record;
      AppCompatTextView txtUsageRecord = ViewBindings.findChildViewById(rootView, id);
      if (txtUsageRecord == null) {
        break missingId;
      }

      // Built only after all six null checks pass. The root must be a ConstraintLayout for this
      // cast.
      return new ActivityPrivacyPreferencesBinding((ConstraintLayout) rootView, llTab, switchMode,
          switchMode2, titleBar, txtNext, txtUsageRecord);
    }
    // A missing usage-record text, the last lookup, produces a message ending in
    // id/txt_usage_record, and only after the first five views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
