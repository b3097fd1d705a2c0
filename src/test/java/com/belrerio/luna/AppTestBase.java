package com.belrerio.luna;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServers;

/**
 * What every job test shares: the stub servers, a new user's start from the launcher, and waiting for the
 * app's background work. Robolectric keeps static state between tests, so the app's singletons are reset after
 * each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final Map<Field, Object> APP_DEFAULTS = new HashMap<>();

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
        // a device has an Android ID (the app's device reports need one); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void resetStaticState() throws Exception {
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
        clearStatic(androidx.core.content.FileProvider.class, "sCache");
        // AppCompat keeps every activity's delegate and the night mode for the process: a later night-mode change
        // would recreate this test's activities
        clearStatic(AppCompatDelegate.class, "sActivityDelegates");
        Field nightMode = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode");
        nightMode.setAccessible(true);
        nightMode.set(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** A new user's start: the launcher activity, the agreement accepted, then the main screen. */
    protected MainActivity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(com.belrerio.luna.ui.WelcomeActivity.class, launch).setup().get();
        idle();
        DialogFragment agreement = dialog((FragmentActivity) welcome, com.belrerio.luna.dialog.UserAgreeDialog.class);
        click(agreement.getDialog().findViewById(R.id.txt_confirm));
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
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
        EventBus.getDefault().post(new MessageEvent(5));
        idle();
        return user;
    }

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

    /** The shown dialog fragment of this type, looked up in the activity and its fragments. */
    @SuppressWarnings("unchecked")
    protected static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) if (type.isInstance(child)) return (T) child;
        }
        return null;
    }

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

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        Object value = f.get(null);
        if (value instanceof Map) ((Map<?, ?>) value).clear();
        else ((java.util.Collection<?>) value).clear();
    }

    private static void nullStatic(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
