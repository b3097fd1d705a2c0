/*
 * Hosts the home screen's five tab fragments, which are added once and then only shown or hidden,
 * while selectTab and updateTabs keep the fragments, currentTab and the tab bar in step. It also
 * gives the two sniffer singletons their containers in initViews and releases them in onDestroy.
 * Between register and unregister it handles EventBus events from other screens that switch tabs,
 * refresh the window badge, pass a screenshot to the window tab, or start a key handshake, engine
 * request or device report. initData applies the cached rule before starting the rule,
 * engine-permission and notice requests. The rule helpers and the permission request are public
 * static, so other classes call them without this activity.
 */
package com.belrerio.luna.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.database.dao.WindowInfoDao;
import com.belrerio.luna.databinding.ActivityMainBinding;
import com.belrerio.luna.dialog.NoticeDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.manager.StreamUrlSniffer;
import com.belrerio.luna.manager.VideoListSniffer;
import com.belrerio.luna.model.DeviceInfo;
import com.belrerio.luna.model.EnginePermissionsModel;
import com.belrerio.luna.model.NoticeModel;
import com.belrerio.luna.model.RuleModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.ui.ai.AiFragment;
import com.belrerio.luna.ui.hotlist.HotListFragment;
import com.belrerio.luna.ui.mine.MineFragment;
import com.belrerio.luna.ui.search.SearchFragment;
import com.belrerio.luna.ui.window.WindowFragment;
import com.belrerio.luna.utils.AppUtils;
import com.belrerio.luna.utils.BitmapUtils;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：五个标签页（搜索、热榜、AI、窗口、我的），并承载两个隐藏的嗅探器。启动时加载规则、搜索引擎权限和最新公告。
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    /**
     * Tag prefix plus the tab index names each tab fragment, e.g. "main_tab_3" for the window tab;
     * selectTab and getWindowFragment both look fragments up by this exact form.
     */
    private static final String TAB_TAG = "main_tab_";
    private static final int TAB_SEARCH = 0;
    /**
     * Index of the window tab in tabs, tabIcons and createTab; it must match position 3 of the
     * array built in initViews.
     */
    private static final int TAB_WINDOW = 3;
    /**
     * Preference keys for the latest rule JSON applied, the last rule that found a video (copied
     * by verifyCurrentRule), and the launch flag for a pending device report.
     */
    private static final String KEY_RULE_LATEST = "RULE_CACHE_LATEST";
    private static final String KEY_RULE_VERIFIED = "RULE_CACHE_VERIFIED";
    private static final String KEY_NEED_DEVICE_INFO = "need_update_device_info_on_launch";

    /**
     * Tab views in index order; a view's position here is the index that selectTab, createTab and
     * tabIcons use.
     */
    private AppCompatTextView[] tabs;
    // Selected and plain icon of each tab, in tab order; the AI tab has one icon for both.
    private final int[][] tabIcons = {
            {R.drawable.icon_search_select, R.drawable.icon_search_unselect},
            {R.drawable.icon_hot_list_select, R.drawable.icon_hot_list_unselect},
            {R.drawable.icon_ai, R.drawable.icon_ai},
            {R.drawable.icon_window_select, R.drawable.icon_window_unselect},
            {R.drawable.icon_mine_select, R.drawable.icon_mine_unselect}
    };
    /**
     * Index of the shown tab; updateTabs reads it, so selectTab sets it before calling updateTabs.
     */
    private int currentTab;
    /**
     * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
     * never exits.
     */
    private long lastBackPressTime;
    /**
     * True while a key handshake is in flight; both onNext and onError clear it, so a failed
     * handshake does not block the next one.
     */
    private boolean isFetchingKey = false;
    private final WindowInfoDao windowInfoDao = new WindowInfoDao();

    @Override
    protected ActivityMainBinding createBinding(LayoutInflater inflater) {
        return ActivityMainBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy; non-sticky events posted before this call or
        // after onDestroy do not reach this activity.
        EventBus.getDefault().register(this);
        // This order defines the tab indexes: 0 search, 1 hot list, 2 AI, 3 window, 4 mine,
        // matching tabIcons and createTab.
        tabs = new AppCompatTextView[]{binding.txtSearch, binding.txtHotList, binding.txtAi, binding.txtWindow, binding.txtMine};
        // Without these two the sniffers refuse every request, and the browser never opens the
        // clean player.
        StreamUrlSniffer.getInstance().init(getSupportFragmentManager(), R.id.container_stream_url_sniffer);
        VideoListSniffer.getInstance().init(getSupportFragmentManager(), R.id.container_video_list_sniffer);
        // Runs only after tabs is filled, because selectTab and updateTabs index into it.
        selectTab(TAB_SEARCH);
        // Shows the stored window count at start; later changes arrive as UPDATE_WINDOW_NUM or
        // UPDATE_WINDOW_DATA events.
        updateWindowNumber();
    }

    @Override
    protected void initListener() {
        // Every tab goes to onViewClicked, which maps the clicked view back to its index.
        for (AppCompatTextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The callback is tied to this activity's lifecycle and always enabled, so Back no longer
        // finishes the activity on the first press.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A second Back within two seconds leaves the app.
                long now = System.currentTimeMillis();
                // Example: a press at 10000 ms stores 10000 and shows the toast; a press at 11500
                // gives 1500 < 2000 and finishes; a press at 12500 instead stores 12500 and shows
                // the toast again.
                if (now - lastBackPressTime < 2000) {
                    finish();
                } else {
                    lastBackPressTime = now;
                    showToastShort(getString(R.string.press_again_to_exit));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The rule of the last run applies until the server answers.
        String cachedRule = SPUtils.getInstance().getString(KEY_RULE_LATEST);
        if (!TextUtils.isEmpty(cachedRule)) {
            applyRuleFromJson(cachedRule);
        }
        // The three requests are started without waiting for one another, and each callback
        // handles only its own result.
        getRule();
        getEnginePermissions();
        getLatestNotice();
        // Set by WelcomeActivity when the agreement is accepted; cleared once a report succeeds.
        if (SPUtils.getInstance().getBoolean(KEY_NEED_DEVICE_INFO)) {
            // Null coordinates leave latitude and longitude out of the report.
            updateDeviceInfo(null, null);
        }
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        // Compares views by identity with the five tabs, so a click on any other view selects
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    /**
     * Index 0, and any index outside 1 to 4, gives a SearchFragment.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new HotListFragment();
            case 2:
                return new AiFragment();
            case TAB_WINDOW:
                return new WindowFragment();
            case 4:
                return new MineFragment();
            default:
                return new SearchFragment();
        }
    }

    /**
     * Shows the tab's fragment, creating it on first use, and hides the others, so each tab
     * keeps its state. Fragments are found by tag, so those restored after a recreate are reused.
     */
    private void selectTab(int index) {
        currentTab = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is looked up, not only the chosen one, so all opened tabs are hidden in
            // the same transaction.
            Fragment fragment = fm.findFragmentByTag(TAB_TAG + i);
            if (i == index) {
                if (fragment == null) {
                    // Added under its tag so later calls and getWindowFragment find this instance
                    // instead of making another.
                    ft.add(R.id.container, createTab(i), TAB_TAG + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // Events from other screens switch tabs while this activity is stopped.
        ft.commitNowAllowingStateLoss();
        // The bar is redrawn after the fragments switch; it depends only on currentTab.
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == currentTab;
            tabs[i].setSelected(selected);
            tabs[i].setTextColor(getColor(selected ? R.color.rgb_6049FF : R.color.text_color_primary));
            // Column 0 of tabIcons is used when selected and column 1 otherwise, as the icon above
            // the text.
            tabs[i].setCompoundDrawablesRelativeWithIntrinsicBounds(0, tabIcons[i][selected ? 0 : 1], 0, 0);
        }
    }

    /**
     * The window tab's fragment, added hidden if the tab was never opened.
     */
    private WindowFragment getWindowFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAB_TAG + TAB_WINDOW);
        if (fragment == null) {
            fragment = createTab(TAB_WINDOW);
            // Added hidden so the current tab stays on screen; selectTab later finds this fragment
            // by its tag and only shows it.
            fm.beginTransaction().add(R.id.container, fragment, TAB_TAG + TAB_WINDOW).hide(fragment).commitNowAllowingStateLoss();
        }
        // The cast holds because this method and selectTab add only createTab(TAB_WINDOW) under
        // this tag.
        return (WindowFragment) fragment;
    }

    private void updateWindowNumber() {
        // Counted from the local window store each time; e.g. 3 shows "3", while 0 hides the
        // badge.
        long count = windowInfoDao.count();
        binding.txtWindowNumber.setText(String.valueOf(count));
        binding.txtWindowNumber.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(MessageEvent event) {
        // Event types without a case here are ignored.
        switch (event.getEventType()) {
            case MessageEvent.token_is_lose:
                // Also when the Mine tab was never opened (its fragment clears the token too).
                BaseConfig.getInstance().setToken("");
                // The token is cleared before the engine request below, so that request is made
                // without it.
                App.userInfo = null;
                getEnginePermissions();
                break;
            case MessageEvent.changer_main_to_search:
                selectTab(TAB_SEARCH);
                break;
            case MessageEvent.changer_theme_color:
                // Only the tab bar is redrawn; the fragments' contents are left as they are.
                updateTabs();
                break;
            case MessageEvent.REQUEST_TAKE_SCREENSHOT:
                // A new window starts from the home page, so its picture is the home tab.
                Fragment home = getSupportFragmentManager().findFragmentByTag(TAB_TAG + TAB_SEARCH);
                // Null when the home fragment was never created, has no view yet, or has zero size
                // (getBitmapFromView then returns null); in that case nothing is passed on.
                Bitmap bitmap = home != null && home.getView() != null ? BitmapUtils.getBitmapFromView(home.getView()) : null;
                if (bitmap != null) {
                    // getWindowFragment adds the window fragment hidden if needed, so the picture
                    // arrives even when the window tab was never opened.
                    getWindowFragment().setData(bitmap);
                }
                break;
            case MessageEvent.changer_login_status:
                // The engines offered depend on the user's level.
                getEnginePermissions();
                break;
            case MessageEvent.UPDATE_WINDOW_NUM:
            case MessageEvent.UPDATE_WINDOW_DATA:
                updateWindowNumber();
                break;
            case MessageEvent.UPDATE_SECRET_KEY:
                // isFetchingKey guards this, so a burst of these events starts only one handshake.
                getCurrentKey();
                break;
            case MessageEvent.UPDATE_DEVICE_INFO:
                // Reported without a location; the home page adds one through
                // updateDeviceInfoWithLocationFromUI.
                updateDeviceInfo(null, null);
                break;
        }
    }

    /**
     * Same handshake and key layout as WelcomeActivity; asked again when a request finds no key.
     */
    private void getCurrentKey() {
        // Every request without a key posts UPDATE_SECRET_KEY, so only one handshake runs at a time.
        if (isFetchingKey) return;
        // Set before the request starts, so an event that arrives before the answer returns early.
        isFetchingKey = true;
        HttpRequest.getApiImpl().getCurrentKey()
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse<String>>() {
                    @Override
                    public void onNext(NetResponse<String> netResponse) {
                        isFetchingKey = false;
                        // An unsuccessful or empty answer leaves App.version and App.AESKey as
                        // they were.
                        if (netResponse.isSuccess() && !TextUtils.isEmpty(netResponse.getMsg())) {
                            String data = netResponse.getMsg();
                            // The first two characters become App.version; the rest is the key
                            // material.
                            App.version = data.substring(0, 2);
                            String mKey = data.substring(2);
                            // For a 20-character message, mKey has 18 characters and the key is
                            // mKey[0..3) followed by mKey[7..14), 10 characters in all; characters
                            // 3 to 6 and the last four are dropped. The layout needs a message of
                            // at least 13 characters (2 + 11).
                            App.AESKey = mKey.substring(0, 3) + mKey.substring(7, mKey.length() - 4);
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                        // A failure only clears the guard; the next UPDATE_SECRET_KEY event tries
                        // again.
                        isFetchingKey = false;
                    }
                });
    }

    private void getRule() {
        HttpRequest.getApiImpl().getRule(new HashMap<>())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(RuleModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<RuleModel>() {
                    @Override
                    public void onNext(RuleModel ruleModel) {
                        // The model is turned back into JSON, so the server's rule goes through
                        // the same parsing, pattern check and caching as the cached rule does.
                        applyRuleFromJson(GsonAdapter.getGson().toJson(ruleModel));
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                        // The cached rule, or the built-in one, stays in force.
                    }
                });
    }

    /**
     * Puts a RuleModel JSON into App's rule fields and keeps it as the latest rule. A field that is
     * missing or empty keeps its current value. episode_regex and tv_episodes_rule are JSON arrays
     * of patterns; a rule that does not parse, or has a pattern that does not compile, is ignored
     * as a whole.
     */
    public static void applyRuleFromJson(String json) {
        // Both lists are built before App is changed, so if the second list fails, the first is
        // not applied either.
        String[] episodeRegex;
        String[] movieRegex;
        RuleModel rule;
        try {
            rule = GsonAdapter.getGson().fromJson(json, RuleModel.class);
            // toPatterns returns the current list when the field is empty, so an empty field keeps
            // the old patterns.
            episodeRegex = toPatterns(rule.getEpisode_regex(), App.episodeRegexList);
            movieRegex = toPatterns(rule.getTv_episodes_rule(), App.movieRegexList);
        } catch (RuntimeException e) {
            LogUtils.e("MainActivity", "rule ignored: " + e.getMessage());
            return;
        }
        // PlayerParser and VideoRefreshingModeActivity read the lists once, when they load.
        App.episodeRegexList = episodeRegex;
        App.movieRegexList = movieRegex;
        // The plain string fields follow one rule: only a non-empty value replaces the current
        // one.
        if (!TextUtils.isEmpty(rule.getSniff_match_rule())) {
            App.sniffMatchRule = rule.getSniff_match_rule();
        }
        if (!TextUtils.isEmpty(rule.getSousuoyinqing())) {
            App.searchText = rule.getSousuoyinqing();
        }
        if (!TextUtils.isEmpty(rule.getInvitation_title())) {
            App.invitation_title = rule.getInvitation_title();
        }
        if (!TextUtils.isEmpty(rule.getInvitation_content())) {
            App.invitation_content = rule.getInvitation_content();
        }
        if (!TextUtils.isEmpty(rule.getShare_title())) {
            App.share_title = rule.getShare_title();
        }
        // Written last, after parsing and the pattern checks succeed, so the rule cached here is
        // one that passed both.
        SPUtils.getInstance().put(KEY_RULE_LATEST, json);
    }

    /**
     * Parses value as a JSON array of strings and compiles each entry only as a check; the
     * Patterns are dropped and the strings are returned. "[]" passes and yields an empty list,
     * while a null entry or non-array JSON throws, and the caller then ignores the whole rule.
     */
    private static String[] toPatterns(String value, String[] current) {
        if (TextUtils.isEmpty(value)) {
            return current;
        }
        String[] patterns = GsonAdapter.getGson().fromJson(value, String[].class);
        for (String pattern : patterns) {
            Pattern.compile(pattern);
        }
        return patterns;
    }

    /**
     * The rule in force has just found a video, so it becomes the fallback rule.
     */
    public static void verifyCurrentRule() {
        // Nothing is copied while no rule is cached, so an earlier verified rule stays.
        String latest = SPUtils.getInstance().getString(KEY_RULE_LATEST);
        if (!TextUtils.isEmpty(latest)) {
            SPUtils.getInstance().put(KEY_RULE_VERIFIED, latest);
        }
    }

    /**
     * Engines of the user's level (taken from the token), kept for SearchEngineAdapter.
     */
    private void getEnginePermissions() {
        // Called at start, after a login status change and after the token is lost, so the cache
        // follows the current user.
        HttpRequest.getApiImpl().getEnginePermissions(null)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(EnginePermissionsModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<EnginePermissionsModel>() {
                    @Override
                    public void onNext(EnginePermissionsModel model) {
                        // The cache is replaced only on success; after an error the last cached
                        // list stays.
                        SPUtils.getInstance().put("ENGINE_PERMISSIONS_CACHE", GsonAdapter.getGson().toJson(model));
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                    }
                });
    }

    /**
     * Shows the latest notice; closing it either way marks it read.
     */
    private void getLatestNotice() {
        HttpRequest.getApiImpl().getLatestNotice()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult(NoticeModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NoticeModel>() {
                    @Override
                    public void onNext(NoticeModel notice) {
                        // A notice without an id counts as no notice: nothing is shown and nothing
                        // can be marked read.
                        if (notice.getId() == null) return;
                        NoticeDialog dialog = new NoticeDialog();
                        // The dialog gets its title and content only through this arguments
                        // bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", notice.getTitle());
                        bundle.putString("content", notice.getContent());
                        dialog.setArguments(bundle);
                        dialog.setOnClickListener(new OnConfirmCancelListener() {
                            @Override
                            public void onConfirm() {
                                noticeRead(notice.getId());
                            }

                            @Override
                            public void onCancel() {
                                noticeRead(notice.getId());
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "noticeDialog");
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                    }
                });
    }

    private void noticeRead(Long id) {
        // The result and any error are both ignored.
        HttpRequest.getApiImpl().noticeRead(id)
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    public void onNext(NetResponse response) {
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                    }
                });
    }

    /**
     * Called after a login: asks once for the phone-state permission (device identifiers), then
     * reports the device whatever the answer.
     */
    public static void requestDeviceInfoPermission(AppCompatActivity activity) {
        String permission = PermissionLists.getReadPhoneStatePermission().toString();
        // When PermissionUtils says no request is due, the identifiers are read and the report is
        // sent at once, with no dialog.
        if (!PermissionUtils.shouldRequestPermission(activity, permission)) {
            App.initDeviceId();
            updateDeviceInfo(null, null);
            return;
        }
        // Marked before asking, so PermissionUtils can tell later calls that the question was
        // already asked.
        PermissionUtils.markPermissionRequested(permission);
        XXPermissions.with(activity)
                .permission(PermissionLists.getReadPhoneStatePermission())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                        // An empty deniedList means granted; either way initDeviceId runs before
                        // the report, which then reads App.deviceId.
                        PermissionUtils.handlePermissionResult(activity, permission, deniedList.isEmpty());
                        App.initDeviceId();
                        updateDeviceInfo(null, null);
                    }
                });
    }

    /**
     * The home page found the device's location (weather); it goes into the device report.
     */
    public void updateDeviceInfoWithLocationFromUI(double latitude, double longitude) {
        // The coordinates are boxed to Double, so the report includes them; other callers pass
        // null to leave them out.
        updateDeviceInfo(latitude, longitude);
    }

    /**
     * Reports the device (identifiers cached after the agreement, model, versions and, when known,
     * the location). A success clears the launch mark.
     */
    private static void updateDeviceInfo(Double latitude, Double longitude) {
        // Uses the application context, so this static method works when called from another
        // activity or after this one is gone.
        Context context = App.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", App.deviceId);
        map.put("androidId", Utils.getCachedAndroidId(context));
        map.put("oaid", Utils.getCachedOaid(context));
        map.put("imei", Utils.getCachedIMEI(context));
        map.put("manufacturer", DeviceUtils.getManufacturer());
        map.put("model", DeviceUtils.getModel());
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("appVersion", AppUtils.getApkVersion());
        map.put("clientType", "Android");
        // Only latitude is checked; callers pass both coordinates or neither.
        if (latitude != null) {
            map.put("latitude", latitude);
            map.put("longitude", longitude);
        }
        // No AutoDispose here: the request is tied to no lifecycle, so it completes even after the
        // caller is destroyed.
        HttpRequest.getApiImpl().updateDeviceInfo(map)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(new HttpSubscriber<NetResponse<DeviceInfo>>() {
                    @Override
                    public void onNext(NetResponse<DeviceInfo> response) {
                        if (response.isSuccess()) {
                            // Only a successful answer clears the flag; an error or unsuccessful
                            // answer leaves it set, so initData reports again on the next launch.
                            SPUtils.getInstance().put(KEY_NEED_DEVICE_INFO, false);
                        }
                    }

                    @Override
                    protected void onError(ApiHttpException e) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The sniffers hold this activity's fragment manager from init, so they are released here;
        // a recreated activity calls init again in initViews.
        StreamUrlSniffer.getInstance().release();
        VideoListSniffer.getInstance().release();
    }
}
