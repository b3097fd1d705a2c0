/*
 * Binds the item_search_engine layout, a LinearLayout holding an engine icon image and an engine
 * name text, to typed fields. The inflate overloads inflate the resource and delegate to bind.
 * bind finds the icon and the name by id and also exposes the root a second time as
 * llItemSearchEngine. It throws, naming the first missing id, if either child is absent.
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

import com.belrerio.luna.R;

public final class ItemSearchEngineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivEngineIcon;

  /**
   * Same object as the root returned by getRoot, not a child view.
   */
  @NonNull
  public final LinearLayout llItemSearchEngine;

  @NonNull
  public final AppCompatTextView tvEngineName;

  private ItemSearchEngineBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivEngineIcon, @NonNull LinearLayout llItemSearchEngine,
      @NonNull AppCompatTextView tvEngineName) {
    this.rootView = rootView;
    this.ivEngineIcon = ivEngineIcon;
    this.llItemSearchEngine = llItemSearchEngine;
    this.tvEngineName = tvEngineName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchEngineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchEngineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_engine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchEngineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_engine_icon;
      AppCompatImageView ivEngineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEngineIcon == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step cannot break out. It leaves id at
      // iv_engine_icon until the next lookup reassigns it.
      LinearLayout llItemSearchEngine = (LinearLayout) rootView;

      id = R.id.tv_engine_name;
      AppCompatTextView tvEngineName = ViewBindings.findChildViewById(rootView, id);
      if (tvEngineName == null) {
        break missingId;
      }

      return new ItemSearchEngineBinding((LinearLayout) rootView, ivEngineIcon, llItemSearchEngine,
          tvEngineName);
    }
    // id here is either iv_engine_icon or tv_engine_name, the only two lookups that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
