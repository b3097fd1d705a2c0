/*
 * Follows the launch from WelcomeActivity to MainActivity with Robolectric. The steps covered are
 * the agreement dialog with its consent and device id, the notification request, the proxy tip,
 * the key handshake and its retry, and the tabs and sniffer fragments. The tests also cover how
 * the server rule is applied and cached, the search engines offered at each user level, the device
 * reports, the latest notice, PermissionUtils and two Utils device checks. The inherited
 * AppTestBase helpers (launch, open, startApp, dialog, click, runUntil, signIn) drive the
 * activities and the main looper against the stub servers. State passes between steps through
 * SPUtils, BaseConfig, static App fields and StubServers.store().
 */
package com.belrerio.luna.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.dialog.NoticeDialog;
import com.belrerio.luna.dialog.PermissionExplanationDialog;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.dialog.UserAgreeDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.manager.StreamUrlSnifferFragment;
import com.belrerio.luna.manager.VideoListSnifferFragment;
import com.belrerio.luna.model.EnginePermissionsModel;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.model.NoticeModel;
import com.belrerio.luna.model.RuleModel;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.ui.ai.AiFragment;
import com.belrerio.luna.ui.hotlist.HotListFragment;
import com.belrerio.luna.ui.mine.MineFragment;
import com.belrerio.luna.ui.search.SearchFragment;
import com.belrerio.luna.ui.window.WindowFragment;
import com.belrerio.luna.utils.PermissionUtils;
import com.belrerio.luna.utils.Utils;

import cn.fly.FlySDK;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServers;

/** From the launcher through WelcomeActivity to the main screen and what it loads. */
public class StartPathTest extends AppTestBase {
    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    /** No SDK has the user's consent yet. */
    @Before
    public void noConsent() {
        // Each test starts with the FlySDK policy grant withdrawn, so isPolicyGranted reflects
        // only what the test's own flow does.
        FlySDK.submitPolicyGrantResult(false);
    }

    private static List<String> engineNames() {
        List<String> names = new ArrayList<>();
        // Names in display order, as SearchEngineAdapter builds the list from the current cached
        // level.
        for (KernelModel k : SearchEngineAdapter.createSearchEngineList()) names.add(k.getName());
        return names;
    }

    private static String engineLevel() {
        // ENGINE_PERMISSIONS_CACHE holds the last EnginePermissionsModel as JSON; an empty string
        // means nothing is cached yet and gives "" without parsing.
        String cache = SPUtils.getInstance().getString("ENGINE_PERMISSIONS_CACHE");
        return cache.isEmpty() ? "" : GsonAdapter.getGson().fromJson(cache, EnginePermissionsModel.class).getUserLevel();
    }

    @Test
    public void agreeingKeepsTheConsentAndDeviceIdAndASecondStartSkipsTheAgreement() {
        WelcomeActivity welcome = launch();
        UserAgreeDialog agreement = dialog(welcome, UserAgreeDialog.class);
        // Back or a tap outside cannot dismiss the agreement; only its buttons decide.
        assertFalse(agreement.isCancelable());
        click(agreement.getDialog().findViewById(R.id.txt_confirm));
        assertTrue(BaseConfig.getInstance().isAgreementAccepted());
        assertEquals(ANDROID_ID, App.deviceId);
        // Agreeing also marks the device to be reported to the server on launch.
        assertTrue(SPUtils.getInstance().getBoolean("need_update_device_info_on_launch"));

        // MainActivity opens while WelcomeActivity finishes behind it.
        assertFalse(open(welcome, MainActivity.class).isFinishing());
        assertTrue(welcome.isFinishing());
        // The key as WelcomeActivity derives it from the handshake's msg is the server's key of that version.
        assertEquals(2, App.version.length());
        assertEquals(StubServers.store().aesKeys.get(App.version), App.AESKey);
        assertTrue(FlySDK.isPolicyGranted());

        WelcomeActivity again = launch();
        // The accepted agreement is kept, so a second launch shows no dialog and goes straight on
        // to MainActivity.
        assertNull(dialog(again, UserAgreeDialog.class));
        open(again, MainActivity.class);
    }

    @Test
    public void disagreeingClosesTheAppWithoutConsentOrSdks() {
        WelcomeActivity welcome = launch();
        click(dialog(welcome, UserAgreeDialog.class).getDialog().findViewById(R.id.txt_cancel));
        assertTrue(welcome.isFinishing());
        assertFalse(BaseConfig.getInstance().isAgreementAccepted());
        // Declining keeps no consent, leaves deviceId as "", grants no SDK policy and starts no
        // activity.
        assertEquals("", App.deviceId);
        assertFalse(FlySDK.isPolicyGranted());
        assertNull(started(welcome));
    }

    @Test
    public void notificationsAreAskedOnceAndAProxyStopsTheStartWithItsTip() {
        // A full start, during which the notification permission is requested and not granted.
        startApp();
        // Nothing grants it here: asked once, and the denial is kept so that no later start asks again.
        assertTrue(PermissionUtils.hasRequestedPermission(NOTIFICATIONS));
        // The proxy is set through the JVM's http.proxyHost and http.proxyPort properties; the
        // finally block clears them so later tests run without a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        try {
            WelcomeActivity welcome = launch();
            // The denial kept from the earlier start means this launch does not ask for
            // notifications again.
            assertFalse(PermissionUtils.shouldRequestPermission(welcome, NOTIFICATIONS));
            TipsDialog tips = dialog(welcome, TipsDialog.class);
            // The proxy tip cannot be cancelled, and confirming it finishes WelcomeActivity.
            assertFalse(tips.isCancelable());
            assertEquals("监测到该设备开启了代理", text(tips.getDialog().findViewById(R.id.txt_content)));
            click(tips.getDialog().findViewById(R.id.txt_confirm));
            assertTrue(welcome.isFinishing());
            // One more second of the looper's clock lets any delayed start run; still no activity
            // has been started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(started(welcome));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void aFailedHandshakeStillOpensMainWhichFetchesTheKeyWhenARequestLacksIt() {
        // While this flag is set, the stub key service fails every handshake.
        StubServers.store().keyServiceDown = true;
        MainActivity main = startApp();
        assertFalse(main.isFinishing());
        // With the handshake failed, key and version stay "", yet the main screen still opens.
        assertEquals("", App.AESKey);
        assertEquals("", App.version);

        // The start's own requests asked for a key (UPDATE_SECRET_KEY) in vain: once that answer is in, one handshake runs again.
        runUntil(() -> !ReflectionHelpers.<Boolean>getField(main, "isFetchingKey"));
        // The service comes back only after the earlier fetch has settled, so the next
        // UPDATE_SECRET_KEY starts a new handshake that succeeds.
        StubServers.store().keyServiceDown = false;
        // A body built without a key goes out plain and asks the main screen for a key (UPDATE_SECRET_KEY).
        HttpRequest.getApiImpl().updateDeviceInfo(new HashMap<>());
        runUntil(() -> !App.AESKey.isEmpty());
        // The retried handshake leaves the key of the returned version, as the server keeps it.
        assertEquals(StubServers.store().aesKeys.get(App.version), App.AESKey);
    }

    @Test
    public void theFiveTabsShowTheirFragmentsAndTheSniffersAreAttached() {
        MainActivity main = startApp();
        int[] tabs = {R.id.txt_search, R.id.txt_hot_list, R.id.txt_ai, R.id.txt_window, R.id.txt_mine};
        Class<?>[] shown = {SearchFragment.class, HotListFragment.class, AiFragment.class, WindowFragment.class,
                MineFragment.class};
        // The tabs are clicked from last to first, so each click moves away from the tab clicked
        // before it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main.findViewById(tabs[i]));
            assertTrue(shown[i].isInstance(shownTab(main)));
            // Only the clicked tab's view is selected; the other four are not.
            for (int t : tabs) assertEquals(t == tabs[i], main.findViewById(t).isSelected());
        }
        click(main.findViewById(R.id.txt_mine));
        // The changer_main_to_search event switches to the search tab from any tab, here from the
        // mine tab.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
        assertTrue(shownTab(main) instanceof SearchFragment);
        assertTrue(main.findViewById(R.id.txt_search).isSelected());
        // The window-count badge stays hidden in this state.
        assertEquals(View.GONE, main.findViewById(R.id.txt_window_number).getVisibility());

        int sniffers = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A sniffer counts only in its own container, so 2 means both are attached where the
            // layout expects them.
            if (f instanceof StreamUrlSnifferFragment) sniffers += f.getId() == R.id.container_stream_url_sniffer ? 1 : 0;
            if (f instanceof VideoListSnifferFragment) sniffers += f.getId() == R.id.container_video_list_sniffer ? 1 : 0;
        }
        assertEquals(2, sniffers);
    }

    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // All tab fragments share R.id.container, and those not shown are hidden rather than
            // removed; the visible tab is the one that is not hidden, and a second visible one
            // fails the test.
            if (f.getId() == R.id.container && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void theServerRuleIsAppliedAndTheRuleThatFoundAVideoIsKeptAsFallback() {
        startApp();
        // The same rule the start fetched, decoded through handleResult, to compare with what
        // MainActivity applied.
        RuleModel served = HttpRequest.getApiImpl().getRule(new HashMap<>())
                .compose(RxUtils.handleResult(RuleModel.class)).blockingFirst();
        // MainActivity applies the rule asynchronously; a matching sniffMatchRule marks that the
        // rule has been applied.
        runUntil(() -> served.getSniff_match_rule().equals(App.sniffMatchRule));
        // episode_regex and tv_episodes_rule arrive as JSON array strings and end up in App as
        // String[] arrays.
        assertArrayEquals(GsonAdapter.getGson().fromJson(served.getEpisode_regex(), String[].class), App.episodeRegexList);
        assertArrayEquals(GsonAdapter.getGson().fromJson(served.getTv_episodes_rule(), String[].class), App.movieRegexList);
        assertEquals(served.getSousuoyinqing(), App.searchText);
        assertEquals(served.getInvitation_title(), App.invitation_title);
        assertEquals(served.getInvitation_content(), App.invitation_content);
        assertEquals(served.getShare_title(), App.share_title);
        String latest = SPUtils.getInstance().getString("RULE_CACHE_LATEST");
        // The applied rule is cached as Gson JSON under RULE_CACHE_LATEST; RULE_CACHE_VERIFIED
        // stays "" until verifyCurrentRule copies the latest rule into it as the fallback.
        assertEquals(GsonAdapter.getGson().toJson(served), latest);
        assertEquals("", SPUtils.getInstance().getString("RULE_CACHE_VERIFIED"));

        MainActivity.verifyCurrentRule();
        assertEquals(latest, SPUtils.getInstance().getString("RULE_CACHE_VERIFIED"));
    }

    @Test
    public void aRuleWithABadPatternIsIgnoredAndMissingFieldsKeepTheirValues() {
        String[] episodes = App.episodeRegexList;
        // The one pattern in episode_regex, "(unclosed", does not compile as a Java regex, so the
        // whole rule is ignored: share_title is not set and nothing is cached.
        MainActivity.applyRuleFromJson("{\"episode_regex\":\"[\\\"(unclosed\\\"]\",\"share_title\":\"新标题\"}");
        assertNull(App.share_title);
        assertEquals("", SPUtils.getInstance().getString("RULE_CACHE_LATEST"));

        // A rule with only share_title sets that field and leaves episodeRegexList as it was.
        MainActivity.applyRuleFromJson("{\"share_title\":\"新标题\"}");
        assertEquals("新标题", App.share_title);
        assertArrayEquals(episodes, App.episodeRegexList);
    }

    @Test
    public void theEnginesOfferedFollowTheUsersLevel() {
        startApp();
        // Before sign-in the cached level becomes "0"; four engines are offered, the first
        // selected, and the own engine is not offered.
        runUntil(() -> "0".equals(engineLevel()));
        assertEquals(List.of("百度", "夸克", "360", "抖音"), engineNames());
        assertTrue(SearchEngineAdapter.createSearchEngineList().get(0).isSelect());
        assertFalse(BaseConfig.getInstance().isOwnEngineOffered());

        // In the stub store this phone signs in at level "1": seven engines, with the app's own
        // engine first.
        signIn("13800000002");
        runUntil(() -> "1".equals(engineLevel()));
        assertEquals(List.of("搜影视", "百度", "夸克", "360", "抖音", "头条", "必应"), engineNames());
        assertTrue(BaseConfig.getInstance().isOwnEngineOffered());

        // Logged out as the settings screen does it: the server forgets the token, then token_is_lose.
        HttpRequest.getApiImpl().logout().blockingFirst();
        // After token_is_lose the cached level goes back to "0" and the list shrinks back to four
        // engines.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.token_is_lose));
        runUntil(() -> "0".equals(engineLevel()));
        assertEquals(4, engineNames().size());
    }

    @Test
    public void theDeviceIsReportedOnceAfterAgreementThenAfterLoginAndWithTheHomeLocation() {
        MainActivity main = startApp();
        // The launch report clears need_update_device_info_on_launch, and the stub then holds the
        // device with clientType "Android".
        runUntil(() -> !SPUtils.getInstance().getBoolean("need_update_device_info_on_launch"));
        assertEquals("Android", StubServers.store().devices.get(App.deviceId).get("clientType").getAsString());

        StubServers.store().devices.clear();
        UserInfo user = signIn("13800000003");
        // After login, asking for the device-info permission asks for phone state once and reports
        // the device again.
        MainActivity.requestDeviceInfoPermission(main);
        runUntil(() -> StubServers.store().devices.containsKey(App.deviceId));
        assertTrue(PermissionUtils.hasRequestedPermission("android.permission.READ_PHONE_STATE"));

        // Coordinates given from the UI go out with a device report: the device gets the latitude
        // and the user's stored address is filled.
        main.updateDeviceInfoWithLocationFromUI(39.9, 116.4);
        runUntil(() -> !StubServers.store().users.get(user.getId()).address.isEmpty());
        assertEquals(39.9, StubServers.store().devices.get(App.deviceId).get("latitude").getAsDouble(), 0);

        StubServers.store().devices.clear();
        // Posting UPDATE_DEVICE_INFO sends one more report.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_DEVICE_INFO));
        runUntil(() -> StubServers.store().devices.containsKey(App.deviceId));
    }

    @Test
    public void theLatestNoticeIsShownAndMarkedRead() {
        MainActivity main = startApp();
        // The notice dialog appears asynchronously after the start, so the test polls for it.
        runUntil(() -> dialog(main, NoticeDialog.class) != null);
        NoticeDialog notice = dialog(main, NoticeDialog.class);
        assertEquals("服务升级公告", text(notice.getDialog().findViewById(R.id.txt_title)));
        String content = text(notice.getDialog().findViewById(R.id.txt_content));
        assertTrue(content, content.startsWith("新版本已发布"));

        click(notice.getDialog().findViewById(R.id.txt_confirm));
        // After confirming, the stub's latest notice is polled until its id is 1; it still has a
        // title.
        runUntil(() -> latestNotice().getId() == 1L);
        assertNotNull(latestNotice().getTitle());
    }

    private static NoticeModel latestNotice() {
        return HttpRequest.getApiImpl().getLatestNotice().compose(RxUtils.handleResult(NoticeModel.class)).blockingFirst();
    }

    @Test
    public void theDeviceChecksSeeTestKeysAndAGenericBuild() {
        // CheckRootPathSU also counts the build tags "test-keys" as root; the emulator check turns
        // true only with a generic fingerprint like this one.
        assertFalse(Utils.CheckRootPathSU());
        ShadowBuild.setTags("test-keys");
        assertTrue(Utils.CheckRootPathSU());
        assertFalse(Utils.isProbablyAnEmulator());
        ShadowBuild.setFingerprint("generic/sdk_phone64_arm64/emu64a:15/AP3A/1:userdebug/dev-keys");
        assertTrue(Utils.isProbablyAnEmulator());
    }

    @Test
    public void aDenialIsRememberedUntilAGrantAndOneExplanationShowsAtATime() {
        // A plain AppCompatActivity is enough here: PermissionUtils is given only an activity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String camera = "android.permission.CAMERA";
        // A permission never asked for should be requested.
        assertTrue(PermissionUtils.shouldRequestPermission(activity, camera));
        PermissionUtils.markPermissionRequested(camera);
        PermissionUtils.handlePermissionResult(activity, camera, false);
        // Once it is marked as requested and then denied, the kept denial stops further requests.
        assertFalse(PermissionUtils.shouldRequestPermission(activity, camera));
        // Granted later in the system settings: the live state wins over the kept denial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        // A live grant overrides the kept denial, so the permission is not treated as permanently
        // denied.
        assertFalse(PermissionUtils.isPermanentlyDenied(activity, camera));
        PermissionUtils.handlePermissionResult(activity, camera, true);
        // A granted result clears the requested mark.
        assertFalse(PermissionUtils.hasRequestedPermission(camera));

        PermissionUtils.showPermissionExplanation(activity, "android.permission.READ_PHONE_STATE");
        idle();
        // A second explanation while one is showing still leaves a single dialog, and it is the
        // camera one.
        PermissionUtils.showPermissionExplanation(activity, new String[]{camera});
        idle();
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionExplanationDialog) shown.add(f);
        }
        assertEquals(1, shown.size());
        assertEquals("相机使用说明", text(((DialogFragment) shown.get(0)).getDialog().findViewById(R.id.txt_title)));
        PermissionUtils.dismissCurrentExplanationDialog();
        idle();
        // Dismissing the current explanation leaves no explanation dialog.
        assertNull(dialog(activity, PermissionExplanationDialog.class));
    }
}
