/*
 * Bottom-sheet user menu that shows either a profile panel or a login prompt, and sends each menu
 * tap to a screen, an EventBus post or a preference toggle. initView binds the views, initData
 * picks the panel by whether a token is stored, and initListener prepares the share text and
 * points every clickable view at onViewClicked. When a token exists, getUserInfo fetches the
 * profile and fills the panel through updateLoginStatus. A changer_login_status event closes any
 * open LoginDialog and repeats that fetch. App-wide state read or written here includes
 * App.userInfo, App.share_title, App.invitation_content and App.incognitoMode.
 */
package com.belrerio.luna.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cn.smssdk.ui.companent.CircleImageView;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseBottomDialogFragment;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.ui.mine.SettingActivity;
import com.belrerio.luna.ui.mine.WatchHistoryActivity;
import com.belrerio.luna.ui.other.DownloadActivity;
import com.belrerio.luna.ui.search.BookmarkActivity;
import com.belrerio.luna.ui.search.WebsitesAllActivity;
import com.belrerio.luna.utils.GlideUtils;
import com.belrerio.luna.utils.ThemeUtils;
import com.belrerio.luna.utils.WeChatUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserToolDialog extends BaseBottomDialogFragment {
    private ShapeTextView txt_close, txt_login;
    private LinearLayout ll_sq, ll_sx, ll_wzdh, ll_whms, ll_fx, ll_yjms, ll_xz, ll_zj;
    private AppCompatImageView iv_setting;
    private ConstraintLayout cl_user_info;
    private CircleImageView iv_avatar;
    private AppCompatTextView txt_name;
    private List<Hashtable<String, Object>> list = new ArrayList<>();
    /**
     * Share description built once in initListener from the "webPageText" argument, with literal
     * backslash-n and backslash-r sequences removed and the result capped at 50 characters.
     */
    private String webPageText;
    /**
     * Kept so the login-status event handler can dismiss and remove the child dialog it opened;
     * null when none is open.
     */
    private LoginDialog loginDialog;
    private LinearLayout ll_login, ll_wp, ll_jrsq;
    private AppCompatTextView txt_location;
    /**
     * Sent in the share link; it stays 0 unless App.userInfo was non-null at a share tap, and
     * after that it keeps the last id read.
     */
    private int userId = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_tool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets getEventMessage receive login-status changes while this dialog is
        // on the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        iv_setting = view.findViewById(R.id.iv_setting);
        txt_close = view.findViewById(R.id.txt_close);
        txt_login = view.findViewById(R.id.txt_login);

        iv_avatar = view.findViewById(R.id.iv_avatar);
        txt_name = view.findViewById(R.id.txt_name);
        txt_location = view.findViewById(R.id.txt_location);

        cl_user_info = view.findViewById(R.id.cl_user_info);
        ll_login = view.findViewById(R.id.ll_login);

        ll_jrsq = view.findViewById(R.id.ll_jrsq);
        ll_sq = view.findViewById(R.id.ll_sq);
        ll_zj = view.findViewById(R.id.ll_zj);
        ll_wp = view.findViewById(R.id.ll_wp);
        ll_xz = view.findViewById(R.id.ll_xz);
        ll_yjms = view.findViewById(R.id.ll_ssms);
        ll_fx = view.findViewById(R.id.ll_fx);
        ll_whms = view.findViewById(R.id.ll_whms);
        ll_wzdh = view.findViewById(R.id.ll_wzdh);
        ll_sx = view.findViewById(R.id.ll_sx);
    }

    @Override
    protected void initData() {
        // With a stored token, the panels switch only after the profile request succeeds; without
        // one, the login prompt is shown at once.
        if (!TextUtils.isEmpty(BaseConfig.getInstance().getToken())) {
            getUserInfo();
        } else {
            updateLoginStatus();
        }
    }

    @Override
    protected void initListener() {
        // Missing arguments and a missing key both become an empty string, so the later replace
        // and substring never see null.
        String splits = getArguments() != null ? getArguments().getString("webPageText") : "";
        if (splits == null) splits = "";
        // The patterns are two-character text sequences (a backslash then n or r), not newline or
        // carriage-return characters, so real line breaks stay in the text.
        splits = splits.replace("\\n", "").replace("\\r", "");
        // Math.min keeps the end index in range: an 80-character string is cut to 50 characters,
        // and a 30-character one is kept whole.
        webPageText = splits.substring(0, Math.min(splits.length(), 50));
        // Uses the views bound in initView, so that method must already have run.
        iv_setting.setOnClickListener(this);
        txt_close.setOnClickListener(this);
        txt_login.setOnClickListener(this);
        ll_jrsq.setOnClickListener(this);
        ll_sq.setOnClickListener(this);
        ll_zj.setOnClickListener(this);
        ll_wp.setOnClickListener(this);
        ll_xz.setOnClickListener(this);
        ll_yjms.setOnClickListener(this);
        ll_fx.setOnClickListener(this);
        ll_whms.setOnClickListener(this);
        ll_wzdh.setOnClickListener(this);
        ll_sx.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        int id = view.getId();
        if (id == R.id.txt_close) {
            dismiss();
        } else if (id == R.id.iv_setting) {
            openActivity(SettingActivity.class);
            dismiss();
        } else if (id == R.id.txt_login) {
            // Each tap creates a new LoginDialog and stores it in loginDialog, replacing any
            // earlier reference.
            loginDialog = new LoginDialog();
            loginDialog.show(getChildFragmentManager(), loginDialog.getTag());
        } else if (id == R.id.ll_sx) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_REFRESH_PAGE));
        } else if (id == R.id.ll_sq) {
            openActivity(BookmarkActivity.class);
        } else if (id == R.id.ll_jrsq) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.NOTICE_ADD_BOOKMARK));
        } else if (id == R.id.ll_zj) {// 足迹
            openActivity(WatchHistoryActivity.class);
        } else if (id == R.id.ll_wzdh) {
            // 网站导航
            openActivity(WebsitesAllActivity.class);
        } else if (id == R.id.ll_xz) {
            openActivity(DownloadActivity.class);
        } else if (id == R.id.ll_ssms) {
            // The view held in ll_yjms carries the id ll_ssms, so this branch handles it: the
            // night-mode flag is flipped, listeners are told through the bus, then the host
            // activity is recreated so the new theme applies.
            ThemeUtils.setNightMode(!ThemeUtils.isNightModeEnabled());
            EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_theme_color));
            getActivity().recreate();
        } else if (id == R.id.ll_fx) {
            // userId changes only when a profile is loaded; otherwise the link carries 0 or the id
            // from an earlier tap.
            if (App.userInfo != null) {
                userId = App.userInfo.getId();
            }
            // When a share title is set, it goes out with the trimmed page text; otherwise a fixed
            // title is paired with App.invitation_content.
            if (!TextUtils.isEmpty(App.share_title)) {
                WeChatUtils.shareText(context, String.format("http://share.example/?userid=%d", userId), App.share_title, webPageText, 0);
            } else {
                WeChatUtils.shareText(context, String.format("http://share.example/?userid=%d", userId), "页面分享", App.invitation_content, 0);
            }
        } else if (id == R.id.ll_whms) {
            // The stored "Incognito_Mode" preference decides the current state (false when unset);
            // each tap writes the opposite value to both the preference and App.incognitoMode, so
            // the two stay equal.
            if (SPUtils.getInstance().getBoolean("Incognito_Mode")) {
                SPUtils.getInstance().put("Incognito_Mode", false);
                App.incognitoMode = false;
                showToastShort("无痕模式已关闭");
            } else {
                SPUtils.getInstance().put("Incognito_Mode", true);
                App.incognitoMode = true;
                showToastShort("无痕模式已开启");
            }
        }
    }

    /**
     * Loads the profile through the shared Rx helpers, with the subscription tied to this
     * fragment's ON_DESTROY event.
     */
    private void getUserInfo() {
        HttpRequest.getApiImpl()
                .getUserInfo()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(UserInfo.class))
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                ))
                .subscribe(new HttpSubscriber<UserInfo>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        // On failure only the loading dialog is dismissed; panel visibility and
                        // texts are left as they were.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(UserInfo o) {
                        dismissLoadingDialog();
                        // Only a successful response shows the profile panel, then fills in name,
                        // avatar and location.
                        updateLoginStatus();
                        txt_name.setText(o.getNickName());
                        // An empty image URL falls back to the bundled icon_user drawable.
                        if (!TextUtils.isEmpty(o.getMemberImg())) {
                            GlideUtils.loadUserImage(context, o.getMemberImg(), iv_avatar);
                        } else {
                            iv_avatar.setImageResource(R.drawable.icon_user);
                        }
                        // A null, blank or whitespace-only address hides the location row rather
                        // than showing empty text.
                        if (o.getAddress() != null && !TextUtils.isEmpty(o.getAddress().trim())) {
                            txt_location.setVisibility(View.VISIBLE);
                            txt_location.setText(o.getAddress());
                        } else {
                            txt_location.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The panel choice rests only on whether the stored token is non-empty, not on whether a
     * profile was loaded.
     */
    private void updateLoginStatus() {
        String token = BaseConfig.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {// 已登录
            cl_user_info.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
        } else {// 未登录
            cl_user_info.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(MessageEvent event) {
        // Other event types are ignored.
        if (event.getEventType() == MessageEvent.changer_login_status) {
            // 关闭登录弹窗
            if (loginDialog != null && loginDialog.isAdded()) {
                loginDialog.dismissAllowingStateLoss();
                // dismissAllowingStateLoss commits its removal asynchronously; this transaction
                // removes the fragment at once, so the reference can be cleared and a later tap
                // starts fresh.
                getChildFragmentManager().beginTransaction().remove(loginDialog).commitNowAllowingStateLoss();
                loginDialog = null;
            }
            // Runs even when no login dialog was open, so the panel refreshes after any
            // login-status change.
            getUserInfo();
        }
    }
}
