/*
 * Tests the browser's tool sheet, its page menu and the website directory reached from the home
 * grid, with pages from the stub servers and results read back from the stub store. The first two
 * tests open a WebViewActivity and take its first page's WebView through a load with navigate
 * before using the sheet or menu. Each action is then checked by the intent it starts, the shadow
 * WebView's reload count, a toast, or rows stored on the server.
 */
package com.belrerio.luna.ui.other;

import static com.belrerio.luna.manager.WebViewHost.navigate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.mine.SettingActivity;
import com.belrerio.luna.ui.mine.WatchHistoryActivity;
import com.belrerio.luna.ui.search.BookmarkActivity;
import com.belrerio.luna.ui.search.SearchFragment;
import com.belrerio.luna.ui.search.WebsitesAllActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServers;

/** The browser's tool sheet, the page menu and the website directory. */
public class BrowserMenuTest extends AppTestBase {
    /**
     * Root of the stub video site; page addresses in these tests are built under it.
     */
    private static final String SITE = "http://v.sample-video.example/";

    @Test
    public void toolSheetRefreshesOpensItsScreensAndShowsTheUserOnceSignedIn() throws Exception {
        WebViewActivity browser = browse(startApp(), SITE);
        WebView web = page(browser, 0).getWebView();
        // The page loads SITE first, so the sheet opens over a loaded page.
        navigate(web, SITE);
        View sheet = toolSheet(browser).requireView();
        // Before sign-in the sheet shows the login row and hides the user block.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.cl_user_info).getVisibility());

        // The reload count is read before the tap and compared relatively, so the refresh row must
        // add exactly one reload.
        int reloads = shadowOf(web).getReloadInvocations();
        click(sheet.findViewById(R.id.ll_sx));
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        // Pairs of row id and the screen class that row must start, checked in turn.
        Object[][] shortcuts = {{R.id.ll_wzdh, WebsitesAllActivity.class}, {R.id.ll_sq, BookmarkActivity.class}, {R.id.ll_zj, WatchHistoryActivity.class},
                {R.id.ll_xz, DownloadActivity.class}, {R.id.iv_setting, SettingActivity.class}};
        for (Object[] shortcut : shortcuts) {
            click(sheet.findViewById((Integer) shortcut[0]));
            assertEquals(((Class<?>) shortcut[1]).getName(), started(browser).getComponent().getClassName());
        }
        // A fresh sheet is opened and kept; signing in while it is shown must switch it to the
        // user block without reopening it.
        View shown = toolSheet(browser).requireView();
        // signIn returns the account, and the sheet must show that account's nickname.
        String name = signIn("13800000021").getNickName();
        runUntil(() -> shown.findViewById(R.id.cl_user_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shown.findViewById(R.id.ll_login).getVisibility());
        assertEquals(name, text(shown.findViewById(R.id.txt_name)));
    }

    @Test
    public void pageMenuCopiesReportsScansAndBookmarksOnceLoggedIn() throws Exception {
        String url = SITE + "voddetail/206.html";
        WebViewActivity browser = browse(startApp(), url);
        WebView web = page(browser, 0).getWebView();
        navigate(web, url);

        choosePageMenu(page(browser, 0), url);  // the address row only closes the menu
        // The latest dialog is the menu itself, which the address row has dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        choosePageMenu(page(browser, 0), "复制网址");
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());

        // The report reaches the stub server as JSON; the URL is the page's, and the description
        // is the fixed text from the menu item. The success toast follows the server's reply, so
        // it is waited for.
        choosePageMenu(page(browser, 0), "上报该网址无法使用清爽模式");
        runUntil(() -> !StubServers.store().errorReports.isEmpty());
        assertEquals(url, StubServers.store().errorReports.get(0).get("url").getAsString());
        assertEquals("无法使用清爽模式", StubServers.store().errorReports.get(0).get("description").getAsString());
        runUntil(() -> "上报成功".equals(toast()));

        int reloads = shadowOf(web).getReloadInvocations();
        choosePageMenu(page(browser, 0), "刷新网页");
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        // Camera permission is granted beforehand so the scan item can start the scanner screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        choosePageMenu(page(browser, 0), "扫一扫");
        assertEquals(QRCodeScanActivity.class.getName(), started(browser).getComponent().getClassName());

        // As a guest, bookmarking opens the login dialog and stores nothing.
        choosePageMenu(page(browser, 0), "加入书签");
        assertNotNull(dialog(browser, LoginDialog.class));
        assertTrue(StubServers.store().bookmarks.isEmpty());
        signIn("13800000022");
        // After sign-in the same item stores a bookmark holding the page URL, and the toast comes
        // after the server has stored it.
        choosePageMenu(page(browser, 0), "加入书签");
        runUntil(() -> !StubServers.store().bookmarks.isEmpty());
        assertEquals(url, StubServers.store().bookmarks.get(0).collectUrl);
        runUntil(() -> "收藏成功".equals(toast()));
    }

    @Test
    public void websiteDirectoryFromHomeListsSitesAndQuickNavAndOpensThem() {
        MainActivity main = startApp();
        // The directory is opened from its cell in the home search fragment's grid.
        tapText(fragment(main, SearchFragment.class).requireView().findViewById(R.id.recycler_view), "网址大全");
        WebsitesAllActivity sites = open(main, WebsitesAllActivity.class);
        RecyclerView grid = sites.findViewById(R.id.recycler_view);
        RecyclerView quickNav = sites.findViewById(R.id.recycler_view2);
        // Both lists fill asynchronously from the stub server: 9 sites in the grid and 3 quick-nav
        // entries.
        runUntil(() -> grid.getAdapter().getItemCount() == 9 && quickNav.getAdapter().getItemCount() == 3);

        // A grid cell passes its site URL in POST_URL. The quick-nav entry is followed into the
        // browser, which must load that same URL in its first page.
        tapText(grid, "电影频道");
        assertEquals(SITE + "type/1.html", started(sites).getStringExtra("POST_URL"));
        tapText(quickNav, "短剧频道");
        WebViewActivity browser = open(sites, WebViewActivity.class);
        assertEquals(SITE + "type/87.html", browser.getIntent().getStringExtra("POST_URL"));
        assertEquals(SITE + "type/87.html", shadowOf(page(browser, 0).getWebView()).getLastLoadedUrl());
    }
}
