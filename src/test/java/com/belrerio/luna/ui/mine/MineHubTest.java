/*
 * Checks where each Mine tab entry leads: the recommended sites, the diamond and font screens,
 * entries that only toast, the incognito switch and the jump to the search tab. It also checks
 * that opinion feedback opens FeedbackAPI with user and device details, that invitations and
 * sharing report a missing WeChat, and that the diamond screens and the AI tab open. FeedbackAPI
 * keeps what it was given in static fields, so the @After method resets them; otherwise one test's
 * opens would show up in the next.
 */
package com.belrerio.luna.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.dialog.PermissionExplanationDialog;
import com.belrerio.luna.dialog.ShareDialog;
import com.belrerio.luna.dialog.UserToolDialog;
import com.belrerio.luna.model.UserInfo;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.ai.AiFragment;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewFragment;
import com.belrerio.luna.ui.search.SearchFragment;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MineHubTest extends MineTestBase {
    /**
     * This is the toast text both share paths must show.
     */
    private static final String NO_WECHAT = "尚未安装微信，请安装微信后重试!";

    @After
    public void resetFeedbackService() {
        FeedbackAPI.openCount = 0;
        FeedbackAPI.appExtInfo = null;
        FeedbackAPI.userContactInfo = null;
    }

    @Test
    public void everyEntryOfTheMineTabLeadsWhereItsCodeSays() {
        MainActivity main = startApp();
        View mine = mineTab(main).requireView();
        // The site entries get their tags once the site list has loaded; clicking earlier would
        // find no target.
        runUntil(() -> mine.findViewById(R.id.ll_csm).getTag() != null);
        StringBuilder sites = new StringBuilder();
        for (int id : new int[]{R.id.txt_jkd, R.id.txt_qlx, R.id.txt_fjap, R.id.txt_yxph, R.id.txt_csm}) {
            sites.append(((TextView) mine.findViewById(id)).getText()).append(' ');
        }
        assertEquals("示例影视 剧集频道 电影频道 短剧频道 影视搜索 ", sites.toString());
        click(mine.findViewById(R.id.ll_csm));
        // Clicking the last site entry opens its URL in the browser.
        assertEquals("http://api.videoportal.example/", started(main).getStringExtra("POST_URL"));

        // Settings, history, bookmarks, downloads and the diamond entries lead where their own tests go.
        click(mine.findViewById(R.id.iv_diamond_task));
        assertEquals(DiamondMissionActivity.class.getName(), started(main).getComponent().getClassName());
        click(mine.findViewById(R.id.ll_zt));
        assertEquals(FontSizeSettingActivity.class.getName(), started(main).getComponent().getClassName());
        // These three entries only show 敬请期待 and start nothing.
        for (int soon : new int[]{R.id.ll_sj, R.id.ll_wp, R.id.ll_wdrw}) {
            click(mine.findViewById(soon));
            assertEquals("敬请期待", toast());
        }
        assertNull(started(main));
        click(mine.findViewById(R.id.ll_wh));
        // Each tap toggles App.incognitoMode and shows a toast naming the new state.
        assertTrue(App.incognitoMode);
        assertEquals("无痕模式已开启", toast());
        click(mine.findViewById(R.id.ll_wh));
        assertFalse(App.incognitoMode);
        assertEquals("无痕模式已关闭", toast());

        click(mine.findViewById(R.id.txt_to_search));
        // The shortcut selects the search tab, showing SearchFragment and hiding MineFragment.
        assertTrue(main.findViewById(R.id.txt_search).isSelected());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragment) assertFalse(f.isHidden());
            if (f instanceof MineFragment) assertTrue(f.isHidden());
        }
    }

    @Test
    public void opinionFeedbackOpensTheFeedbackServiceAfterItsPermissionRequests() throws JSONException {
        MainActivity main = startApp();
        click(mineTab(main).requireView().findViewById(R.id.ll_yjfk));
        // Signed out, the first open goes through without a permission dialog and sends userId 0
        // with the device id.
        assertEquals(1, FeedbackAPI.openCount);
        assertNull(dialog(main, PermissionExplanationDialog.class));
        assertEquals(0, FeedbackAPI.appExtInfo.getInt("userId"));
        assertEquals(App.deviceId, FeedbackAPI.appExtInfo.getString("deviceId"));

        UserInfo user = signIn("13800000041");
        runUntil(() -> App.userInfo != null);
        // Granting these permissions in advance means no explanation dialog stands before the
        // second open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        SettingActivity settings = settings(main);
        click(settings.findViewById(R.id.feedback_setting));
        assertEquals(2, FeedbackAPI.openCount);
        // Once signed in, the phone number is sent as the contact and the user's own id as userId.
        assertEquals("13800000041", FeedbackAPI.userContactInfo);
        assertEquals(user.getId(), FeedbackAPI.appExtInfo.getInt("userId"));
    }

    @Test
    public void invitingAndSharingWithoutWeChatShowTheAppsAnswer() {
        MainActivity main = startApp();
        // The share texts arrive asynchronously, so the test waits for them before opening the
        // share sheet.
        runUntil(() -> "邀请你一起看片".equals(App.invitation_title) && "好友分享".equals(App.share_title));
        click(mineTab(main).requireView().findViewById(R.id.ll_yq));
        // The first row of the share sheet leads to the missing-WeChat toast, and the sheet
        // closes.
        tapRow(dialog(main, ShareDialog.class).requireView().findViewById(R.id.recycler_view), 0);
        assertEquals(NO_WECHAT, toast());
        assertNull(dialog(main, ShareDialog.class));

        WebViewFragment page = browseFirstSite(main);
        UserToolDialog tools = toolSheet((WebViewActivity) page.requireActivity());
        // Clears the earlier toast so that toast() reads the one shown by the tool sheet's share
        // entry.
        ShadowToast.reset();
        click(tools.requireView().findViewById(R.id.ll_fx));
        assertEquals(NO_WECHAT, toast());
    }

    @Test
    public void theDiamondScreensAndTheAiTabAreThePlaceholdersTheCodeHas() {
        MainActivity main = startApp();
        click(mineTab(main).requireView().findViewById(R.id.txt_diamond_all));
        DiamondExchangedActivity exchange = open(main, DiamondExchangedActivity.class);
        // The exchange screen lists five items.
        assertEquals(5, ((RecyclerView) exchange.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        click(exchange.findViewById(R.id.back));
        assertTrue(exchange.isFinishing());
        click(mineTab(main).requireView().findViewById(R.id.iv_task));
        DiamondMissionActivity missions = open(main, DiamondMissionActivity.class);
        assertFalse(missions.isFinishing());

        click(main.findViewById(R.id.txt_ai));
        assertTrue(main.findViewById(R.id.txt_ai).isSelected());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AiFragment) assertTrue(f.isVisible());
        }
    }
}
