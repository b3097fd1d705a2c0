/*
 * Binds the checkbox, title bar, content text and button of R.layout.activity_cancel_account to
 * typed fields. inflate builds the tree and hands it to bind. bind looks up the four views in a
 * fixed order and either returns a holder with all of them set or throws, naming the first ID it
 * could not find. getRoot returns the ConstraintLayout at the top of the tree.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityCancelAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final ShapeTextView txtNext;

  /**
   * Private, so the only way to get an instance is through bind's checked lookups.
   */
  private ActivityCancelAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView txtContent, @NonNull ShapeTextView txtNext) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.titleBar = titleBar;
    this.txtContent = txtContent;
    this.txtNext = txtNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout's own root comes back; attaching, if asked, happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCancelAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so after a break it names the view that was absent.
    missingId: {
      id = R.id.checkbox;
      // findChildViewById returns a generic view that is cast to AppCompatCheckBox on assignment.
      // A view of another type under this ID throws ClassCastException instead of returning null.
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_next;
      ShapeTextView txtNext = ViewBindings.findChildViewById(rootView, id);
      if (txtNext == null) {
        break missingId;
      }

      return new ActivityCancelAccountBinding((ConstraintLayout) rootView, checkbox, titleBar,
          txtContent, txtNext);
    }
    // Turns the numeric ID into its resource name for a readable message. For example, if only the
    // button is missing, the message ends in ":id/txt_next".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
