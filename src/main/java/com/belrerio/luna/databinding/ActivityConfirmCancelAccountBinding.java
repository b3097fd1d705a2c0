/*
 * Binds the divider, title bar and submit button of R.layout.activity_confirm_cancel_account to
 * typed fields. inflate creates the tree and hands it to bind. bind looks up the three views in
 * order and either returns a holder with all of them set or throws, naming the first missing ID.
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

public final class ActivityConfirmCancelAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so only the View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ShapeTextView txtSubmit;

  private ActivityConfirmCancelAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull View line, @NonNull TitleBar titleBar, @NonNull ShapeTextView txtSubmit) {
    this.rootView = rootView;
    this.line = line;
    this.titleBar = titleBar;
    this.txtSubmit = txtSubmit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds by hand, which keeps the layout's root as the return
    // value; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_confirm_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmCancelAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so after a break it names the view that could not be found.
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

      id = R.id.txt_submit;
      ShapeTextView txtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txtSubmit == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if the layout's root is another
      // type.
      return new ActivityConfirmCancelAccountBinding((ConstraintLayout) rootView, line, titleBar,
          txtSubmit);
    }
    // For example, if the title bar is found but txt_submit is not, the message ends in
    // ":id/txt_submit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
