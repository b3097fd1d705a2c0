/*
 * Binds the views of the activity_about_us layout to typed final fields so callers reach them
 * without their own lookups. Either inflate overload inflates the layout and hands its root to
 * bind. bind finds the six required children by ID in a fixed order and only then calls the
 * private constructor, so an instance never holds a null view. A missing ID, or a root that is not
 * a ConstraintLayout, makes bind throw rather than return a partial binding.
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

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DetailItemView communityNorms;

  @NonNull
  public final DetailItemView complaintReport;

  @NonNull
  public final DetailItemView relatedLicenses;

  @NonNull
  public final DetailItemView statement;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final DetailItemView userAgreement;

  private ActivityAboutUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailItemView communityNorms, @NonNull DetailItemView complaintReport,
      @NonNull DetailItemView relatedLicenses, @NonNull DetailItemView statement,
      @NonNull TitleBar titleBar, @NonNull DetailItemView userAgreement) {
    this.rootView = rootView;
    this.communityNorms = communityNorms;
    this.complaintReport = complaintReport;
    this.relatedLicenses = relatedLicenses;
    this.statement = statement;
    this.titleBar = titleBar;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params and stays detached until the caller
   * adds getRoot() itself.
   */
  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching by hand below keeps the returned view
    // the layout root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block on a missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.community_norms;
      DetailItemView communityNorms = ViewBindings.findChildViewById(rootView, id);
      if (communityNorms == null) {
        break missingId;
      }

      id = R.id.complaint_report;
      DetailItemView complaintReport = ViewBindings.findChildViewById(rootView, id);
      if (complaintReport == null) {
        break missingId;
      }

      id = R.id.related_licenses;
      DetailItemView relatedLicenses = ViewBindings.findChildViewById(rootView, id);
      if (relatedLicenses == null) {
        break missingId;
      }

      id = R.id.statement;
      DetailItemView statement = ViewBindings.findChildViewById(rootView, id);
      if (statement == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      DetailItemView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((ConstraintLayout) rootView, communityNorms,
          complaintReport, relatedLicenses, statement, titleBar, userAgreement);
    }
    // id still holds the first ID that failed in lookup order. If statement and title_bar are both
    // absent, only a name of the form package:id/statement is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
