/*
 * Checks that settings are saved and take effect: night mode from three places, a font scale saved
 * only when it changes and applied after a restart, the browser user agent, and several choice and
 * switch screens stored through SPUtils. Night mode recreates activities, so live() reads the
 * private activityList of ActivityUtils by reflection to find the instance that took over. flip()
 * and slide() send raw touch events, because these widgets respond to touches and not to clicks.
 * events() collects the MessageEvent codes posted while a test runs.
 */
package com.belrerio.luna.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.belrerio.luna.R;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.WelcomeActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewFragment;
import com.belrerio.luna.utils.ActivityUtils;
import com.belrerio.luna.widget.TitleBar;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

public class PreferencesTest extends MineTestBase {
    private static boolean night(Activity screen) {
        // Masks uiMode down to its night bits and compares them with UI_MODE_NIGHT_YES.
        return (screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The live instance of this screen, e.g. the one that replaced it on recreate(). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T live(Class<T> type) {
        try {
            Field field = ActivityUtils.class.getDeclaredField("activityList");
            field.setAccessible(true);
            T found = null;
            // The last instance in the list that is still alive wins; if none is found the method
            // returns null.
            for (Activity a : (List<Activity>) field.get(ActivityUtils.getInstance())) {
                if (type.isInstance(a) && !a.isDestroyed()) found = (T) a;
            }
            return found;
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field becomes an unchecked exception, which fails the
            // test.
            throw new IllegalStateException(e);
        }
    }

    /** A finger's tap on a switch: SwitchButton turns on touch, not on performClick. */
    private static void flip(View toggle) {
        long t = SystemClock.uptimeMillis();
        float x = toggle.getWidth() / 2f, y = toggle.getHeight() / 2f;
        // Presses at the centre, then releases 50 ms later at the same point.
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Drags the font slider and lets go at this fraction of its width. */
    private static void slide(View slider, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = slider.getWidth() * fraction, y = slider.getHeight() / 2f;
        // The press lands at the centre and the release at the fraction, so 0.25 on a 400 px
        // slider lets go at x = 100.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void nightModeFlipsFromMineSettingsAndTheToolSheetAndRecreatesTheScreen() {
        MainActivity main = startApp();
        List<Integer> events = events();
        click(mineTab(main).requireView().findViewById(R.id.ll_yjms));
        // Toggling night mode recreates MainActivity, so the old reference no longer points to the
        // screen on show.
        MainActivity dark = live(MainActivity.class);
        assertNotSame(main, dark);
        assertTrue(night(dark) && events.contains(MessageEvent.changer_theme_color));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        SettingActivity settings = settings(dark);
        assertEquals("已开启", right(settings, R.id.night_mode));
        events.clear();
        click(settings.findViewById(R.id.night_mode));
        // Settings recreates too, and its row reads 已关闭 once night mode is off.
        SettingActivity light = live(SettingActivity.class);
        assertNotSame(settings, light);
        assertFalse(night(light));
        assertEquals("已关闭", right(light, R.id.night_mode));
        assertTrue(events.contains(MessageEvent.changer_theme_color));

        WebViewFragment page = browseFirstSite(live(MainActivity.class));
        // The browser's tool sheet turns night mode back on, and the browser is recreated in the
        // dark theme.
        click(toolSheet((WebViewActivity) page.requireActivity()).requireView().findViewById(R.id.ll_ssms));
        assertTrue(night(live(WebViewActivity.class)));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void aNewFontSizeIsSavedOnlyWhenChangedAndAppliesAfterTheRestart() {
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        assertEquals("标准", right(settings, R.id.font_size));
        FontSizeSettingActivity fonts = tapToOpen(settings, R.id.font_size, FontSizeSettingActivity.class);
        View save = ((TitleBar) fonts.findViewById(R.id.title_bar)).getRightTextButton();
        View slider = fonts.findViewById(R.id.font_resize_view);
        // Save stays disabled until the slider moves to a different size; releasing at 0.25 lands
        // on the current size and disables it again.
        assertFalse(save.isEnabled());
        slide(slider, 0.5f);
        assertTrue(save.isEnabled());
        slide(slider, 0.25f);
        assertFalse(save.isEnabled());
        slide(slider, 1f);
        assertTrue(save.isEnabled());

        click(save);
        TipsDialog restart = dialog(fonts, TipsDialog.class);
        click(restart.requireView().findViewById(R.id.txt_confirm));
        // Releasing at the full width picks the scale 1.5, which is saved only after the restart
        // dialog is confirmed.
        assertEquals(1.5f, SPUtils.getInstance().getFloat("font_scale"), 0f);
        Intent again = started(fonts);
        assertEquals(WelcomeActivity.class.getName(), again.getComponent().getClassName());
        // The restart starts WelcomeActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SettingActivity after = settings(main);
        assertEquals(1.5f, after.getResources().getConfiguration().fontScale, 0f);
        // A new Settings screen uses the saved scale and names it 特大.
        assertEquals("特大", right(after, R.id.font_size));
    }

    @Test
    public void theBrowserSendsTheUserAgentChosenInSettings() {
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        UASettingActivity agents = tapToOpen(settings, R.id.browse_ua_mark, UASettingActivity.class);
        // Phone is selected by default; choosing PC makes the next browser send a Windows user
        // agent.
        assertEquals(View.VISIBLE, agents.findViewById(R.id.iv_checked_phone).getVisibility());
        click(agents.findViewById(R.id.ll_pc));
        assertEquals(View.VISIBLE, agents.findViewById(R.id.iv_checked_pc).getVisibility());
        WebView web = browseFirstSite(main).getWebView();
        assertTrue(web.getSettings().getUserAgentString().contains("Windows NT 10.0"));

        click(agents.findViewById(R.id.ll_phone));
        // Each browseFirstSite opens a new browser, which reads the user agent chosen at that
        // moment.
        web = browseFirstSite(main).getWebView();
        assertFalse(web.getSettings().getUserAgentString().contains("Windows"));
    }

    @Test
    public void behaviourChoicesAreKeptAndShownAgain() {
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        PlayAndNetworkSettingsActivity play = tapToOpen(settings, R.id.video_play_setting, PlayAndNetworkSettingsActivity.class);
        click(play.findViewById(R.id.non_network_playback_reminder));
        // Picks item 1 for the playback reminder and item 2 for network traffic; on reopening, the
        // reminder dialog marks item 1 and the traffic choice is stored as 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(play.findViewById(R.id.non_network_traffic));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        click(play.findViewById(R.id.non_network_playback_reminder));
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        assertEquals(2, SPUtils.getInstance().getInt("non_network_traffic"));

        PushSettingActivity push = tapToOpen(settings, R.id.push_setting, PushSettingActivity.class);
        flip(push.findViewById(R.id.switch_mode));
        // Reopening the screen shows the first switch still off and the second untouched.
        push = tapToOpen(settings, R.id.push_setting, PushSettingActivity.class);
        assertFalse(((com.suke.widget.SwitchButton) push.findViewById(R.id.switch_mode)).isChecked());
        assertTrue(((com.suke.widget.SwitchButton) push.findViewById(R.id.switch_mode_2)).isChecked());

        AccountSecurityActivity safe = tapToOpen(settings, R.id.safe_browse, AccountSecurityActivity.class);
        assertEquals(View.GONE, safe.findViewById(R.id.ll_sd).getVisibility());
        flip(safe.findViewById(R.id.switch_mode));
        safe = tapToOpen(settings, R.id.safe_browse, AccountSecurityActivity.class);
        assertEquals(View.VISIBLE, safe.findViewById(R.id.ll_zn).getVisibility());
        // Flipping the switch shows ll_zn on the next visit and stores false under
        // app_outside_push.
        assertFalse(SPUtils.getInstance().getBoolean("app_outside_push", true));

        PrivacyProtectionActivity privacy = tapToOpen(settings, R.id.privacy_setting, PrivacyProtectionActivity.class);
        click(privacy.findViewById(R.id.ll_personalized_push_settings));
        flip(open(privacy, PersonalizedPushSettingsActivity.class).findViewById(R.id.switch_mode_2));
        UserInfoGatherActivity gathered = tapToOpen(settings, R.id.user_info_setting, UserInfoGatherActivity.class);
        click(gathered.findViewById(R.id.ad_info));
        flip(open(gathered, AdActivity.class).findViewById(R.id.switch_mode));
        // getBoolean defaults to true, so a key never written reads true; the two flips leave AD_4
        // and AD_1 false.
        assertEquals("true false false true", SPUtils.getInstance().getBoolean("AD_3", true) + " "
                + SPUtils.getInstance().getBoolean("AD_4", true) + " " + SPUtils.getInstance().getBoolean("AD_1", true) + " "
                + SPUtils.getInstance().getBoolean("AD_2", true));
    }
}
