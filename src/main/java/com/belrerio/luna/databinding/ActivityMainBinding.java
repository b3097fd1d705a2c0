/*
 * Binds the main screen layout, whose root is a LinearLayout. The binding holds three FrameLayout
 * containers, a tab row and six text views. inflate turns the layout into a view tree and hands
 * its root to bind. bind resolves each view by id in declaration order and gives up on the first
 * absent one, naming it in a NullPointerException. The private constructor is reached only after
 * all ten lookups succeed, so every field refers to a real view for as long as the binding exists.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrerio.luna.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout containerStreamUrlSniffer;

  @NonNull
  public final FrameLayout containerVideoListSniffer;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final AppCompatTextView txtAi;

  @NonNull
  public final AppCompatTextView txtHotList;

  @NonNull
  public final AppCompatTextView txtMine;

  @NonNull
  public final AppCompatTextView txtSearch;

  @NonNull
  public final AppCompatTextView txtWindow;

  @NonNull
  public final AppCompatTextView txtWindowNumber;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull FrameLayout containerStreamUrlSniffer,
      @NonNull FrameLayout containerVideoListSniffer, @NonNull LinearLayout llTab,
      @NonNull AppCompatTextView txtAi, @NonNull AppCompatTextView txtHotList,
      @NonNull AppCompatTextView txtMine, @NonNull AppCompatTextView txtSearch,
      @NonNull AppCompatTextView txtWindow, @NonNull AppCompatTextView txtWindowNumber) {
    this.rootView = rootView;
    this.container = container;
    this.containerStreamUrlSniffer = containerStreamUrlSniffer;
    this.containerVideoListSniffer = containerVideoListSniffer;
    this.llTab = llTab;
    this.txtAi = txtAi;
    this.txtHotList = txtHotList;
    this.txtMine = txtMine;
    this.txtSearch = txtSearch;
    this.txtWindow = txtWindow;
    this.txtWindowNumber = txtWindowNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Unlike the other bindings here, the root type is LinearLayout, so callers get it without
    // casting.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that set the root as a content view themselves. The root is
    // created with no parent and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the returned root is the layout's top view. parent only
    // supplies layout params here and is attached below when requested.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but this call needs it non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Ten lookups share this block. Any null breaks out with id left at the id that failed, so the
    // throw below can name it.
    missingId: {
      id = R.id.container;
      // The three containers are fetched as FrameLayout. A layout that declares one of them as
      // another class fails at the assignment with ClassCastException, not with the missing-view
      // message.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.container_stream_url_sniffer;
      FrameLayout containerStreamUrlSniffer = ViewBindings.findChildViewById(rootView, id);
      if (containerStreamUrlSniffer == null) {
        break missingId;
      }

      id = R.id.container_video_list_sniffer;
      FrameLayout containerVideoListSniffer = ViewBindings.findChildViewById(rootView, id);
      if (containerVideoListSniffer == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      // ll_tab must be a LinearLayout in this layout, and it is found separately from the root
      // even though both share that class.
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.txt_ai;
      AppCompatTextView txtAi = ViewBindings.findChildViewById(rootView, id);
      if (txtAi == null) {
        break missingId;
      }

      id = R.id.txt_hot_list;
      AppCompatTextView txtHotList = ViewBindings.findChildViewById(rootView, id);
      if (txtHotList == null) {
        break missingId;
      }

      id = R.id.txt_mine;
      AppCompatTextView txtMine = ViewBindings.findChildViewById(rootView, id);
      if (txtMine == null) {
        break missingId;
      }

      id = R.id.txt_search;
      AppCompatTextView txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      id = R.id.txt_window;
      AppCompatTextView txtWindow = ViewBindings.findChildViewById(rootView, id);
      if (txtWindow == null) {
        break missingId;
      }

      id = R.id.txt_window_number;
      AppCompatTextView txtWindowNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtWindowNumber == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast to succeed; a different root class
      // throws ClassCastException at this point.
      return new ActivityMainBinding((LinearLayout) rootView, container, containerStreamUrlSniffer,
          containerVideoListSniffer, llTab, txtAi, txtHotList, txtMine, txtSearch, txtWindow,
          txtWindowNumber);
    }
    // getResourceName yields package:type/entry. For instance, a missing window counter gives a
    // message ending in id/txt_window_number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
