/*
 * Drives the Settings screen of the running app against the stub servers. It covers the update
 * check with its offer dialog and APK download, and the forced-update cases read from the stub
 * store's version rows. It also covers the cache-size row and its clearing, the account rows
 * hidden from a guest, and the policy pages opened from Settings, the privacy centre and About.
 * Every test starts the app and reaches Settings from the main activity through MineTestBase
 * helpers. checkForUpdate is the shared step: it taps the version row and returns the offer's
 * view, or null when a toast answered instead.
 */
package com.belrerio.luna.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrerio.luna.R;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.dialog.UpdateDialog;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServers;

public class SettingsTest extends MineTestBase {

    /** Asks for updates from Settings; the dialog offered, or null when a toast answered. */
    private static View checkForUpdate(SettingActivity settings) {
        // Earlier toasts are cleared first, so a toast left over from a previous check cannot end
        // the wait below before this check has answered.
        ShadowToast.reset();
        click(settings.findViewById(R.id.version_setting));
        // The check answers asynchronously, ending in either an UpdateDialog or a toast, so the
        // wait stops at whichever of the two shows first.
        runUntil(() -> dialog(settings, UpdateDialog.class) != null || toast() != null);
        UpdateDialog offer = dialog(settings, UpdateDialog.class);
        // requireView gives the dialog's content view, on which callers look up the update and
        // cancel buttons.
        return offer == null ? null : offer.requireView();
    }

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloadedForInstall() throws Exception {
        // The offer's update button fetches the APK through the download service, so this test
        // binds it before starting the app.
        bindDownloadService();
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        // The right-hand text of the version row holds the installed version, 1.0.0, which is
        // older than the 1.1.0 offered below.
        assertEquals("1.0.0", right(settings, R.id.version_setting));
        View offer = checkForUpdate(settings);
        assertEquals("版本：v1.1.0", text(offer.findViewById(R.id.txt_version_name)));
        // An offer that is not forced keeps its cancel button, unlike the two forced cases in the
        // next test.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.txt_cancel).getVisibility());
        click(offer.findViewById(R.id.txt_update));
        // The installer intent is started only after the download, so the test waits until any
        // activity has been started.
        runUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = started(settings);
        // Action and MIME type are compared as one joined string, so a failure reports both.
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        // The file saved in the app's external Downloads directory must hold exactly the bytes the
        // stub CDN serves for the 1.1.0 APK.
        File apk = new File(settings.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "luan2.apk");
        assertArrayEquals(served("http://dl.sample-cdn.example/apk/luna-1.1.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aFailedApkDownloadOffersTheUpdateAgain() {
        bindDownloadService();
        MainActivity main = startApp();
        View offer = checkForUpdate(settings(main));
        // The 1.1.0 row is removed only after the offer is on screen, so the dialog still shows it
        // but the APK request that follows fails.
        StubServers.store().versions.removeIf(v -> v[1].equals("1.1.0"));
        click(offer.findViewById(R.id.txt_update));
        // The update button becomes visible again once the download has failed, which means the
        // offer is back in its first state; the cancel button stays visible with it.
        runUntil(() -> offer.findViewById(R.id.txt_update).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.txt_cancel).getVisibility());
    }

    @Test
    public void anUpdateIsForcedWhereTheModelSaysAndTheNewestInstalledIsTheLatest() {
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        // A 1.2.0 row is added whose fourth field is 1; the offer then has no cancel button, so
        // the update is forced.
        StubServers.store().versions.add(new String[]{"3", "1.2.0", "0", "1", "必须升级"});
        assertEquals(View.GONE, checkForUpdate(settings).findViewById(R.id.txt_cancel).getVisibility());
        // Dismissing the dialog keeps the next checkForUpdate from finding this one and returning
        // at once.
        dialog(settings, UpdateDialog.class).dismiss();
        // The same row is rewritten with its third field 1 and its fourth 0, and this combination
        // forces the update as well.
        StubServers.store().versions.set(StubServers.store().versions.size() - 1, new String[]{"3", "1.2.0", "1", "0", "旧版停用"});
        assertEquals(View.GONE, checkForUpdate(settings).findViewById(R.id.txt_cancel).getVisibility());
        dialog(settings, UpdateDialog.class).dismiss();

        // Once only rows whose first field is 1 are kept, the check answers with the up-to-date
        // toast and shows no dialog.
        StubServers.store().versions.removeIf(v -> !v[0].equals("1"));
        assertNull(checkForUpdate(settings));
        assertEquals("当前版本已经是最新版本", toast());
    }

    /** Where each row leads is tested with that screen's own tests (account, preferences, feedback, kernel, privacy, about). */
    @Test
    public void theSettingsHubShowsTheCacheSizeClearsItAndHidesTheAccountRowsFromAGuest() throws Exception {
        MainActivity main = startApp();
        // Empties the cache directory first, deleting each child tree deepest first (reverse path
        // order puts children before their parents), so the size below counts only the file
        // written here.
        for (File f : main.getCacheDir().listFiles()) Files.walk(f.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        File page = new File(main.getCacheDir(), "page.cache");
        // 3 × 512 × 1024 = 1,572,864 bytes, which is 1.5 MiB and is shown as 1.50M.
        Files.write(page.toPath(), new byte[3 * 512 * 1024]);
        SettingActivity settings = settings(main);
        assertEquals("1.50M", right(settings, R.id.cache_setting));
        // With nobody signed in, the user-info, logout and delete-account rows are all hidden.
        for (int row : new int[]{R.id.ll_user_info, R.id.logout_setting, R.id.delete_account_setting}) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }

        // Tapping the cache row clears at once, with no confirmation: the label reads 0K straight
        // away and the file is gone.
        click(settings.findViewById(R.id.cache_setting));
        assertEquals("0K", right(settings, R.id.cache_setting));
        assertFalse(page.exists());
    }

    @Test
    public void thePrivacyCentreAndTheLegalPagesOpenTheirPolicies() {
        MainActivity main = startApp();
        SettingActivity settings = settings(main);
        // A LinkedHashMap keeps the rows in the order listed, and the same map is cleared and
        // refilled for each screen.
        Map<Integer, String> pages = new LinkedHashMap<>();
        pages.put(R.id.privacy_policy, "http://api.sample.example/privacy/yszcjzy.html");
        pages.put(R.id.third_info_setting, "http://api.sample.example/privacy/ThirdAuth.html");
        assertOpens(settings, pages);
        PrivacyProtectionActivity privacy = tapToOpen(settings, R.id.privacy_setting, PrivacyProtectionActivity.class);
        pages.clear();
        pages.put(R.id.ll_privacy_policy, "http://api.app-host.example/privacy/Privacy.html");
        pages.put(R.id.ll_grxxsjsm, "http://api.app-host.example/privacy/grsjqd.html");
        // Two rows on the privacy centre lead to the same page.
        pages.put(R.id.ll_user_info, "http://api.app-host.example/privacy/grsjqd.html");
        pages.put(R.id.ll_yyqxsm, "http://api.app-host.example/privacy/yyqxsm.html");
        pages.put(R.id.ll_dsfzxqd, "http://api.app-host.example/privacy/ThirdFunction.html");
        assertOpens(privacy, pages);
        click(privacy.findViewById(R.id.ll_privacy_preferences));
        assertEquals(PrivacyPreferencesActivity.class.getName(), started(privacy).getComponent().getClassName());
        click(privacy.findViewById(R.id.ll_delete));
        // Deleting first asks for confirmation in a TipsDialog, and confirming it shows the
        // deletion toast.
        click(dialog(privacy, TipsDialog.class).requireView().findViewById(R.id.txt_confirm));
        assertEquals("删除成功", toast());

        AboutUsActivity about = tapToOpen(settings, R.id.about_setting, AboutUsActivity.class);
        pages.clear();
        pages.put(R.id.community_norms, "http://api.service.example/privacy/sqgf.html");
        pages.put(R.id.related_licenses, "http://api.service.example/privacy/xgxkz.html");
        pages.put(R.id.statement, "http://api.service.example/privacy/ThirdAuth.html");
        pages.put(R.id.user_agreement, "http://api.service.example/privacy/xieyi.html");
        assertOpens(about, pages);
        // Beyond checking the intent, the user agreement is really opened, and its first page's
        // WebView must hold the URL that was passed.
        WebViewActivity browser = tapToOpen(about, R.id.user_agreement, WebViewActivity.class);
        assertEquals("http://api.service.example/privacy/xieyi.html", page(browser, 0).getWebView().getUrl());
    }

    /**
     * Taps each row in map order and checks that the next started intent targets WebViewActivity
     * with the row's URL in the POST_URL extra. Class and URL are joined into one string, so a
     * mismatch reports both.
     */
    private static void assertOpens(Activity screen, Map<Integer, String> pages) {
        for (Map.Entry<Integer, String> e : pages.entrySet()) {
            click(screen.findViewById(e.getKey()));
            Intent next = started(screen);
            assertEquals(WebViewActivity.class.getName() + " " + e.getValue(),
                    next.getComponent().getClassName() + " " + next.getStringExtra("POST_URL"));
        }
    }
}
