/*
 * Turns the activity_privacy_protection layout into typed view references. inflate builds the view
 * tree from the layout and hands its root to bind. bind looks up nine required children, eight
 * LinearLayouts and a TitleBar, and passes them with the root to the private constructor. An
 * instance is made only when every lookup succeeded, so each public field is non-null for the
 * binding's whole life. A layout lacking any of the ids makes bind throw rather than return a
 * partial binding.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityPrivacyProtectionBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llDsfzxqd;

  @NonNull
  public final LinearLayout llGrxxsjsm;

  @NonNull
  public final LinearLayout llPersonalizedPushSettings;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llPrivacyPreferences;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final LinearLayout llYyqxsm;

  @NonNull
  public final TitleBar titleBar;

  private ActivityPrivacyProtectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llDsfzxqd,
      @NonNull LinearLayout llGrxxsjsm, @NonNull LinearLayout llPersonalizedPushSettings,
      @NonNull LinearLayout llPrivacyPolicy, @NonNull LinearLayout llPrivacyPreferences,
      @NonNull LinearLayout llUserInfo, @NonNull LinearLayout llYyqxsm,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llDelete = llDelete;
    this.llDsfzxqd = llDsfzxqd;
    this.llGrxxsjsm = llGrxxsjsm;
    this.llPersonalizedPushSettings = llPersonalizedPushSettings;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llPrivacyPreferences = llPrivacyPreferences;
    this.llUserInfo = llUserInfo;
    this.llYyqxsm = llYyqxsm;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // container; the caller must place getRoot() in the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyProtectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false because LayoutInflater returns the parent instead of the inflated view
    // when attaching, and bind needs the layout's own root. parent is still passed so the root
    // gets layout params that suit it.
    View root = inflater.inflate(R.layout.activity_privacy_protection, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyProtectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor call and landing on
    // the throw below with id still set to the view that was not found. Lookups run in field
    // order, so only the first missing view is reported. If ll_delete is present but ll_dsfzxqd is
    // absent, the message names ll_dsfzxqd even when later ids are missing too.
    missingId: {
      id = R.id.ll_delete;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and yields null when none has the id.
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_dsfzxqd;
      LinearLayout llDsfzxqd = ViewBindings.findChildViewById(rootView, id);
      if (llDsfzxqd == null) {
        break missingId;
      }

      id = R.id.ll_grxxsjsm;
      LinearLayout llGrxxsjsm = ViewBindings.findChildViewById(rootView, id);
      if (llGrxxsjsm == null) {
        break missingId;
      }

      id = R.id.ll_personalized_push_settings;
      LinearLayout llPersonalizedPushSettings = ViewBindings.findChildViewById(rootView, id);
      if (llPersonalizedPushSettings == null) {
        break missingId;
      }

      id = R.id.ll_privacy_policy;
      LinearLayout llPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.ll_privacy_preferences;
      LinearLayout llPrivacyPreferences = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyPreferences == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.ll_yyqxsm;
      LinearLayout llYyqxsm = ViewBindings.findChildViewById(rootView, id);
      if (llYyqxsm == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityPrivacyProtectionBinding((ConstraintLayout) rootView, llDelete, llDsfzxqd,
          llGrxxsjsm, llPersonalizedPushSettings, llPrivacyPolicy, llPrivacyPreferences, llUserInfo,
          llYyqxsm, titleBar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
