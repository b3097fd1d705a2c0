package com.belrerio.luna.ui.mine;

import static com.belrerio.luna.ui.login.LoginTest.next;
import static com.belrerio.luna.ui.login.LoginTest.signedIn;
import static com.belrerio.luna.ui.login.LoginTest.tap;
import static com.belrerio.luna.ui.login.LoginTest.text;
import static com.belrerio.luna.ui.login.LoginTest.toastText;
import static com.belrerio.luna.ui.login.LoginTest.type;
import static com.belrerio.luna.ui.login.LoginTest.wechatAnswer;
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
import com.belrerio.luna.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServers;

/** Account and Security, the profile, log out and cancelling the account, from the Mine tab's settings. */
public class AccountTest extends AppTestBase {

    private MainActivity main;

    /** A new user signs in by SMS, then opens Mine → Settings. */
    private SettingActivity settingsOf(String phone) {
        main = startApp();
        signIn(phone);
        tap(main.findViewById(R.id.txt_mine));
        runUntil(() -> text(main, R.id.txt_name).equals("用户" + phone.substring(7)));
        tap(main.findViewById(R.id.iv_setting));
        return next(main, SettingActivity.class);
    }

    private static void confirm(FragmentActivity activity) {
        runUntil(() -> dialog(activity, TipsDialog.class) != null);
        tap(dialog(activity, TipsDialog.class).getDialog().findViewById(R.id.txt_confirm));
    }

    @Test
    public void wechatBindFromAccountAndSecurityIsRefusedForAnAccountBoundElsewhere() {
        SettingActivity settings = settingsOf("13500001111");
        tap(settings, R.id.account_security);
        Activity account = next(settings, AccountAndSecurityActivity.class);
        tap(account, R.id.ll_wechat);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(account, "wx-open-9001", "bind_wechat")).setup();
        runUntil(() -> "绑定成功".equals(toastText()));
        assertEquals("wx-open-9001", StubServers.store().users.get(10001).wechatOpenId);

        signIn("13500002222");
        tap(account, R.id.ll_wechat);
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(account, "wx-open-9001", "bind_wechat")).setup();
        runUntil(() -> "该微信已绑定其他账号".equals(toastText()));
        assertNull(StubServers.store().users.get(10002).wechatOpenId);
    }

    @Test
    public void nicknameEditedThroughTextModificationShowsOnMine() {
        SettingActivity settings = settingsOf("13500003333");
        tap(settings, R.id.edit_info);
        ModifyUserInfoActivity modify = next(settings, ModifyUserInfoActivity.class);
        runUntil(() -> "用户3333".equals(text(modify, R.id.txt_name)));
        tap(modify, R.id.ll_name);
        ShadowActivity.IntentForResult request = shadowOf(modify).getNextStartedActivityForResult();
        TextModificationActivity edit = Robolectric.buildActivity(TextModificationActivity.class, request.intent).setup().get();
        assertEquals("用户3333", text(edit, R.id.et_text));
        tap(edit, R.id.txt_submit);
        assertEquals("未发生改变!", toastText());
        assertFalse(edit.isFinishing());

        type(edit, R.id.et_text, "小明");
        tap(edit, R.id.txt_submit);
        assertTrue(edit.isFinishing());
        shadowOf(modify).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        runUntil(() -> "小明".equals(text(main, R.id.txt_name)));
        assertEquals("小明", text(modify, R.id.txt_name));
        assertEquals("小明", StubServers.store().users.get(10001).nickName);
    }

    @Test
    public void logOutFromSettingsLeavesMineSignedOut() {
        SettingActivity settings = settingsOf("13500004444");
        tap(settings, R.id.logout_setting);
        confirm(settings);
        runUntil(() -> !signedIn());
        assertTrue(StubServers.store().tokens.isEmpty());
        assertEquals(View.GONE, settings.findViewById(R.id.logout_setting).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
    }

    @Test
    public void cancellingTheAccountNeedsTheAgreementDeletesItAndGoesBackToMain() {
        SettingActivity settings = settingsOf("13500005555");
        tap(settings, R.id.delete_account_setting);
        CancelAccountActivity cancel = next(settings, CancelAccountActivity.class);
        tap(cancel, R.id.txt_next);
        assertEquals("请同意并阅读注销协议！", toastText());
        ((CheckBox) cancel.findViewById(R.id.checkbox)).setChecked(true);
        tap(cancel, R.id.txt_next);
        ConfirmCancelAccountActivity confirm = next(cancel, ConfirmCancelAccountActivity.class);
        tap(confirm, R.id.txt_submit);
        confirm(confirm);
        runUntil(() -> !signedIn());
        assertTrue(settings.isFinishing() && cancel.isFinishing() && confirm.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertTrue(StubServers.store().users.isEmpty());

        UserInfo again = signIn("13500005555");
        assertNotEquals(10001, again.getId());
    }
}
