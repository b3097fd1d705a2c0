/*
 * Binds the views of the layout_tag_item layout: a close icon, a shape-styled container and a
 * label text. inflate inflates the layout and passes the root to bind. bind looks up the three
 * children by id and stops at the first one missing; otherwise it returns a binding whose fields
 * all point into that one view tree.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.belrerio.luna.R;

/** ViewBinding 类，对应 layout 文件 layout_tag_item.xml */
public final class LayoutTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivLabelClose;

  @NonNull
  public final ShapeLinearLayout llTag;

  @NonNull
  public final AppCompatTextView txtLabelName;

  /**
   * Reached only from bind after all three lookups succeed, so every field is non-null as
   * annotated.
   */
  private LayoutTagItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivLabelClose, @NonNull ShapeLinearLayout llTag,
      @NonNull AppCompatTextView txtLabelName) {
    this.rootView = rootView;
    this.ivLabelClose = ivLabelClose;
    this.llTag = llTag;
    this.txtLabelName = txtLabelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, so the addView below is the only
    // place the root gets added. parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTagItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_label_close;
      AppCompatImageView ivLabelClose = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelClose == null) {
        break missingId;
      }

      id = R.id.ll_tag;
      ShapeLinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.txt_label_name;
      AppCompatTextView txtLabelName = ViewBindings.findChildViewById(rootView, id);
      if (txtLabelName == null) {
        break missingId;
      }

      return new LayoutTagItemBinding((LinearLayout) rootView, ivLabelClose, llTag, txtLabelName);
    }
    // For example, if iv_label_close and ll_tag are found but txt_label_name is not, id still
    // holds R.id.txt_label_name and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
