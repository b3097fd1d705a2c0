/*
 * Holds typed references to the eight child views of the layout_update_item layout, among them a
 * NumberProgressBar and two ShapeTextView views. inflate inflates the layout and passes the root
 * to bind. bind looks up all eight ids in a fixed order and constructs the binding only if every
 * one resolves; otherwise it throws, naming the first missing id.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.NumberProgressBar;

/** ViewBinding 类，对应 layout 文件 layout_update_item.xml */
public final class LayoutUpdateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTop;

  @NonNull
  public final LinearLayoutCompat llBottom;

  /**
   * Typed as the NumberProgressBar from the app's widget package, so the view with id progressbar1
   * must be of that class.
   */
  @NonNull
  public final NumberProgressBar progressbar1;

  @NonNull
  public final ShapeTextView txtCancel;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final AppCompatTextView txtTitle;

  @NonNull
  public final ShapeTextView txtUpdate;

  @NonNull
  public final AppCompatTextView txtVersionName;

  /**
   * Private and reached only from bind once all eight lookups succeed, so no field is null.
   */
  private LayoutUpdateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivTop, @NonNull LinearLayoutCompat llBottom,
      @NonNull NumberProgressBar progressbar1, @NonNull ShapeTextView txtCancel,
      @NonNull AppCompatTextView txtContent, @NonNull AppCompatTextView txtTitle,
      @NonNull ShapeTextView txtUpdate, @NonNull AppCompatTextView txtVersionName) {
    this.rootView = rootView;
    this.ivTop = ivTop;
    this.llBottom = llBottom;
    this.progressbar1 = progressbar1;
    this.txtCancel = txtCancel;
    this.txtContent = txtContent;
    this.txtTitle = txtTitle;
    this.txtUpdate = txtUpdate;
    this.txtVersionName = txtVersionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the root is added only by the addView below, and only when
    // attachToParent is true. parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_update_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the id before looking it up, so a break leaves id on the view that
      // failed. With ivTop, llBottom and progressbar1 found but txt_cancel missing, the exception
      // names txt_cancel and the remaining four lookups are skipped.
      id = R.id.iv_top;
      AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.progressbar1;
      NumberProgressBar progressbar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressbar1 == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      ShapeTextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_content;
      AppCompatTextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_update;
      ShapeTextView txtUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdate == null) {
        break missingId;
      }

      id = R.id.txt_version_name;
      AppCompatTextView txtVersionName = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutUpdateItemBinding((ConstraintLayout) rootView, ivTop, llBottom,
          progressbar1, txtCancel, txtContent, txtTitle, txtUpdate, txtVersionName);
    }
    // getResourceName turns the int id into its resource name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
