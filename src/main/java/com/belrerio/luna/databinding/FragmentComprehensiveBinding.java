/*
 * Binds the fragment_comprehensive layout, a ConstraintLayout root, to 27 typed public final
 * fields for its child views. Instances come only from inflate or bind: inflate creates the view
 * tree detached, attaches it when asked and passes the root to bind. bind resolves the children in
 * alphabetical ID order, keeping the current ID so the first absent view can be named in the
 * exception. The binding is built only when every view is present. Several fields use widget
 * classes from a library or the app (ShapeLinearLayout, RoundedImageView), so the layout must
 * declare those exact classes or subclasses for the casts to succeed.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.RoundedImageView;

/**
 * A view binding class for the layout file R.layout.fragment_comprehensive
 */
public final class FragmentComprehensiveBinding implements ViewBinding {
  /**
   * Handed out by getRoot; bind casts the given view to ConstraintLayout, so another root type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * RoundedImageView is the app's own widget class; moving or renaming it breaks the cast in bind.
   */
  @NonNull
  public final RoundedImageView ivShortVideo;

  @NonNull
  public final LinearLayout llFinance;

  /**
   * ShapeLinearLayout comes from the com.hjq.shape library; ll_finance_root must be declared with
   * that type, not plain LinearLayout, or bind throws ClassCastException.
   */
  @NonNull
  public final ShapeLinearLayout llFinanceRoot;

  @NonNull
  public final ShapeLinearLayout llHotRecommend;

  @NonNull
  public final ShapeLinearLayout llMusic;

  /**
   * llPhrase and llPhraseRoot are separate IDs of different types (LinearLayout and
   * ShapeLinearLayout); likewise for the Finance, Rm and Tj pairs.
   */
  @NonNull
  public final LinearLayout llPhrase;

  @NonNull
  public final ShapeLinearLayout llPhraseRoot;

  @NonNull
  public final LinearLayout llRm;

  @NonNull
  public final ShapeLinearLayout llRmRoot;

  @NonNull
  public final LinearLayout llShort;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llTj;

  @NonNull
  public final ShapeLinearLayout llTjRoom;

  /**
   * This class only holds the four RecyclerViews; it sets no adapter or layout manager on them.
   */
  @NonNull
  public final RecyclerView recyclerViewHotRecommend;

  @NonNull
  public final RecyclerView recyclerViewHotSearchList;

  @NonNull
  public final RecyclerView recyclerViewMusic;

  @NonNull
  public final RecyclerView recyclerViewShortVideo;

  /**
   * The only RelativeLayout in the binding; the cast in bind requires rl_hot_recommend to be
   * declared as one.
   */
  @NonNull
  public final RelativeLayout rlHotRecommend;

  /**
   * Nine AppCompatTextView fields follow; bind pairs each with its own txt_ ID.
   */
  @NonNull
  public final AppCompatTextView txtFinance;

  @NonNull
  public final AppCompatTextView txtHotRecommend;

  @NonNull
  public final AppCompatTextView txtMusic;

  @NonNull
  public final AppCompatTextView txtMusicAll;

  @NonNull
  public final AppCompatTextView txtPhrase;

  @NonNull
  public final AppCompatTextView txtRecommendShortVideo;

  @NonNull
  public final AppCompatTextView txtRm;

  @NonNull
  public final AppCompatTextView txtShortVideoAll;

  @NonNull
  public final AppCompatTextView txtTj;

  /**
   * The parameter order must match the call in bind exactly: many parameters share a type (nine
   * AppCompatTextView, four RecyclerView, five ShapeLinearLayout), so a swap would still compile
   * and bind the wrong view to a field.
   */
  private FragmentComprehensiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivShortVideo, @NonNull LinearLayout llFinance,
      @NonNull ShapeLinearLayout llFinanceRoot, @NonNull ShapeLinearLayout llHotRecommend,
      @NonNull ShapeLinearLayout llMusic, @NonNull LinearLayout llPhrase,
      @NonNull ShapeLinearLayout llPhraseRoot, @NonNull LinearLayout llRm,
      @NonNull ShapeLinearLayout llRmRoot, @NonNull LinearLayout llShort,
      @NonNull LinearLayout llTab, @NonNull LinearLayout llTj,
      @NonNull ShapeLinearLayout llTjRoom, @NonNull RecyclerView recyclerViewHotRecommend,
      @NonNull RecyclerView recyclerViewHotSearchList, @NonNull RecyclerView recyclerViewMusic,
      @NonNull RecyclerView recyclerViewShortVideo, @NonNull RelativeLayout rlHotRecommend,
      @NonNull AppCompatTextView txtFinance, @NonNull AppCompatTextView txtHotRecommend,
      @NonNull AppCompatTextView txtMusic, @NonNull AppCompatTextView txtMusicAll,
      @NonNull AppCompatTextView txtPhrase, @NonNull AppCompatTextView txtRecommendShortVideo,
      @NonNull AppCompatTextView txtRm, @NonNull AppCompatTextView txtShortVideoAll,
      @NonNull AppCompatTextView txtTj) {
    this.rootView = rootView;
    this.ivShortVideo = ivShortVideo;
    this.llFinance = llFinance;
    this.llFinanceRoot = llFinanceRoot;
    this.llHotRecommend = llHotRecommend;
    this.llMusic = llMusic;
    this.llPhrase = llPhrase;
    this.llPhraseRoot = llPhraseRoot;
    this.llRm = llRm;
    this.llRmRoot = llRmRoot;
    this.llShort = llShort;
    this.llTab = llTab;
    this.llTj = llTj;
    this.llTjRoom = llTjRoom;
    this.recyclerViewHotRecommend = recyclerViewHotRecommend;
    this.recyclerViewHotSearchList = recyclerViewHotSearchList;
    this.recyclerViewMusic = recyclerViewMusic;
    this.recyclerViewShortVideo = recyclerViewShortVideo;
    this.rlHotRecommend = rlHotRecommend;
    this.txtFinance = txtFinance;
    this.txtHotRecommend = txtHotRecommend;
    this.txtMusic = txtMusic;
    this.txtMusicAll = txtMusicAll;
    this.txtPhrase = txtPhrase;
    this.txtRecommendShortVideo = txtRecommendShortVideo;
    this.txtRm = txtRm;
    this.txtShortVideoAll = txtShortVideoAll;
    this.txtTj = txtTj;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached.
   */
  @NonNull
  public static FragmentComprehensiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComprehensiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root and not the parent; when a parent
    // is given it still supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_comprehensive, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComprehensiveBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was not found.
    int id;
    // Every failed lookup breaks out to the error path; the return is reached only when all 27
    // views were found.
    missingId: {
      id = R.id.iv_short_video;
      // findChildViewById searches below rootView; a view with this ID but another class causes
      // ClassCastException here rather than the missing-view error.
      RoundedImageView ivShortVideo = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivShortVideo == null) {
        break missingId;
      }

      id = R.id.ll_finance;
      LinearLayout llFinance = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFinance == null) {
        break missingId;
      }

      id = R.id.ll_finance_root;
      // Cast to the library type, so ll_finance_root must be a ShapeLinearLayout or subclass in
      // the layout.
      ShapeLinearLayout llFinanceRoot = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFinanceRoot == null) {
        break missingId;
      }

      id = R.id.ll_hot_recommend;
      ShapeLinearLayout llHotRecommend = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHotRecommend == null) {
        break missingId;
      }

      id = R.id.ll_music;
      ShapeLinearLayout llMusic = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMusic == null) {
        break missingId;
      }

      id = R.id.ll_phrase;
      LinearLayout llPhrase = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPhrase == null) {
        break missingId;
      }

      id = R.id.ll_phrase_root;
      ShapeLinearLayout llPhraseRoot = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPhraseRoot == null) {
        break missingId;
      }

      id = R.id.ll_rm;
      LinearLayout llRm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRm == null) {
        break missingId;
      }

      id = R.id.ll_rm_root;
      ShapeLinearLayout llRmRoot = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRmRoot == null) {
        break missingId;
      }

      id = R.id.ll_short;
      LinearLayout llShort = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llShort == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_tj;
      LinearLayout llTj = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTj == null) {
        break missingId;
      }

      id = R.id.ll_tj_room;
      ShapeLinearLayout llTjRoom = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTjRoom == null) {
        break missingId;
      }

      id = R.id.recycler_view_hot_recommend;
      // First of four list lookups; the recycler_view_ IDs are checked alphabetically,
      // hot_recommend before hot_search_list.
      RecyclerView recyclerViewHotRecommend = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHotRecommend == null) {
        break missingId;
      }

      id = R.id.recycler_view_hot_search_list;
      RecyclerView recyclerViewHotSearchList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHotSearchList == null) {
        break missingId;
      }

      id = R.id.recycler_view_music;
      RecyclerView recyclerViewMusic = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMusic == null) {
        break missingId;
      }

      id = R.id.recycler_view_short_video;
      RecyclerView recyclerViewShortVideo = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewShortVideo == null) {
        break missingId;
      }

      id = R.id.rl_hot_recommend;
      // The cast requires rl_hot_recommend to be a RelativeLayout or subclass.
      RelativeLayout rlHotRecommend = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlHotRecommend == null) {
        break missingId;
      }

      id = R.id.txt_finance;
      AppCompatTextView txtFinance = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtFinance == null) {
        break missingId;
      }

      id = R.id.txt_hot_recommend;
      AppCompatTextView txtHotRecommend = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtHotRecommend == null) {
        break missingId;
      }

      id = R.id.txt_music;
      AppCompatTextView txtMusic = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMusic == null) {
        break missingId;
      }

      id = R.id.txt_music_all;
      AppCompatTextView txtMusicAll = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMusicAll == null) {
        break missingId;
      }

      id = R.id.txt_phrase;
      AppCompatTextView txtPhrase = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPhrase == null) {
        break missingId;
      }

      id = R.id.txt_recommend_short_video;
      // A null here means every earlier view was found; the exception will name
      // txt_recommend_short_video.
      AppCompatTextView txtRecommendShortVideo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRecommendShortVideo == null) {
        break missingId;
      }

      id = R.id.txt_rm;
      AppCompatTextView txtRm = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRm == null) {
        break missingId;
      }

      id = R.id.txt_short_video_all;
      AppCompatTextView txtShortVideoAll = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtShortVideoAll == null) {
        break missingId;
      }

      id = R.id.txt_tj;
      // Last lookup; after it all 27 locals are non-null.
      AppCompatTextView txtTj = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtTj == null) {
        break missingId;
      }

      // The cast of rootView assumes the layout's top element is a ConstraintLayout; the arguments
      // follow the constructor's parameter order one for one.
      return new FragmentComprehensiveBinding((ConstraintLayout) rootView, ivShortVideo, llFinance,
          llFinanceRoot, llHotRecommend, llMusic, llPhrase, llPhraseRoot, llRm, llRmRoot, llShort,
          llTab, llTj, llTjRoom, recyclerViewHotRecommend, recyclerViewHotSearchList,
          recyclerViewMusic, recyclerViewShortVideo, rlHotRecommend, txtFinance, txtHotRecommend,
          txtMusic, txtMusicAll, txtPhrase, txtRecommendShortVideo, txtRm, txtShortVideoAll, txtTj);
    }
    // getResourceName turns the failed int ID into a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null; when several views are absent only the first in lookup
    // order is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
