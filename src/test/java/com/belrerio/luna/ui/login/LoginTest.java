/*
 * Exercises each sign-in path reached from the Mine tab against StubServers, whose Store holds
 * users, tokens, SMS codes and device reports. A test can set the system properties stub.sim.phone
 * and stub.douyin.account before starting the app, and the @After method clears both so no later
 * test sees them. Most tests open the login dialog, tick its agreement and tap a method row, then
 * open the activity the app started. They wait for signedIn and check the name shown on Mine. A
 * device report is expected after a login, so some tests first clear the report sent at start with
 * forgetStartReport.
 */
package com.belrerio.luna.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.dialog.LoginAgreeDialog;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.douyinapi.DouYinEntryActivity;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServers;

/** Login from the Mine tab: the login dialog, one-tap, WeChat, SMS code and password, Douyin, then binding a phone. */
public class LoginTest extends AppTestBase {

    @After
    public void removeSimAndDouyin() {
        // Cleared even when a test fails, because system properties outlive a single test.
        System.clearProperty("stub.sim.phone");
        System.clearProperty("stub.douyin.account");
    }

    /** A new user on the Mine tab taps 登录: the login dialog. */
    private static LoginDialog openLoginDialog(MainActivity main) {
        click(mineTab(main).requireView().findViewById(R.id.txt_login));
        // The dialog appears asynchronously, so this waits for it before returning it.
        runUntil(() -> dialog(main, LoginDialog.class) != null);
        return dialog(main, LoginDialog.class);
    }

    private static String string(int id) {
        // Resolves a string resource, so the assertions compare against the app's own text.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The login dialog with its agreement ticked and this row tapped. */
    private static LoginDialog choose(MainActivity main, int row) {
        LoginDialog dialog = openLoginDialog(main);
        ((CheckBox) dialog.getDialog().findViewById(R.id.checkbox)).setChecked(true);
        // The agreement is ticked first; without it the row only shows a toast, as the first test
        // checks.
        click(dialog.getDialog().findViewById(row));
        return dialog;
    }

    /** Forgets the device report of the start, once it has come, so that the one after a login shows. */
    private static void forgetStartReport() {
        // Waits for the start report to arrive before clearing it; clearing earlier would let it
        // arrive late and be taken for the login's report.
        runUntil(() -> !StubServers.store().devices.isEmpty());
        StubServers.store().devices.clear();
    }

    @Test
    public void loginDialogWantsTheAgreementOffersOtherMethodsAndCloses() {
        MainActivity main = startApp();
        LoginDialog dialog = openLoginDialog(main);

        // With the agreement unticked, the phone row shows a toast and starts nothing.
        click(dialog.getDialog().findViewById(R.id.ll_phone_login));
        assertEquals(string(R.string.please_agree_to_the_agreement), toast());
        assertNull(started(main));

        // The other-methods link works without the agreement.
        click(dialog.getDialog().findViewById(R.id.txt_other_login));
        assertEquals(AllLoginMethodActivity.class.getName(), started(main).getComponent().getClassName());
        click(dialog.getDialog().findViewById(R.id.iv_close));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void oneTapLoginWithTheSimsNumberFromTheLoginDialog() {
        // The SIM number is set before start, so one-tap login uses it.
        System.setProperty("stub.sim.phone", "13911112222");
        MainActivity main = startApp();
        forgetStartReport();
        LoginDialog dialog = choose(main, R.id.ll_phone_login);
        // The phone row starts AllLoginMethodActivity, which signs in and finishes itself.
        Activity all = open(main, AllLoginMethodActivity.class);
        runUntil(() -> all.isFinishing());
        assertTrue(signedIn());
        assertFalse(dialog.isAdded());
        // The new user's name ends in the number's last four digits: 13911112222 gives 用户2222.
        runUntil(() -> "用户2222".equals(text(main, R.id.txt_name)));
        // A device report follows the login, because the one sent at start was cleared.
        runUntil(() -> !StubServers.store().devices.isEmpty());
    }

    @Test
    public void wechatLoginFromTheLoginDialog() {
        MainActivity main = startApp();
        LoginDialog dialog = choose(main, R.id.ll_wechat_login);
        // Plays WeChat's callback by building WXEntryActivity with an answer intent; the open id's
        // last four digits appear in the name, so wx-open-4455 gives 微信用户4455.
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(main, "wx-open-4455", "luna_app")).setup();
        runUntil(AppTestBase::signedIn);
        assertFalse(dialog.isAdded());
        runUntil(() -> "微信用户4455".equals(text(main, R.id.txt_name)));
    }

    @Test
    public void withoutASimThePhoneRowFallsBackToTheSmsScreen() {
        MainActivity main = startApp();
        choose(main, R.id.ll_phone_login);
        // With no SIM property set, the all-methods screen is expected to go on to LoginActivity.
        open(open(main, AllLoginMethodActivity.class), LoginActivity.class);
    }

    @Test
    public void smsCodeLoginAfterNoSimChecksPhoneAndAgreementCountsDownAndRefusesAWrongCode() {
        MainActivity main = startApp();
        forgetStartReport();
        LoginDialog dialog = openLoginDialog(main);
        click(dialog.getDialog().findViewById(R.id.txt_other_login));
        Activity all = open(main, AllLoginMethodActivity.class);
        // The all-methods screen keeps the same agreement rule as the dialog.
        click(all, R.id.ll_phone_login);
        assertEquals(string(R.string.please_agree_to_the_agreement), toast());
        ((CheckBox) all.findViewById(R.id.checkbox)).setChecked(true);
        LoginActivity login = tapToOpen(all, R.id.ll_phone_login, LoginActivity.class);

        // Ten digits are refused, and the eleven-digit number that follows is accepted.
        type(login, R.id.et_phone, "1381234567");
        click(login, R.id.txt_get_code);
        assertEquals(string(R.string.please_enter_valid_phone_number), toast());
        type(login, R.id.et_phone, "13812345678");
        click(login, R.id.txt_get_code);
        // For a valid number, the first tap shows an agreement dialog instead of requesting a
        // code.
        LoginAgreeDialog agree = dialog(login, LoginAgreeDialog.class);
        click(agree.getDialog().findViewById(R.id.txt_confirm));
        // Confirming that dialog does not itself request a code, so the code comes from a second
        // tap.
        assertNull(StubServers.smsCode("13812345678"));
        click(login, R.id.txt_get_code);
        runUntil(() -> StubServers.smsCode("13812345678") != null);
        // The countdown starts at 60S and drops by one each second while the button stays
        // disabled.
        runUntil(() -> text(login, R.id.txt_get_code).equals("60S"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S", text(login, R.id.txt_get_code));
        assertFalse(login.findViewById(R.id.txt_get_code).isEnabled());
        // After 59 more seconds, 60 in all, the label comes back and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(string(R.string.get_verification_code), text(login, R.id.txt_get_code));
        assertTrue(login.findViewById(R.id.txt_get_code).isEnabled());

        String code = StubServers.smsCode("13812345678");
        // Types a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.txt_login);
        // The server's refusal arrives as a toast and leaves the user signed out.
        runUntil(() -> "验证码错误或已过期".equals(toast()));
        assertFalse(signedIn());

        type(login, R.id.et_code, code);
        click(login, R.id.txt_login);
        // A correct code finishes the login screen and the all-methods screen, and closes the
        // dialog.
        runUntil(login::isFinishing);
        assertTrue(signedIn());
        assertTrue(all.isFinishing());
        assertFalse(dialog.isAdded());
        runUntil(() -> "用户5678".equals(text(main, R.id.txt_name)));
        runUntil(() -> !StubServers.store().devices.isEmpty());
    }

    @Test
    public void passwordLoginFromTheOtherMethods() {
        // Seeds an existing user with a phone and password before the app starts.
        Store.User user = new Store.User();
        user.id = 20001;
        user.nickName = "老用户";
        user.memberPhone = "13700002222";
        user.password = "abc123";
        StubServers.store().users.put(user.id, user);
        MainActivity main = startApp();
        LoginDialog dialog = openLoginDialog(main);
        click(dialog.getDialog().findViewById(R.id.txt_other_login));
        Activity all = open(main, AllLoginMethodActivity.class);
        LoginActivity login = tapToOpen(all, R.id.txt_password_login, LoginActivity.class);
        // Password mode hides the get-code button, and the code field then takes the password.
        assertEquals(View.GONE, login.findViewById(R.id.txt_get_code).getVisibility());

        type(login, R.id.et_phone, "13700002222");
        type(login, R.id.et_code, "abc123");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.txt_login);
        runUntil(login::isFinishing);
        // In the store, the app's saved token maps to the seeded user's id 20001.
        assertEquals(Integer.valueOf(20001), StubServers.store().tokens.get(BaseConfig.getInstance().getToken()));
        runUntil(() -> "老用户".equals(text(main, R.id.txt_name)));
    }

    @Test
    public void douyinLoginOfAUserWithoutPhoneLeadsToBindingAPhoneAndSettingAPassword() {
        System.setProperty("stub.douyin.account", "dy-7788");
        MainActivity main = startApp();
        LoginDialog dialog = choose(main, R.id.ll_tiktok_login);
        // start returns a controller, so the screen can be taken through its lifecycle after it
        // finishes.
        ActivityController<AllLoginMethodActivity> all = start(main, AllLoginMethodActivity.class);
        open(all.get(), DouYinEntryActivity.class);
        runUntil(AppTestBase::signedIn);
        assertTrue(all.get().isFinishing());
        // Takes the finished all-methods screen through the rest of its lifecycle.
        all.pause().stop().destroy();
        assertFalse(dialog.isAdded());
        runUntil(() -> "抖音用户7788".equals(text(main, R.id.txt_name)));

        // This Douyin user has no phone and is sent on to binding one.
        BindingPhoneActivity bind = open(main, BindingPhoneActivity.class);
        type(bind, R.id.et_phone, "13600001111");
        click(bind, R.id.txt_get_code);
        runUntil(() -> StubServers.smsCode("13600001111") != null);
        String code = StubServers.smsCode("13600001111");
        type(bind, R.id.et_code, code);
        click(bind, R.id.txt_binding_phone);
        // Binding ends with a tips dialog, and confirming it finishes the screen, which then
        // starts the password screen.
        runUntil(() -> dialog(bind, TipsDialog.class) != null);
        click(dialog(bind, TipsDialog.class).getDialog().findViewById(R.id.txt_confirm));
        assertTrue(bind.isFinishing());

        SettingPasswordActivity password = open(bind, SettingPasswordActivity.class);
        type(password, R.id.et_password, "pass1234");
        // A confirmation that differs from the password, here with two characters swapped, is
        // refused with a toast.
        type(password, R.id.et_password2, "pass1243");
        click(password, R.id.txt_confirm);
        assertEquals(string(R.string.password_not_match), toast());
        type(password, R.id.et_password2, "pass1234");
        click(password, R.id.txt_confirm);
        runUntil(password::isFinishing);
        // Finds the signed-in user through the saved token, then checks that the phone, password
        // and Douyin id were all stored on it.
        Store.User user = StubServers.store().users.get(StubServers.store().tokens.get(BaseConfig.getInstance().getToken()));
        assertEquals("13600001111", user.memberPhone);
        assertEquals("pass1234", user.password);
        assertEquals("dy-7788", user.douyinId);
    }

    @Test
    public void anIntentWithoutAnAnswerClosesTheSignInCallbacks() {
        // Built with no answer in the intent, both callback activities finish at once.
        assertTrue(Robolectric.buildActivity(DouYinEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
