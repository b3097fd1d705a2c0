/*
 * Covers account settings for users signed in by SMS: binding WeChat, editing the nickname,
 * logging out and cancelling the account, each checked on screen and in the StubServers store.
 * settingsOf starts the app, signs in a new phone, waits for Mine to show the default name and
 * opens Settings, setting the main field as it goes. Confirmation dialogs go through confirm,
 * which waits for the TipsDialog and taps its confirm button. The store ids these tests check,
 * 10001 and then 10002, are those of the users created by each test's first and second sign-ins.
 */
package com.belrerio.luna.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServers;

/** Account and Security, the profile, log out and cancelling the account, from the Mine tab's settings. */
public class AccountTest extends AppTestBase {
    /**
     * Set by settingsOf or directly by a test, and read after the settings screens have finished.
     */
    private MainActivity main;

    /** A new user signs in by SMS, then opens Mine → Settings. */
    private SettingActivity settingsOf(String phone) {
        main = startApp();
        signIn(phone);
        View mine = mineTab(main).requireView();
        // The default name is 用户 plus the phone's last four digits: 13500003333 gives 用户3333.
        runUntil(() -> text(mine.findViewById(R.id.txt_name)).equals("用户" + phone.substring(7)));
        click(mine.findViewById(R.id.iv_setting));
        return open(main, SettingActivity.class);
    }

    private static void confirm(FragmentActivity activity) {
        runUntil(() -> dialog(activity, TipsDialog.class) != null);
        click(dialog(activity, TipsDialog.class).getDialog().findViewById(R.id.txt_confirm));
    }

    @Test
    public void wechatBindFromAccountAndSecurityIsRefusedForAnAccountBoundElsewhere() {
        SettingActivity settings = settingsOf("13500001111");
        Activity account = tapToOpen(settings, R.id.account_security, AccountAndSecurityActivity.class);
        click(account, R.id.ll_wechat);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(account, "wx-open-9001", "bind_wechat")).setup();
        runUntil(() -> "绑定成功".equals(toast()));
        // The first user, id 10001, is now bound to wx-open-9001.
        assertEquals("wx-open-9001", StubServers.store().users.get(10001).wechatOpenId);

        // Signing in a second phone makes user 10002 current; the same open id is then refused,
        // and 10002 stays unbound.
        signIn("13500002222");
        click(account, R.id.ll_wechat);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(account, "wx-open-9001", "bind_wechat")).setup();
        runUntil(() -> "该微信已绑定其他账号".equals(toast()));
        assertNull(StubServers.store().users.get(10002).wechatOpenId);
    }

    @Test
    public void nicknameEditedThroughTextModificationShowsOnMine() {
        SettingActivity settings = settingsOf("13500003333");
        ModifyUserInfoActivity modify = tapToOpen(settings, R.id.edit_info, ModifyUserInfoActivity.class);
        runUntil(() -> "用户3333".equals(text(modify, R.id.txt_name)));
        click(modify, R.id.ll_name);
        // The name row starts its editor for a result; the test builds that activity itself and
        // hands its result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(modify).getNextStartedActivityForResult();
        TextModificationActivity edit = Robolectric.buildActivity(TextModificationActivity.class, request.intent).setup().get();
        assertEquals("用户3333", text(edit, R.id.et_text));
        click(edit, R.id.txt_submit);
        // Submitting the unchanged name is refused, and the editor stays open.
        assertEquals("未发生改变!", toast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.et_text, "小明");
        click(edit, R.id.txt_submit);
        assertTrue(edit.isFinishing());
        shadowOf(modify).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        runUntil(() -> "小明".equals(text(main, R.id.txt_name)));
        assertEquals("小明", text(modify, R.id.txt_name));
        assertEquals("小明", StubServers.store().users.get(10001).nickName);
    }

    @Test
    public void logOutFromTheBrowsersSettingsLeavesMineSignedOut() {
        // Mine's tab is not opened before: the main screen clears the token.
        main = startApp();
        signIn("13500004444");
        WebViewActivity browser = browse(main, "http://v.sample-video.example/");
        // Settings are reached here from the browser's tool sheet instead of from Mine.
        click(toolSheet(browser).requireView().findViewById(R.id.iv_setting));
        SettingActivity settings = open(browser, SettingActivity.class);
        click(settings, R.id.logout_setting);
        confirm(settings);
        runUntil(() -> !signedIn());
        assertTrue(StubServers.store().tokens.isEmpty());
        // After logout the logout row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.logout_setting).getVisibility());
        assertEquals(View.VISIBLE, mineTab(main).requireView().findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void cancellingTheAccountNeedsTheAgreementDeletesItAndGoesBackToMain() {
        SettingActivity settings = settingsOf("13500005555");
        CancelAccountActivity cancel = tapToOpen(settings, R.id.delete_account_setting, CancelAccountActivity.class);
        click(cancel, R.id.txt_next);
        // Without the agreement ticked, the next button only shows a toast.
        assertEquals("请同意并阅读注销协议！", toast());
        ((CheckBox) cancel.findViewById(R.id.checkbox)).setChecked(true);
        ConfirmCancelAccountActivity confirm = tapToOpen(cancel, R.id.txt_next, ConfirmCancelAccountActivity.class);
        click(confirm, R.id.txt_submit);
        confirm(confirm);
        runUntil(() -> !signedIn());
        // All three settings screens finish, while the main screen stays open.
        assertTrue(settings.isFinishing() && cancel.isFinishing() && confirm.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertTrue(StubServers.store().users.isEmpty());

        UserInfo again = signIn("13500005555");
        // Signing in with the same phone again creates a new user, so the id is not 10001.
        assertNotEquals(10001, again.getId());
    }
}
