/*
 * Binds the user-info editing layout to typed references for an avatar image, a divider view, a
 * name row, a title bar and two text views. inflate builds the tree and forwards its root to bind.
 * bind checks the six ids in order and either constructs the binding with all of them or throws
 * for the first one missing. Fields are final and set once, so a binding never has a partly filled
 * set of views.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.smssdk.ui.companent.CircleImageView;

import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityModifyUserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtId;

  @NonNull
  public final AppCompatTextView txtName;

  private ActivityModifyUserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull View line, @NonNull LinearLayout llName,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView txtId,
      @NonNull AppCompatTextView txtName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.line = line;
    this.llName = llName;
    this.titleBar = titleBar;
    this.txtId = txtId;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so layout params on the root are not
    // generated until it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the result is this layout's root; attaching, if requested, is done next
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_modify_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      // ivAvatar is typed as the CircleImageView from the cn.smssdk package, so the layout must
      // declare that exact class under iv_avatar for the assignment to succeed.
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.line;
      // Declared as plain View, so any view class under this id is accepted; only its absence
      // fails.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      // The title bar is looked up as R.id.titleBar here, not title_bar, so this layout must give
      // it that exact id for the lookup to succeed.
      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_id;
      AppCompatTextView txtId = ViewBindings.findChildViewById(rootView, id);
      if (txtId == null) {
        break missingId;
      }

      id = R.id.txt_name;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // Built only after all six checks pass; the root must be a ConstraintLayout for the cast.
      return new ActivityModifyUserInfoBinding((ConstraintLayout) rootView, ivAvatar, line, llName,
          titleBar, txtId, txtName);
    }
    // id is whichever lookup failed. A missing name row yields a message ending in id/ll_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
