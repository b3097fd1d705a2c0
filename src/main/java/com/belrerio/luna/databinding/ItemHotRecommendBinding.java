/*
 * Binds the item_hot_recommend layout, a LinearLayout root with a RoundedImageView and two
 * AppCompatTextView fields; inflate creates the tree, adds it to a parent if asked, and passes it
 * to bind, which looks up each view and either builds the binding or throws.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;
import com.belrerio.luna.widget.RoundedImageView;

public final class ItemHotRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView ivImage;

  @NonNull
  public final AppCompatTextView txtIntroduction;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Arguments arrive already checked as non-null by bind.
   */
  private ItemHotRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivImage, @NonNull AppCompatTextView txtIntroduction,
      @NonNull AppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.txtIntroduction = txtIntroduction;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView by hand keeps the LayoutParams from parent
    // without the inflater attaching the view.
    View root = inflater.inflate(R.layout.item_hot_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_image;
      RoundedImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // txt_introduction is looked up only after iv_image succeeds, so if both are absent the
      // error names iv_image.
      id = R.id.txt_introduction;
      AppCompatTextView txtIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (txtIntroduction == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all three views exist.
      return new ItemHotRecommendBinding((LinearLayout) rootView, ivImage, txtIntroduction,
          txtTitle);
    }
    // id holds the last value written, which belongs to the missing view, and is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
