/*
 * Wraps the fragment_mine layout so a caller gets typed, non-null references to each view it needs
 * without calling findViewById itself. Instances come from inflate, which inflates the layout and
 * can add it to a parent, or from bind, which works on a view tree that already exists; both
 * inflate overloads end in bind. bind looks up each id in a fixed order and stops at the first one
 * that is absent, throwing with that id's resource name, so an instance is only built when every
 * listed view was found. The object holds no state besides these final references and the root
 * they were found under.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.smssdk.ui.companent.CircleImageView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;

/**
 * Every field is final and set once in the private constructor, so a binding never changes which
 * views it points at. If the layout is inflated again, a new binding must be made from the new
 * root; the old one keeps pointing at the old views.
 */
public final class FragmentMineBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot. bind fills it by casting the view it was given, so
     * the layout's top element has to be a RelativeLayout or bind fails with a ClassCastException
     * after all lookups have passed.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout clNoData;

    @NonNull
    public final ConstraintLayout clUserInfo;

    /**
     * Declared as CircleImageView rather than a plain image view. bind assigns the lookup result
     * to a local of this type, so if the layout element with this id were some other class, bind
     * would throw a ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final CircleImageView ivAvatar;

    @NonNull
    public final AppCompatImageView ivCsm;

    @NonNull
    public final AppCompatImageView ivDiamond;

    @NonNull
    public final AppCompatImageView ivDiamond2;

    @NonNull
    public final AppCompatImageView ivDiamond3;

    @NonNull
    public final AppCompatImageView ivDiamondTask;

    /**
     * The image fields here and the layout and text fields further down share suffixes such as
     * Fjap, Jkd and Qlx. The pairing is by name only; nothing in this class links one view to
     * another, and each is found by its own id.
     */
    @NonNull
    public final AppCompatImageView ivFjap;

    @NonNull
    public final AppCompatImageView ivJkd;

    @NonNull
    public final AppCompatImageView ivNoData;

    @NonNull
    public final AppCompatImageView ivNovel;

    @NonNull
    public final AppCompatImageView ivQlx;

    @NonNull
    public final AppCompatImageView ivSetting;

    @NonNull
    public final AppCompatImageView ivShortVideo;

    @NonNull
    public final AppCompatImageView ivTask;

    @NonNull
    public final AppCompatImageView ivVideo;

    @NonNull
    public final AppCompatImageView ivWpkjdh;

    /**
     * ivWpkjdh and ivWpkjdh2 are separate ids with separate lookups; the trailing digit does not
     * make one depend on the other.
     */
    @NonNull
    public final AppCompatImageView ivWpkjdh2;

    @NonNull
    public final AppCompatImageView ivYpjs;

    @NonNull
    public final AppCompatImageView ivYxph;

    @NonNull
    public final LinearLayout llCsm;

    @NonNull
    public final LinearLayout llFjap;

    @NonNull
    public final LinearLayout llJkd;

    @NonNull
    public final LinearLayout llLogin;

    /**
     * ShapeLinearLayout is still a view group that can hold children, but its type differs from
     * the plain LinearLayout fields around it, and the layout element must match it for bind to
     * succeed.
     */
    @NonNull
    public final ShapeLinearLayout llMineService;

    @NonNull
    public final LinearLayout llPleaseLogin;

    @NonNull
    public final LinearLayout llQlx;

    @NonNull
    public final ShapeLinearLayout llSiteNavigation;

    @NonNull
    public final LinearLayout llSj;

    @NonNull
    public final LinearLayout llSq;

    @NonNull
    public final LinearLayout llTab;

    /**
     * Despite the ll prefix, this field is typed as a ShapeConstraintLayout, not a LinearLayout.
     * Code that casts it or builds layout params for its children has to go by that type.
     */
    @NonNull
    public final ShapeConstraintLayout llWatchHistory;

    @NonNull
    public final LinearLayout llWdrw;

    @NonNull
    public final LinearLayout llWh;

    @NonNull
    public final LinearLayout llWp;

    @NonNull
    public final LinearLayout llXz;

    @NonNull
    public final LinearLayout llYjfk;

    @NonNull
    public final LinearLayout llYjms;

    @NonNull
    public final LinearLayout llYq;

    @NonNull
    public final LinearLayout llYxph;

    @NonNull
    public final LinearLayout llZt;

    /**
     * The binding only holds this reference. It sets no adapter or layout manager, so the owning
     * screen must attach both before the list can show anything.
     */
    @NonNull
    public final RecyclerView recyclerViewWatchHistory;

    @NonNull
    public final RelativeLayout rlNovel;

    @NonNull
    public final RelativeLayout rlShortVideo;

    @NonNull
    public final RelativeLayout rlVideo;

    @NonNull
    public final RelativeLayout rlZsdh;

    @NonNull
    public final AppCompatTextView txtCsm;

    @NonNull
    public final AppCompatTextView txtDiamond;

    @NonNull
    public final AppCompatTextView txtDiamondAll;

    @NonNull
    public final AppCompatTextView txtFjap;

    @NonNull
    public final AppCompatTextView txtJkd;

    @NonNull
    public final AppCompatTextView txtLocation;

    /**
     * txtLogin and txtLogin2 are both ShapeTextView, unlike the AppCompatTextView fields around
     * them, and each has its own required id.
     */
    @NonNull
    public final ShapeTextView txtLogin;

    @NonNull
    public final ShapeTextView txtLogin2;

    @NonNull
    public final AppCompatTextView txtName;

    @NonNull
    public final AppCompatTextView txtNoData;

    @NonNull
    public final AppCompatTextView txtNovel;

    @NonNull
    public final AppCompatTextView txtQlx;

    @NonNull
    public final AppCompatTextView txtShortVideo;

    @NonNull
    public final AppCompatTextView txtToSearch;

    @NonNull
    public final AppCompatTextView txtVideo;

    @NonNull
    public final AppCompatTextView txtWatchHistory;

    @NonNull
    public final AppCompatTextView txtWatchHistoryAll;

    @NonNull
    public final AppCompatTextView txtYxph;

    /**
     * Private, so bind is the only way to build an instance. Every object a caller holds has
     * therefore passed all of bind's null checks.
     */
    private FragmentMineBinding(@NonNull RelativeLayout rootView,
            @NonNull ConstraintLayout clNoData, @NonNull ConstraintLayout clUserInfo,
            @NonNull CircleImageView ivAvatar, @NonNull AppCompatImageView ivCsm,
            @NonNull AppCompatImageView ivDiamond, @NonNull AppCompatImageView ivDiamond2,
            @NonNull AppCompatImageView ivDiamond3, @NonNull AppCompatImageView ivDiamondTask,
            @NonNull AppCompatImageView ivFjap, @NonNull AppCompatImageView ivJkd,
            @NonNull AppCompatImageView ivNoData, @NonNull AppCompatImageView ivNovel,
            @NonNull AppCompatImageView ivQlx, @NonNull AppCompatImageView ivSetting,
            @NonNull AppCompatImageView ivShortVideo, @NonNull AppCompatImageView ivTask,
            @NonNull AppCompatImageView ivVideo, @NonNull AppCompatImageView ivWpkjdh,
            @NonNull AppCompatImageView ivWpkjdh2, @NonNull AppCompatImageView ivYpjs,
            @NonNull AppCompatImageView ivYxph, @NonNull LinearLayout llCsm,
            @NonNull LinearLayout llFjap, @NonNull LinearLayout llJkd,
            @NonNull LinearLayout llLogin, @NonNull ShapeLinearLayout llMineService,
            @NonNull LinearLayout llPleaseLogin, @NonNull LinearLayout llQlx,
            @NonNull ShapeLinearLayout llSiteNavigation, @NonNull LinearLayout llSj,
            @NonNull LinearLayout llSq, @NonNull LinearLayout llTab,
            @NonNull ShapeConstraintLayout llWatchHistory, @NonNull LinearLayout llWdrw,
            @NonNull LinearLayout llWh, @NonNull LinearLayout llWp, @NonNull LinearLayout llXz,
            @NonNull LinearLayout llYjfk, @NonNull LinearLayout llYjms, @NonNull LinearLayout llYq,
            @NonNull LinearLayout llYxph, @NonNull LinearLayout llZt,
            @NonNull RecyclerView recyclerViewWatchHistory, @NonNull RelativeLayout rlNovel,
            @NonNull RelativeLayout rlShortVideo, @NonNull RelativeLayout rlVideo,
            @NonNull RelativeLayout rlZsdh, @NonNull AppCompatTextView txtCsm,
            @NonNull AppCompatTextView txtDiamond, @NonNull AppCompatTextView txtDiamondAll,
            @NonNull AppCompatTextView txtFjap, @NonNull AppCompatTextView txtJkd,
            @NonNull AppCompatTextView txtLocation, @NonNull ShapeTextView txtLogin,
            @NonNull ShapeTextView txtLogin2, @NonNull AppCompatTextView txtName,
            @NonNull AppCompatTextView txtNoData, @NonNull AppCompatTextView txtNovel,
            @NonNull AppCompatTextView txtQlx, @NonNull AppCompatTextView txtShortVideo,
            @NonNull AppCompatTextView txtToSearch, @NonNull AppCompatTextView txtVideo,
            @NonNull AppCompatTextView txtWatchHistory, @NonNull AppCompatTextView txtWatchHistoryAll,
            @NonNull AppCompatTextView txtYxph) {
        // Plain field copies. The constructor does no checks of its own and relies on bind having
        // rejected nulls before calling it.
        this.rootView = rootView;
        this.clNoData = clNoData;
        this.clUserInfo = clUserInfo;
        this.ivAvatar = ivAvatar;
        this.ivCsm = ivCsm;
        this.ivDiamond = ivDiamond;
        this.ivDiamond2 = ivDiamond2;
        this.ivDiamond3 = ivDiamond3;
        this.ivDiamondTask = ivDiamondTask;
        this.ivFjap = ivFjap;
        this.ivJkd = ivJkd;
        this.ivNoData = ivNoData;
        this.ivNovel = ivNovel;
        this.ivQlx = ivQlx;
        this.ivSetting = ivSetting;
        this.ivShortVideo = ivShortVideo;
        this.ivTask = ivTask;
        this.ivVideo = ivVideo;
        this.ivWpkjdh = ivWpkjdh;
        this.ivWpkjdh2 = ivWpkjdh2;
        this.ivYpjs = ivYpjs;
        this.ivYxph = ivYxph;
        this.llCsm = llCsm;
        this.llFjap = llFjap;
        this.llJkd = llJkd;
        this.llLogin = llLogin;
        this.llMineService = llMineService;
        this.llPleaseLogin = llPleaseLogin;
        this.llQlx = llQlx;
        this.llSiteNavigation = llSiteNavigation;
        this.llSj = llSj;
        this.llSq = llSq;
        this.llTab = llTab;
        this.llWatchHistory = llWatchHistory;
        this.llWdrw = llWdrw;
        this.llWh = llWh;
        this.llWp = llWp;
        this.llXz = llXz;
        this.llYjfk = llYjfk;
        this.llYjms = llYjms;
        this.llYq = llYq;
        this.llYxph = llYxph;
        this.llZt = llZt;
        this.recyclerViewWatchHistory = recyclerViewWatchHistory;
        this.rlNovel = rlNovel;
        this.rlShortVideo = rlShortVideo;
        this.rlVideo = rlVideo;
        this.rlZsdh = rlZsdh;
        this.txtCsm = txtCsm;
        this.txtDiamond = txtDiamond;
        this.txtDiamondAll = txtDiamondAll;
        this.txtFjap = txtFjap;
        this.txtJkd = txtJkd;
        this.txtLocation = txtLocation;
        this.txtLogin = txtLogin;
        this.txtLogin2 = txtLogin2;
        this.txtName = txtName;
        this.txtNoData = txtNoData;
        this.txtNovel = txtNovel;
        this.txtQlx = txtQlx;
        this.txtShortVideo = txtShortVideo;
        this.txtToSearch = txtToSearch;
        this.txtVideo = txtVideo;
        this.txtWatchHistory = txtWatchHistory;
        this.txtWatchHistoryAll = txtWatchHistoryAll;
        this.txtYxph = txtYxph;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same root on every call. This is the view a fragment hands back from its
        // view-creation step or adds to a container.
        return rootView;
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is inflated without a parent. Its layout_
        // attributes then cannot be resolved against a parent, and whoever adds the view later
        // decides its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true. With attach true,
        // LayoutInflater would return the parent rather than the layout's own root, and bind needs
        // that root. Passing the parent here still lets it build matching layout params for the
        // root.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            // The view is added after inflation and before any lookup, so a failure in bind can
            // leave the view already attached to the parent.
            parent.addView(root);
        }
        // Both inflate paths end here, so an inflated layout goes through the same checks as a
        // view tree handed straight to bind.
        return bind(root);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the exception below can name the missing view.
        int id;
        // Any break out of this labeled block skips the return at its end and falls through to the
        // throw. The block is left normally only by the return, once every view has been found.
        missingId: {
            // Lookups run in a fixed order and the first null one wins. If both cl_no_data and
            // txt_name were missing, the message would name cl_no_data, because it is checked
            // first and the break stops any later lookup.
            id = R.id.cl_no_data;
            // findChildViewById searches below rootView rather than matching rootView itself, so
            // these ids are expected on descendants of the root.
            ConstraintLayout clNoData = ViewBindings.findChildViewById(rootView, id);
            if (clNoData == null) {
                break missingId;
            }

            id = R.id.cl_user_info;
            ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (clUserInfo == null) {
                break missingId;
            }

            // Assigning the result to a CircleImageView local is where a wrong element type in the
            // layout shows up, as a ClassCastException thrown from bind rather than as a
            // missing-view error.
            id = R.id.iv_avatar;
            CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_csm;
            AppCompatImageView ivCsm = ViewBindings.findChildViewById(rootView, id);
            if (ivCsm == null) {
                break missingId;
            }

            id = R.id.iv_diamond;
            AppCompatImageView ivDiamond = ViewBindings.findChildViewById(rootView, id);
            if (ivDiamond == null) {
                break missingId;
            }

            id = R.id.iv_diamond2;
            AppCompatImageView ivDiamond2 = ViewBindings.findChildViewById(rootView, id);
            if (ivDiamond2 == null) {
                break missingId;
            }

            id = R.id.iv_diamond3;
            AppCompatImageView ivDiamond3 = ViewBindings.findChildViewById(rootView, id);
            if (ivDiamond3 == null) {
                break missingId;
            }

            id = R.id.iv_diamond_task;
            AppCompatImageView ivDiamondTask = ViewBindings.findChildViewById(rootView, id);
            if (ivDiamondTask == null) {
                break missingId;
            }

            id = R.id.iv_fjap;
            AppCompatImageView ivFjap = ViewBindings.findChildViewById(rootView, id);
            if (ivFjap == null) {
                break missingId;
            }

            id = R.id.iv_jkd;
            AppCompatImageView ivJkd = ViewBindings.findChildViewById(rootView, id);
            if (ivJkd == null) {
                break missingId;
            }

            // The no-data image, text and container are each required, even though they may be
            // hidden at run time. A view that is present but gone still passes, because only a
            // null result breaks out.
            id = R.id.iv_no_data;
            AppCompatImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
            if (ivNoData == null) {
                break missingId;
            }

            id = R.id.iv_novel;
            AppCompatImageView ivNovel = ViewBindings.findChildViewById(rootView, id);
            if (ivNovel == null) {
                break missingId;
            }

            id = R.id.iv_qlx;
            AppCompatImageView ivQlx = ViewBindings.findChildViewById(rootView, id);
            if (ivQlx == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.iv_short_video;
            AppCompatImageView ivShortVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivShortVideo == null) {
                break missingId;
            }

            id = R.id.iv_task;
            AppCompatImageView ivTask = ViewBindings.findChildViewById(rootView, id);
            if (ivTask == null) {
                break missingId;
            }

            id = R.id.iv_video;
            AppCompatImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivVideo == null) {
                break missingId;
            }

            id = R.id.iv_wpkjdh;
            AppCompatImageView ivWpkjdh = ViewBindings.findChildViewById(rootView, id);
            if (ivWpkjdh == null) {
                break missingId;
            }

            id = R.id.iv_wpkjdh2;
            AppCompatImageView ivWpkjdh2 = ViewBindings.findChildViewById(rootView, id);
            if (ivWpkjdh2 == null) {
                break missingId;
            }

            id = R.id.iv_ypjs;
            AppCompatImageView ivYpjs = ViewBindings.findChildViewById(rootView, id);
            if (ivYpjs == null) {
                break missingId;
            }

            id = R.id.iv_yxph;
            AppCompatImageView ivYxph = ViewBindings.findChildViewById(rootView, id);
            if (ivYxph == null) {
                break missingId;
            }

            id = R.id.ll_csm;
            LinearLayout llCsm = ViewBindings.findChildViewById(rootView, id);
            if (llCsm == null) {
                break missingId;
            }

            id = R.id.ll_fjap;
            LinearLayout llFjap = ViewBindings.findChildViewById(rootView, id);
            if (llFjap == null) {
                break missingId;
            }

            id = R.id.ll_jkd;
            LinearLayout llJkd = ViewBindings.findChildViewById(rootView, id);
            if (llJkd == null) {
                break missingId;
            }

            id = R.id.ll_login;
            LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
            if (llLogin == null) {
                break missingId;
            }

            // Same pattern as the plain layouts: set id, look up, break on null. Only the declared
            // local type differs, and it must match the element in the layout.
            id = R.id.ll_mine_service;
            ShapeLinearLayout llMineService = ViewBindings.findChildViewById(rootView, id);
            if (llMineService == null) {
                break missingId;
            }

            id = R.id.ll_please_login;
            LinearLayout llPleaseLogin = ViewBindings.findChildViewById(rootView, id);
            if (llPleaseLogin == null) {
                break missingId;
            }

            id = R.id.ll_qlx;
            LinearLayout llQlx = ViewBindings.findChildViewById(rootView, id);
            if (llQlx == null) {
                break missingId;
            }

            id = R.id.ll_site_navigation;
            ShapeLinearLayout llSiteNavigation = ViewBindings.findChildViewById(rootView, id);
            if (llSiteNavigation == null) {
                break missingId;
            }

            id = R.id.ll_sj;
            LinearLayout llSj = ViewBindings.findChildViewById(rootView, id);
            if (llSj == null) {
                break missingId;
            }

            id = R.id.ll_sq;
            LinearLayout llSq = ViewBindings.findChildViewById(rootView, id);
            if (llSq == null) {
                break missingId;
            }

            id = R.id.ll_tab;
            LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
            if (llTab == null) {
                break missingId;
            }

            // The local type is ShapeConstraintLayout, matching the field, so the layout element
            // with id ll_watch_history must be of that class.
            id = R.id.ll_watch_history;
            ShapeConstraintLayout llWatchHistory = ViewBindings.findChildViewById(rootView, id);
            if (llWatchHistory == null) {
                break missingId;
            }

            id = R.id.ll_wdrw;
            LinearLayout llWdrw = ViewBindings.findChildViewById(rootView, id);
            if (llWdrw == null) {
                break missingId;
            }

            id = R.id.ll_wh;
            LinearLayout llWh = ViewBindings.findChildViewById(rootView, id);
            if (llWh == null) {
                break missingId;
            }

            id = R.id.ll_wp;
            LinearLayout llWp = ViewBindings.findChildViewById(rootView, id);
            if (llWp == null) {
                break missingId;
            }

            id = R.id.ll_xz;
            LinearLayout llXz = ViewBindings.findChildViewById(rootView, id);
            if (llXz == null) {
                break missingId;
            }

            id = R.id.ll_yjfk;
            LinearLayout llYjfk = ViewBindings.findChildViewById(rootView, id);
            if (llYjfk == null) {
                break missingId;
            }

            id = R.id.ll_yjms;
            LinearLayout llYjms = ViewBindings.findChildViewById(rootView, id);
            if (llYjms == null) {
                break missingId;
            }

            id = R.id.ll_yq;
            LinearLayout llYq = ViewBindings.findChildViewById(rootView, id);
            if (llYq == null) {
                break missingId;
            }

            id = R.id.ll_yxph;
            LinearLayout llYxph = ViewBindings.findChildViewById(rootView, id);
            if (llYxph == null) {
                break missingId;
            }

            id = R.id.ll_zt;
            LinearLayout llZt = ViewBindings.findChildViewById(rootView, id);
            if (llZt == null) {
                break missingId;
            }

            // Resolved like any other view. No adapter or layout manager is checked here, so the
            // list only needs to exist for bind to pass.
            id = R.id.recycler_view_watch_history;
            RecyclerView recyclerViewWatchHistory = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewWatchHistory == null) {
                break missingId;
            }

            id = R.id.rl_novel;
            RelativeLayout rlNovel = ViewBindings.findChildViewById(rootView, id);
            if (rlNovel == null) {
                break missingId;
            }

            id = R.id.rl_short_video;
            RelativeLayout rlShortVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlShortVideo == null) {
                break missingId;
            }

            id = R.id.rl_video;
            RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlVideo == null) {
                break missingId;
            }

            id = R.id.rl_zsdh;
            RelativeLayout rlZsdh = ViewBindings.findChildViewById(rootView, id);
            if (rlZsdh == null) {
                break missingId;
            }

            id = R.id.txt_csm;
            AppCompatTextView txtCsm = ViewBindings.findChildViewById(rootView, id);
            if (txtCsm == null) {
                break missingId;
            }

            id = R.id.txt_diamond;
            AppCompatTextView txtDiamond = ViewBindings.findChildViewById(rootView, id);
            if (txtDiamond == null) {
                break missingId;
            }

            id = R.id.txt_diamond_all;
            AppCompatTextView txtDiamondAll = ViewBindings.findChildViewById(rootView, id);
            if (txtDiamondAll == null) {
                break missingId;
            }

            id = R.id.txt_fjap;
            AppCompatTextView txtFjap = ViewBindings.findChildViewById(rootView, id);
            if (txtFjap == null) {
                break missingId;
            }

            id = R.id.txt_jkd;
            AppCompatTextView txtJkd = ViewBindings.findChildViewById(rootView, id);
            if (txtJkd == null) {
                break missingId;
            }

            id = R.id.txt_location;
            AppCompatTextView txtLocation = ViewBindings.findChildViewById(rootView, id);
            if (txtLocation == null) {
                break missingId;
            }

            // txt_login and txt_login2 are looked up separately; if only the second is missing, id
            // holds txt_login2 when the block is left.
            id = R.id.txt_login;
            ShapeTextView txtLogin = ViewBindings.findChildViewById(rootView, id);
            if (txtLogin == null) {
                break missingId;
            }

            id = R.id.txt_login2;
            ShapeTextView txtLogin2 = ViewBindings.findChildViewById(rootView, id);
            if (txtLogin2 == null) {
                break missingId;
            }

            id = R.id.txt_name;
            AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
            if (txtName == null) {
                break missingId;
            }

            id = R.id.txt_no_data;
            AppCompatTextView txtNoData = ViewBindings.findChildViewById(rootView, id);
            if (txtNoData == null) {
                break missingId;
            }

            id = R.id.txt_novel;
            AppCompatTextView txtNovel = ViewBindings.findChildViewById(rootView, id);
            if (txtNovel == null) {
                break missingId;
            }

            id = R.id.txt_qlx;
            AppCompatTextView txtQlx = ViewBindings.findChildViewById(rootView, id);
            if (txtQlx == null) {
                break missingId;
            }

            id = R.id.txt_short_video;
            AppCompatTextView txtShortVideo = ViewBindings.findChildViewById(rootView, id);
            if (txtShortVideo == null) {
                break missingId;
            }

            id = R.id.txt_to_search;
            AppCompatTextView txtToSearch = ViewBindings.findChildViewById(rootView, id);
            if (txtToSearch == null) {
                break missingId;
            }

            id = R.id.txt_video;
            AppCompatTextView txtVideo = ViewBindings.findChildViewById(rootView, id);
            if (txtVideo == null) {
                break missingId;
            }

            id = R.id.txt_watch_history;
            AppCompatTextView txtWatchHistory = ViewBindings.findChildViewById(rootView, id);
            if (txtWatchHistory == null) {
                break missingId;
            }

            id = R.id.txt_watch_history_all;
            AppCompatTextView txtWatchHistoryAll = ViewBindings.findChildViewById(rootView, id);
            if (txtWatchHistoryAll == null) {
                break missingId;
            }

            // Last lookup. Reaching the return below means all sixty-seven ids were found under
            // rootView.
            id = R.id.txt_yxph;
            AppCompatTextView txtYxph = ViewBindings.findChildViewById(rootView, id);
            if (txtYxph == null) {
                break missingId;
            }

            // The cast is done last, so a wrong root type is only noticed after all lookups have
            // passed. Arguments are passed in the constructor's order, which matches the field
            // order.
            return new FragmentMineBinding((RelativeLayout) rootView, clNoData, clUserInfo,
                    ivAvatar, ivCsm, ivDiamond, ivDiamond2, ivDiamond3, ivDiamondTask, ivFjap,
                    ivJkd, ivNoData, ivNovel, ivQlx, ivSetting, ivShortVideo, ivTask, ivVideo,
                    ivWpkjdh, ivWpkjdh2, ivYpjs, ivYxph, llCsm, llFjap, llJkd, llLogin,
                    llMineService, llPleaseLogin, llQlx, llSiteNavigation, llSj, llSq, llTab,
                    llWatchHistory, llWdrw, llWh, llWp, llXz, llYjfk, llYjms, llYq, llYxph, llZt,
                    recyclerViewWatchHistory, rlNovel, rlShortVideo, rlVideo, rlZsdh, txtCsm,
                    txtDiamond, txtDiamondAll, txtFjap, txtJkd, txtLocation, txtLogin, txtLogin2,
                    txtName, txtNoData, txtNovel, txtQlx, txtShortVideo, txtToSearch, txtVideo,
                    txtWatchHistory, txtWatchHistoryAll, txtYxph);
        }
        // Reached only through a break, with id set to the lookup that failed. getResourceName
        // gives the full name, so a layout without txt_name yields a message ending in id/txt_name
        // after the package part.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException with the missing name is thrown rather than returning null, which
        // keeps bind's @NonNull contract. Nothing is caught here, so the failure reaches whoever
        // called inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
