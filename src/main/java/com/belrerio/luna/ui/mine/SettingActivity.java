/*
 * Drives the settings screen: initViews and initData fill the rows from stored state (font scale,
 * night mode, the switch toggle, app version, cache size and the rows that need a login), and
 * initListener sends most row clicks to onViewClicked, which dispatches on the view id. Most rows
 * open another screen, while some act in place. Night mode flips the theme, posts a theme event
 * and recreates the activity. The cache row clears and re-measures, and the version row asks the
 * server for updates. The feedback row requests permissions one at a time before opening the
 * feedback screen, and logout asks for confirmation first. onResume refreshes the unread-feedback
 * badge whenever the screen returns.
 */
package com.belrerio.luna.ui.mine;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.blankj.utilcode.util.DeviceUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.ActivitySettingBinding;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.dialog.UpdateDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.model.UpdateModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.AppUtils;
import com.belrerio.luna.utils.DataCleanManager;
import com.belrerio.luna.utils.FontManager;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.ThemeUtils;
import com.belrerio.luna.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity<ActivitySettingBinding> {

    /**
     * Font scale read from FontManager in initViews; it is only used to pick the label shown on
     * the font size row.
     */
    private float fontScale;
    /**
     * Mirrors the switch toggle; it is loaded from BaseConfig in initViews and written back on
     * every check change.
     */
    private boolean switch_mode = true;

    @Override
    protected ActivitySettingBinding createBinding(LayoutInflater inflater) {
        return ActivitySettingBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        switch_mode = BaseConfig.getInstance().getSwitchMode();
        fontScale = FontManager.getFontScale();
        // Exact float comparisons against the preset scales; a stored value matching none of them
        // leaves the right text unchanged, and both 1.3 and 1.5 give the same label.
        if (fontScale == 0.8f) {
            binding.fontSize.setRightText("小");
        } else if (fontScale == 1f) {
            binding.fontSize.setRightText("标准");
        } else if (fontScale == 1.15f) {
            binding.fontSize.setRightText("大");
        } else if (fontScale == 1.3f) {
            binding.fontSize.setRightText("特大");
        } else if (fontScale == 1.5f) {
            binding.fontSize.setRightText("特大");
        }
        if (ThemeUtils.isNightModeEnabled()) {
            binding.nightMode.setRightText("已开启");
        } else {
            binding.nightMode.setRightText("已关闭");
        }
        binding.switchMode.setChecked(switch_mode);
    }

    @Override
    protected void initData() {
        // The version name comes straight from the installed package.
        binding.versionSetting.setRightText(AppUtils.getApkVersion());
        // Measuring the cache can throw; on failure the stack trace is printed and the row keeps
        // whatever text it had.
        try {
            String catchSize = DataCleanManager.getTotalCacheSize(this);
            binding.cacheSetting.setRightText(catchSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user-related rows are shown or hidden from the saved token, so a logged-out user
        // never sees logout or account deletion.
        updateLoginStatus();
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        binding.editInfo.setOnClickListener(this);
        binding.accountSecurity.setOnClickListener(this);
        binding.nightMode.setOnClickListener(this);
        binding.fontSize.setOnClickListener(this);
        binding.switchMode.setOnClickListener(this);
        binding.safeBrowse.setOnClickListener(this);
        binding.videoPlaySetting.setOnClickListener(this);
        binding.pushSetting.setOnClickListener(this);
        binding.switchSound.setOnClickListener(this);
        binding.cacheSetting.setOnClickListener(this);
        binding.privacySetting.setOnClickListener(this);
        binding.userInfoSetting.setOnClickListener(this);
        binding.thirdInfoSetting.setOnClickListener(this);
        binding.privacyPolicy.setOnClickListener(this);
        binding.versionSetting.setOnClickListener(this);
        binding.aboutSetting.setOnClickListener(this);
        binding.feedbackSetting.setOnClickListener(this);
        binding.complaintSetting.setOnClickListener(this);
        binding.logoutSetting.setOnClickListener(this);
        binding.deleteAccountSetting.setOnClickListener(this);
        binding.searchKernelSetting.setOnClickListener(this);
        binding.browseUaMark.setOnClickListener(this);
        // Each check change is persisted at once, so the chosen value is kept after the screen is
        // closed.
        binding.switchMode.setOnCheckedChangeListener((view, isChecked) -> {
            switch_mode = isChecked;
            BaseConfig.getInstance().setSwitchMode(switch_mode);
        });
    }

    @Override
    protected void onViewClicked(View v) {
        // The base handling runs first; ids with no branch below get nothing more.
        super.onViewClicked(v);
        int viewId = v.getId();
        if (viewId == R.id.edit_info) {
            //编辑用户信息
            openActivity(ModifyUserInfoActivity.class);
        } else if (viewId == R.id.account_security) {
            //账号与安全密保
            openActivity(AccountAndSecurityActivity.class);
        } else if (viewId == R.id.night_mode) {
            //夜间模式
            ThemeUtils.setNightMode(!ThemeUtils.isNightModeEnabled());
            // The theme is flipped first, then EventBus subscribers are told, and this screen is
            // rebuilt with recreate so its own views take the new mode; setRecreating sets the
            // flag that onResume resets.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_theme_color));
            setRecreating();
            recreate();
        } else if (viewId == R.id.font_size) {
            //字体大小
            openActivity(FontSizeSettingActivity.class);
        } else if (viewId == R.id.safe_browse) {
            //安全浏览
            openActivity(AccountSecurityActivity.class);
        } else if (viewId == R.id.video_play_setting) {
            //播放与网络
            openActivity(PlayAndNetworkSettingsActivity.class);
        } else if (viewId == R.id.push_setting) {
            //推送设置
            openActivity(PushSettingActivity.class);
        } else if (viewId == R.id.cache_setting) {
            //清除缓存
            try {
                // The cache is cleared and then measured again, so the row shows what is left
                // after clearing; if either step throws, the old text stays.
                DataCleanManager.clearAllCache(this);
                String catchSize = DataCleanManager.getTotalCacheSize(this);
                binding.cacheSetting.setRightText(catchSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.privacy_setting) {
            //隐私保护
            openActivity(PrivacyProtectionActivity.class);
        } else if (viewId == R.id.about_setting) {
            //关于我们
            openActivity(AboutUsActivity.class);
        } else if (viewId == R.id.privacy_policy) {
            // Both policy rows show a web page in WebViewActivity, which receives the page address
            // under the "POST_URL" extra.
            openActivity(WebViewActivity.class, "POST_URL", "http://api.sample.example/privacy/yszcjzy"
                    + ".html");
        } else if (viewId == R.id.third_info_setting) {
            //第三方信息共享设置
            openActivity(WebViewActivity.class, "POST_URL", "http://api.sample.example/privacy/ThirdAuth"
                    + ".html");
        } else if (viewId == R.id.search_kernel_setting) {
            //搜索内核
            openActivity(SearchKernelSettingActivity.class);
        } else if (viewId == R.id.user_info_setting) {
            //个人信息收集清单
            openActivity(UserInfoGatherActivity.class);
        } else if (viewId == R.id.browse_ua_mark) {
            // 请求标识管理
            openActivity(UASettingActivity.class);
        } else if (viewId == R.id.version_setting) {
            //版本更新
            getUpdateInfo();
        } else if (viewId == R.id.complaint_setting) {
            //投诉
            openActivity(FeedbackActivity.class,"source",1);
        } else if (viewId == R.id.feedback_setting) {
            // 意见反馈
            List<IPermission> permissions = new ArrayList<>();
            // The app's target SDK, not the device's, decides which storage permissions to ask
            // for; if ApplicationInfo is null the device SDK level is used instead.
            int targetSdkVersion = getApplicationInfo() != null ? getApplicationInfo().targetSdkVersion :
                    Build.VERSION.SDK_INT;

            // 麦克风权限
            permissions.add(PermissionLists.getRecordAudioPermission());

            permissions.add(PermissionLists.getCameraPermission());

            // From target 33 the media images permission replaces the read/write external storage
            // pair. Example: target 33 asks for record audio, camera and read media images (3);
            // target 32 asks for record audio, camera, read storage and write storage (4).
            if (targetSdkVersion >= 33) {
                permissions.add(PermissionLists.getReadMediaImagesPermission());
            } else {
                permissions.add(PermissionLists.getReadExternalStoragePermission());
                permissions.add(PermissionLists.getWriteExternalStoragePermission());
            }

            // Iterator.remove drops already-granted permissions while looping without a
            // ConcurrentModificationException; if all are granted the list ends up empty and the
            // feedback page opens straight away.
            Iterator<IPermission> it = permissions.iterator();
            while (it.hasNext()) {
                IPermission p = it.next();
                if (XXPermissions.isGrantedPermission(this, p)) {
                    it.remove();
                }
            }
            requestFeedbackPermissionsSequentially(permissions);
        } else if (viewId == R.id.delete_account_setting) {
            //注销账号
            openActivity(CancelAccountActivity.class);
        } else if (viewId == R.id.logout_setting) {
            //退出登录
            TipsDialog tipsDialog = new TipsDialog();
            // Logout runs only from onConfirm; cancelling closes the dialog and leaves the session
            // as it is.
            Bundle bundle = new Bundle();
            bundle.putString("content", "确认退出登录吗？");
            tipsDialog.setArguments(bundle);
            tipsDialog.show(getSupportFragmentManager(), "tipsDialog");
            tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    logOut();
                }

                @Override
                public void onCancel() {

                }

            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag set by setRecreating once the rebuilt activity is back in the
        // foreground.
        isRecreating = false;
        // The unread count is fetched on every resume, including the return from the feedback
        // screen; any count above zero shows the badge, zero hides it, and an error leaves it as
        // it was.
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {

            @Override
            public void onSuccess(int count) {
                if (count > 0) {
                    binding.txtUnreadCount.setVisibility(View.VISIBLE);
                } else {
                    binding.txtUnreadCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Works through the list recursively: it asks for the first permission, and whether it is
     * granted or denied, it dismisses the explanation, removes that entry and recurses. A null or
     * empty list opens the feedback page. Example: three missing permissions give three prompts
     * one after another, then the page opens. The list passed in is changed in place, and only one
     * explanation dialog is up at a time.
     */
    private void requestFeedbackPermissionsSequentially(final List<IPermission> remainingPermissions) {
        if (remainingPermissions == null || remainingPermissions.isEmpty()) {
            openFeedbackPage();
            return;
        }

        final IPermission permissionToRequest = remainingPermissions.get(0);
        // The explanation is shown before the system prompt and dismissed in onResult, before the
        // next permission is asked for.
        PermissionUtils.showPermissionExplanation(this, permissionToRequest.toString());

        XXPermissions.with(this)
                .permission(permissionToRequest)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        PermissionUtils.dismissCurrentExplanationDialog(getSupportFragmentManager());
                        remainingPermissions.remove(0);
                        requestFeedbackPermissionsSequentially(remainingPermissions);
                    }
                });
    }

    /**
     * 退出登录
     */
    private void logOut() {
        // The logout request is disposed at ON_DESTROY, so a late response never reaches the
        // binding of a destroyed activity.
        HttpRequest.getApiImpl().logout()
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {

                    @Override
                    public void onNext(NetResponse netResponse) {
                        if (netResponse.isSuccess()) {
                            // On success the token-lost event is posted and then updateLoginStatus
                            // re-reads the token, so the rows hide only if the token is empty by
                            // then. A server-side failure shows its message, and transport errors
                            // show nothing here.
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.token_is_lose));
                            updateLoginStatus();
                        } else {
                            showToastShort(netResponse.getMsg());
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException e) {

                    }

                });
    }

    /**
     * 更新登录状态
     */
    private void updateLoginStatus() {
        // A null or empty token hides the user info, logout and delete-account rows; any other
        // token shows all three. It is called from initData and after a successful logout.
        String token = BaseConfig.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            binding.llUserInfo.setVisibility(View.VISIBLE);
            binding.logoutSetting.setVisibility(View.VISIBLE);
            binding.deleteAccountSetting.setVisibility(View.VISIBLE);
        } else {
            binding.llUserInfo.setVisibility(View.GONE);
            binding.logoutSetting.setVisibility(View.GONE);
            binding.deleteAccountSetting.setVisibility(View.GONE);
        }
    }

    /**
     * 获取更新信息
     */
    private void getUpdateInfo() {
        // Only the android platform record is asked for; handleResultRows turns the reply into a
        // page of UpdateModel rows, of which only the first is used, and null or empty rows show
        // nothing.
        Map<String, String> params = new HashMap<>();
        params.put("platformCode", "android");
        HttpRequest.getApiImpl().getUpdateInfo(params)
                .compose(RxUtils.handleResultRows(UpdateModel.class))
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<UpdateModel>>() {
                    @Override
                    public void onNext(PageResult<UpdateModel> updateModelPageResult) {
                        if (updateModelPageResult.getRows() != null && updateModelPageResult.getRows().size() > 0) {
                            List<UpdateModel> result = updateModelPageResult.getRows();
                            UpdateModel updateModel = result.get(0);
                            // isShow starts from the server's forced flag and reaches the dialog
                            // under the "isShow" argument.
                            boolean isShow = updateModel.getIsForced() == 1;
                            // 检查最小版本
                            if (updateModel.getMinVersion() != null && !updateModel.getMinVersion().isEmpty()) {
                                try {
                                    int minVersion = Integer.parseInt(updateModel.getMinVersion());
                                    //如果当前版本不高于最小版本，则为仅升级
                                    isShow = AppUtils.getApkVersionCode() > minVersion ? isShow : true;
                                } catch (NumberFormatException e) {
                                    // 如果版本格式不正确，使用默认值
                                }
                            }
                            // The dialog needs a server version code above the installed one and
                            // the forceUpdate flag in BaseConfig; without the flag a no-permission
                            // toast is shown, and an equal or lower code gives the up-to-date
                            // toast.
                            if (updateModel.getVersionCode() > AppUtils.getApkVersionCode()) {
                                boolean forceUpdate = BaseConfig.getInstance().getForceUpdate();
                                if (forceUpdate) {
                                    showUpdateDialog(updateModel.getDownloadUrl(), updateModel.getVersionName(),
                                            updateModel.getVersionCode(), updateModel.getUpdateContent(), isShow);
                                } else {
                                    showToastShort("您暂无权限查看更新信息");
                                }
                            } else {
                                showToastShort("当前版本已经是最新版本");
                            }
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException e) {

                    }
                });
    }

    /**
     * 显示更新的弹框
     */
    private void showUpdateDialog(String downloadUrl, String version, int versionCode, String updateMsg, boolean
            isShow) {
        UpdateDialog updateDialog = new UpdateDialog();
        // Not cancelable, so back and outside taps do not dismiss it; the values go in as fragment
        // arguments under fixed keys.
        updateDialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putInt("versionCode", versionCode);
        bundle.putString("path", downloadUrl);
        bundle.putString("versionName", version);
        bundle.putString("content", updateMsg);
        bundle.putBoolean("isShow", isShow);
        updateDialog.setArguments(bundle);
        updateDialog.show(getSupportFragmentManager(), updateDialog.getTag());
    }

    /**
     * 打开反馈页面
     */
    private void openFeedbackPage() {
        // The feedback page opens only when isAgreementAccepted() returns true. Otherwise a toast is shown and
        // nothing else happens.
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            showToastShort("请先同意隐私政策");
            return;
        }
        // With no logged-in user, phone and nickname stay empty and userId stays 0, which is what
        // the feedback SDK then receives.
        String phone = "", nickname = "";
        int userId = 0;
        if (App.userInfo != null) {
            phone = App.userInfo.getMemberPhone();
            userId = App.userInfo.getId();
            nickname = App.userInfo.getNickName();
        }
        // Extra data attached to feedback: user id and phone, device identifiers and app version.
        // A JSONException stops filling at the key that failed, but the partly filled object is
        // still passed to setAppExtInfo.
        JSONObject appExt = new JSONObject();
        try {
            appExt.put("phone", phone);
            appExt.put("userId", userId);
            appExt.put("deviceId", App.deviceId);
            appExt.put("versionName", AppUtils.getApkVersion());
            appExt.put("versionCode", AppUtils.getApkVersionCode());
            appExt.put("clientType", "Android");
            appExt.put("manufacturer", DeviceUtils.getManufacturer()); // 设备制造商
            appExt.put("model", DeviceUtils.getModel()); // 设备型号
            appExt.put("oaid", Utils.getCachedOaid(context)); // OAID
            appExt.put("androidId", Utils.getCachedAndroidId(context)); // ANDROID_ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(appExt);
        // 设置默认的用户联系方式。
        FeedbackAPI.setDefaultUserContactInfo(phone);
        // 设置用户昵称。
        FeedbackAPI.setUserNick(nickname);
        // 设置返回按钮图标。
        FeedbackAPI.setBackIcon(R.drawable.icon_back_black);
        // 打开反馈 Activity。
        try {
            // Any exception while opening the feedback screen is caught and turned into a toast
            // saying the device cannot take photos.
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
            showToastShort("设备不支持拍照功能");
        }
    }
}
