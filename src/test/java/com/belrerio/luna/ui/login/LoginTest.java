package com.belrerio.luna.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.dialog.LoginAgreeDialog;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.douyinapi.DouYinEntryActivity;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.SignIn;
import stubserver.Store;
import stubserver.StubServers;

/** Login from the Mine tab: the login dialog, one-tap, WeChat, SMS code and password, Douyin, then binding a phone. */
public class LoginTest extends AppTestBase {

    /** A device has an Android ID (the device report names the device by it); Robolectric's has none. */
    @Before
    public void giveTheDeviceAnId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5c2f7e9a13d84b60");
    }

    @After
    public void removeSimAndDouyin() {
        System.clearProperty("stub.sim.phone");
        System.clearProperty("stub.douyin.account");
    }

    /** A new user on the Mine tab taps 登录: the login dialog. */
    public static LoginDialog openLoginDialog(MainActivity main) {
        click(main.findViewById(R.id.txt_mine));
        tap(main.findViewById(R.id.txt_login));
        runUntil(() -> dialog(main, LoginDialog.class) != null);
        return dialog(main, LoginDialog.class);
    }

    /** A tap a while after the last one: the app drops taps within 300 ms (of the host's clock) of each other. */
    public static void tap(View view) {
        try {
            Field f = ClickUtils.class.getDeclaredField("clickTime");
            f.setAccessible(true);
            f.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        click(view);
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast_content)).getText().toString();
    }

    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen that this one starts next, which must be of this type, brought up with its intent. */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        runUntil(() -> (intent[0] = nextStarted(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup();
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** The WeChat app's answer to an authorisation request, as it delivers it to WXEntryActivity. */
    public static Intent wechatAnswer(Activity from, String openId, String state) {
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

    public static boolean signedIn() {
        return !TextUtils.isEmpty(BaseConfig.getInstance().getToken());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The login dialog with its agreement ticked and this row tapped. */
    private static LoginDialog choose(MainActivity main, int row) {
        LoginDialog dialog = openLoginDialog(main);
        ((CheckBox) dialog.getDialog().findViewById(R.id.checkbox)).setChecked(true);
        tap(dialog.getDialog().findViewById(row));
        return dialog;
    }

    /** Forgets the device report of the start, once it has come, so that the one after a login shows. */
    private static void forgetStartReport() {
        runUntil(() -> !StubServers.store().devices.isEmpty());
        StubServers.store().devices.clear();
    }

    @Test
    public void loginDialogWantsTheAgreementOffersOtherMethodsAndCloses() {
        MainActivity main = startApp();
        LoginDialog dialog = openLoginDialog(main);

        tap(dialog.getDialog().findViewById(R.id.ll_phone_login));
        assertEquals(string(R.string.please_agree_to_the_agreement), toastText());
        assertNull(nextStarted(main));

        tap(dialog.getDialog().findViewById(R.id.txt_other_login));
        assertEquals(AllLoginMethodActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(dialog.getDialog().findViewById(R.id.iv_close));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void oneTapLoginWithTheSimsNumberFromTheLoginDialog() {
        System.setProperty("stub.sim.phone", "13911112222");
        MainActivity main = startApp();
        forgetStartReport();
        LoginDialog dialog = choose(main, R.id.ll_phone_login);
        Activity all = next(main, AllLoginMethodActivity.class);
        runUntil(() -> all.isFinishing());
        assertTrue(signedIn());
        assertFalse(dialog.isAdded());
        runUntil(() -> "用户2222".equals(text(main, R.id.txt_name)));
        runUntil(() -> !StubServers.store().devices.isEmpty());
    }

    @Test
    public void wechatLoginFromTheLoginDialog() {
        MainActivity main = startApp();
        LoginDialog dialog = choose(main, R.id.ll_wechat_login);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(main, "wx-open-4455", "luna_app")).setup();
        runUntil(LoginTest::signedIn);
        assertFalse(dialog.isAdded());
        runUntil(() -> "微信用户4455".equals(text(main, R.id.txt_name)));
    }

    @Test
    public void withoutASimThePhoneRowFallsBackToTheSmsScreen() {
        MainActivity main = startApp();
        choose(main, R.id.ll_phone_login);
        next(next(main, AllLoginMethodActivity.class), LoginActivity.class);
    }

    @Test
    public void smsCodeLoginAfterNoSimChecksPhoneAndAgreementCountsDownAndRefusesAWrongCode() {
        MainActivity main = startApp();
        forgetStartReport();
        LoginDialog dialog = openLoginDialog(main);
        tap(dialog.getDialog().findViewById(R.id.txt_other_login));
        Activity all = next(main, AllLoginMethodActivity.class);
        tap(all, R.id.ll_phone_login);
        assertEquals(string(R.string.please_agree_to_the_agreement), toastText());
        ((CheckBox) all.findViewById(R.id.checkbox)).setChecked(true);
        tap(all, R.id.ll_phone_login);
        LoginActivity login = next(all, LoginActivity.class);

        type(login, R.id.et_phone, "1381234567");
        tap(login, R.id.txt_get_code);
        assertEquals(string(R.string.please_enter_valid_phone_number), toastText());
        type(login, R.id.et_phone, "13812345678");
        tap(login, R.id.txt_get_code);
        LoginAgreeDialog agree = dialog(login, LoginAgreeDialog.class);
        tap(agree.getDialog().findViewById(R.id.txt_confirm));
        assertNull(StubServers.smsCode("13812345678"));
        tap(login, R.id.txt_get_code);
        runUntil(() -> StubServers.smsCode("13812345678") != null);
        runUntil(() -> text(login, R.id.txt_get_code).equals("60S"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S", text(login, R.id.txt_get_code));
        assertFalse(login.findViewById(R.id.txt_get_code).isEnabled());

        String code = StubServers.smsCode("13812345678");
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.txt_login);
        runUntil(() -> "验证码错误或已过期".equals(toastText()));
        assertFalse(signedIn());

        type(login, R.id.et_code, code);
        tap(login, R.id.txt_login);
        runUntil(login::isFinishing);
        assertTrue(signedIn());
        assertTrue(all.isFinishing());
        assertFalse(dialog.isAdded());
        runUntil(() -> "用户5678".equals(text(main, R.id.txt_name)));
        runUntil(() -> !StubServers.store().devices.isEmpty());
    }

    @Test
    public void passwordLoginFromTheOtherMethods() {
        Store.User user = new Store.User();
        user.id = 20001;
        user.nickName = "老用户";
        user.memberPhone = "13700002222";
        user.password = "abc123";
        StubServers.store().users.put(user.id, user);
        MainActivity main = startApp();
        LoginDialog dialog = openLoginDialog(main);
        tap(dialog.getDialog().findViewById(R.id.txt_other_login));
        Activity all = next(main, AllLoginMethodActivity.class);
        tap(all, R.id.txt_password_login);
        LoginActivity login = next(all, LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.txt_get_code).getVisibility());

        type(login, R.id.et_phone, "13700002222");
        type(login, R.id.et_code, "abc123");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        tap(login, R.id.txt_login);
        runUntil(login::isFinishing);
        assertEquals(Integer.valueOf(20001), StubServers.store().tokens.get(BaseConfig.getInstance().getToken()));
        runUntil(() -> "老用户".equals(text(main, R.id.txt_name)));
    }

    @Test
    public void douyinLoginOfAUserWithoutPhoneLeadsToBindingAPhoneAndSettingAPassword() {
        System.setProperty("stub.douyin.account", "dy-7788");
        MainActivity main = startApp();
        LoginDialog dialog = choose(main, R.id.ll_tiktok_login);
        ActivityController<AllLoginMethodActivity> all = start(main, AllLoginMethodActivity.class);
        next(all.get(), DouYinEntryActivity.class);
        runUntil(LoginTest::signedIn);
        assertTrue(all.get().isFinishing());
        all.pause().stop().destroy();
        assertFalse(dialog.isAdded());
        runUntil(() -> "抖音用户7788".equals(text(main, R.id.txt_name)));

        BindingPhoneActivity bind = next(main, BindingPhoneActivity.class);
        type(bind, R.id.et_phone, "13600001111");
        tap(bind, R.id.txt_get_code);
        runUntil(() -> StubServers.smsCode("13600001111") != null);
        String code = StubServers.smsCode("13600001111");
        type(bind, R.id.et_code, code);
        tap(bind, R.id.txt_binding_phone);
        runUntil(() -> dialog(bind, TipsDialog.class) != null);
        tap(dialog(bind, TipsDialog.class).getDialog().findViewById(R.id.txt_confirm));
        assertTrue(bind.isFinishing());

        SettingPasswordActivity password = next(bind, SettingPasswordActivity.class);
        type(password, R.id.et_password, "pass1234");
        type(password, R.id.et_password2, "pass1243");
        tap(password, R.id.txt_confirm);
        assertEquals(string(R.string.password_not_match), toastText());
        type(password, R.id.et_password2, "pass1234");
        tap(password, R.id.txt_confirm);
        runUntil(password::isFinishing);
        Store.User user = StubServers.store().users.get(StubServers.store().tokens.get(BaseConfig.getInstance().getToken()));
        assertEquals("13600001111", user.memberPhone);
        assertEquals("pass1234", user.password);
        assertEquals("dy-7788", user.douyinId);
    }
}
