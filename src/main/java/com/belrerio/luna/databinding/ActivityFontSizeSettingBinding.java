/*
 * Binds the font-size settings layout to typed references for its resize widget, title bar and
 * content text. The one-argument inflate builds the view tree and hands its root to bind. bind
 * looks up the three views and passes them, with the root, to the private constructor. A binding
 * is only ever built when all three lookups succeed, so each public field is non-null and keeps
 * the same view for the binding's life.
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

import com.belrerio.luna.R;
import com.belrerio.luna.widget.FontResizeView;
import com.belrerio.luna.widget.TitleBar;

public final class ActivityFontSizeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontResizeView fontResizeView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtContent;

  private ActivityFontSizeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontResizeView fontResizeView, @NonNull TitleBar titleBar,
      @NonNull AppCompatTextView txtContent) {
    this.rootView = rootView;
    this.fontResizeView = fontResizeView;
    this.titleBar = titleBar;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontSizeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontSizeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the returned view as the layout's own root rather than parent. parent
    // is still passed so the root's layout params are made for that container. Adding the view by
    // hand afterwards means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_font_size_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontSizeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, so the code after it runs only when some
    // required view is absent, with id naming that view.
    missingId: {
      id = R.id.font_resize_view;
      FontResizeView fontResizeView = ViewBindings.findChildViewById(rootView, id);
      if (fontResizeView == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root class throws
      // ClassCastException here, not the missing-view error.
      return new ActivityFontSizeSettingBinding((ConstraintLayout) rootView, fontResizeView,
          titleBar, txtContent);
    }
    // getResourceName gives the package:type/entry form. If only the title bar is missing, the
    // message ends in id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
