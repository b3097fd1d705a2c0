package com.belrerio.luna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.dialog.UserToolDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.WelcomeActivity;
import com.belrerio.luna.ui.mine.MineFragment;
import com.belrerio.luna.ui.mine.SettingActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewFragment;
import com.belrerio.luna.wxapi.WXEntryActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.database.NoDatabaseImpl;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.SignIn;
import stubserver.StubServers;

/**
 * What the app's tests share: the stub servers, a new user's start from the launcher, waiting for the app's
 * background work, and the user's taps and reads on its screens. Robolectric keeps static state between tests,
 * so the app's singletons are reset after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The device's Android ID (the app's device reports need one; Robolectric's device has none). */
    protected static final String ANDROID_ID = "a1b2c3d4e5f60718";
    private static final Map<Field, Object> APP_DEFAULTS = new HashMap<>();
    private ServiceController<SeparateProcessService> downloadService;

    static {
        for (Field f : App.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() != App.class) {
                f.setAccessible(true);
                try {
                    Object value = f.get(null);
                    APP_DEFAULTS.put(f, value instanceof String[] ? ((String[]) value).clone() : value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Before
    public void startStubServers() throws Exception {
        // a request of the last test may have cached SPUtils against that test's app again
        clearStatic(SPUtils.class, "SP_UTILS_MAP");
        StubServers.start();
        StubServers.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    @After
    public void resetStaticState() throws Exception {
        if (downloadService != null) {
            FileDownloader.getImpl().pauseAll();
            FileDownloader.getImpl().unBindService();
            downloadService.destroy();
        }
        for (Map.Entry<Field, Object> e : APP_DEFAULTS.entrySet()) e.getKey().set(null, e.getValue());
        clearStatic(SPUtils.class, "SP_UTILS_MAP");
        nullStatic(EventBus.class, "defaultInstance");
        nullStatic(com.belrerio.luna.utils.ActivityUtils.class, "instance");
        nullStatic(com.belrerio.luna.manager.StreamUrlSniffer.class, "instance");
        nullStatic(com.belrerio.luna.manager.VideoListSniffer.class, "instance");
        nullStatic(com.belrerio.luna.utils.SearchTagManager.class, "sInstance");
        nullStatic(com.belrerio.luna.utils.LocalLocationManager.class, "instance");
        nullStatic(com.belrerio.luna.utils.Utils.class, "sCachedAndroidId");
        nullStatic(com.belrerio.luna.utils.Utils.class, "sCachedOaid");
        nullStatic(com.belrerio.luna.utils.Utils.class, "sCachedImei");
        // the security checks of the requests are made once per process, the play headers kept per host
        for (String check : new String[]{"vpnDetected", "proxyDetected", "xposedDetected"}) {
            nullStatic(com.belrerio.luna.network.LogInterceptor.class, check);
        }
        clearStatic(com.belrerio.luna.utils.VideoPlayHeaderStore.class, "sHostHeaders");
        clearStatic(com.belrerio.luna.utils.VideoPlayHeaderStore.class, "sSkipRefererUrls");
        // FileProvider keeps the roots of the first app it served; each test has a new files dir
        clearStatic(androidx.core.content.FileProvider.class, "sCache");
        // AppCompat keeps every activity's delegate and the night mode for the process: a later night-mode change
        // would recreate this test's activities
        clearStatic(AppCompatDelegate.class, "sActivityDelegates");
        Field nightMode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        nightMode.setAccessible(true);
        nightMode.set(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    // ---- the start and the user

    /** The launcher's activity as Android starts it. */
    protected static WelcomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        idle();
        return welcome;
    }

    /** A new user's start: the launcher activity, the agreement accepted, then the main screen. */
    protected static MainActivity startApp() {
        WelcomeActivity welcome = launch();
        DialogFragment agreement = dialog(welcome, com.belrerio.luna.dialog.UserAgreeDialog.class);
        click(agreement.getDialog().findViewById(R.id.txt_confirm));
        return open(welcome, MainActivity.class);
    }

    /** Signs a user in by SMS code through the app's own API classes, as LoginActivity does, and keeps the token. */
    protected static UserInfo signIn(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("memberPhone", phone);
        map.put("smsType", "0");
        HttpRequest.getApiImpl().loginMsg(map).blockingFirst();
        map = new HashMap<>();
        map.put("loginType", "SMS_CODE");
        map.put("code", StubServers.smsCode(phone));
        map.put("memberPhone", phone);
        UserInfo user = HttpRequest.getApiImpl().login(map).compose(RxUtils.handleResult(UserInfo.class)).blockingFirst();
        BaseConfig.getInstance().setToken(user.getAccess_token());
        EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_login_status));
        idle();
        return user;
    }

    protected static boolean signedIn() {
        return !TextUtils.isEmpty(BaseConfig.getInstance().getToken());
    }

    /** The WeChat app's answer to an authorisation request, as it delivers it to WXEntryActivity. */
    protected static Intent wechatAnswer(Activity from, String openId, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = SignIn.issue("wechat", openId);
        resp.state = state;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        return new Intent(from, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    /** The file as the stub servers serve it. */
    protected static byte[] served(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** What the device gives FileDownloader: free storage and its download service bound (unbound after the test). */
    protected void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getExternalFilesDir(null).getParentFile(), 100_000, 50_000, 50_000);
        // That service runs in its own process on a device and keeps its task records in memory here: Robolectric
        // has no SQLite on Arm.
        CustomComponentHolder.getImpl().setInitCustomMaker(
                new DownloadMgrInitialParams.InitCustomMaker().database(NoDatabaseImpl.createMaker()));
        Intent intent = new Intent(app, SeparateProcessService.class);
        downloadService = Robolectric.buildService(SeparateProcessService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), downloadService.get().onBind(intent));
        // Both processes share one JVM here, so one message flow: it must end at the app's side.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Records the type of every MessageEvent posted from now on. */
    protected static List<Integer> events() {
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        return recorder.types;
    }

    public static final class EventRecorder {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            types.add(event.getEventType());
        }
    }

    // ---- waiting

    /** Runs the main looper, with its clock, until the condition holds: background requests answer meanwhile. */
    protected static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screens draw a frame: their lists lay out on the main looper's clock. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    // ---- screens

    protected static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen that this one starts next, which must be of this type, brought up with its intent. */
    protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        runUntil(() -> (intent[0] = started(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        ActivityController<T> next = Robolectric.buildActivity(type, intent[0]).setup();
        idle();
        return next;
    }

    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** Taps the view of this id and brings up the screen that it starts, which must be of this type. */
    protected static <T extends Activity> T tapToOpen(Activity screen, int id, Class<T> next) {
        click(screen.findViewById(id));
        return open(screen, next);
    }

    /** The fragment of this type in the activity or in its fragments, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return (T) child;
        }
        return null;
    }

    /** The shown dialog fragment of this type, or null. */
    protected static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        return fragment(activity, type);
    }

    /** Taps a tab of the main screen: its fragment. */
    protected static <T extends Fragment> T tab(MainActivity main, int tabId, Class<T> type) {
        click(main.findViewById(tabId));
        T shown = fragment(main, type);
        assertNotNull(shown);
        return shown;
    }

    protected static MineFragment mineTab(MainActivity main) {
        return tab(main, R.id.txt_mine, MineFragment.class);
    }

    protected static SettingActivity settings(MainActivity main) {
        click(mineTab(main).requireView().findViewById(R.id.iv_setting));
        return open(main, SettingActivity.class);
    }

    // ---- the browser

    /** The browser on a page, its WebView sized as a device's fills its frame. */
    protected static WebViewActivity browse(FragmentActivity from, String url) {
        Intent intent = new Intent(from, WebViewActivity.class).putExtra("POST_URL", url);
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        frame();
        // The host's WebView stand-in takes no size from layout (its provider ignores setFrame).
        WebView web = page(browser, 0).getWebView();
        View frame = (View) web.getParent();
        try {
            for (String edge : new String[]{"mRight", "mBottom"}) {
                Field f = View.class.getDeclaredField(edge);
                f.setAccessible(true);
                f.setInt(web, edge.equals("mRight") ? frame.getWidth() : frame.getHeight());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return browser;
    }

    /** The browser's page of this position (one per search engine). */
    protected static WebViewFragment page(WebViewActivity browser, int position) {
        return (WebViewFragment) browser.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /** Opens the browser's tool sheet; the host runs its page-text script on the page shown. */
    protected static UserToolDialog toolSheet(WebViewActivity browser) {
        click(browser.findViewById(R.id.iv_more));
        shadowOf(page(browser, 0).getWebView()).getLastEvaluatedJavascriptCallback().onReceiveValue("\"示例影视\\n电影 剧集\"");
        idle();
        return dialog(browser, UserToolDialog.class);
    }

    /** Opens the page's "more" menu from its report icon and taps the row with this text. */
    protected static void choosePageMenu(WebViewFragment page, String row) {
        click(page.requireView().findViewById(R.id.iv_report));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        View decor = menu.getWindow().getDecorView();
        if (withText(decor, row) == null) {
            // the last rows are below the screen's edge until the user scrolls
            RecyclerView rows = menu.findViewById(R.id.recycler_view);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            frame();
        }
        tapText(decor, row);
    }

    // ---- taps and reads

    /** A user's tap: ClickUtils drops taps within 300 ms of the last one by the wall clock, which tests outrun. */
    protected static void click(View view) {
        try {
            Field last = com.belrerio.luna.utils.ClickUtils.class.getDeclaredField("clickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        assertTrue(view.performClick() || view.hasOnClickListeners());
        idle();
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** The row's view as the list shows it, scrolled to and laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frame();
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void tapRow(RecyclerView list, int position) {
        click(row(list, position));
    }

    /** Taps the clickable view around the text shown under root. */
    protected static void tapText(View root, String text) {
        View found = withText(root, text);
        assertNotNull("no " + text, found);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        click(found);
    }

    /** The text view under root that shows exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        for (TextView v : views(root, TextView.class)) if (text.contentEquals(v.getText())) return v;
        return null;
    }

    /** The views of this type under root, root included, in the order they are drawn. */
    protected static <T> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The text of the latest toast, the app's own toast view or a plain one; null when none showed. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : text(view.findViewById(R.id.txt_toast_content));
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        Object value = f.get(null);
        if (value instanceof Map) ((Map<?, ?>) value).clear();
        else ((java.util.Collection<?>) value).clear();
    }

    protected static void nullStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
