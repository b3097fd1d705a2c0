package com.belrerio.luna.ui.other;

import static com.belrerio.luna.ui.other.BrowserTest.SITE;
import static com.belrerio.luna.ui.other.BrowserTest.browse;
import static com.belrerio.luna.ui.other.BrowserTest.fragment;
import static com.belrerio.luna.ui.other.BrowserTest.open;
import static com.belrerio.luna.ui.other.BrowserTest.page;
import static com.belrerio.luna.ui.other.BrowserTest.tap;
import static com.belrerio.luna.ui.other.BrowserTest.tapText;
import static com.belrerio.luna.ui.other.BrowserTest.toastText;
import static com.belrerio.luna.ui.other.BrowserTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.dialog.LoginDialog;
import com.belrerio.luna.dialog.UserToolDialog;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.mine.FeedbackActivity;
import com.belrerio.luna.ui.mine.SettingActivity;
import com.belrerio.luna.ui.mine.WatchHistoryActivity;
import com.belrerio.luna.ui.search.BookmarkActivity;
import com.belrerio.luna.ui.search.SearchFragment;
import com.belrerio.luna.ui.search.WebsitesAllActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServers;

/** The browser's tool sheet (J27), the page menu (J28) and the website directory (J29). */
public class BrowserMenuTest extends AppTestBase {

    @Test
    public void toolSheetRefreshesOpensItsScreensAndAsksAGuestToLogInBeforeABookmark() throws Exception {
        WebViewActivity browser = browse(startApp(), SITE);
        WebView web = web(page(browser, 0));
        open(web, SITE);
        View sheet = toolSheet(browser, web);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.cl_user_info).getVisibility());

        int reloads = shadowOf(web).getReloadInvocations();
        tap(sheet.findViewById(R.id.ll_sx));
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        Object[][] shortcuts = {{R.id.ll_wzdh, WebsitesAllActivity.class}, {R.id.ll_sq, BookmarkActivity.class}, {R.id.ll_zj, WatchHistoryActivity.class},
                {R.id.ll_xz, DownloadActivity.class}, {R.id.iv_setting, SettingActivity.class}};
        for (Object[] shortcut : shortcuts) {
            tap(sheet.findViewById((Integer) shortcut[0]));
            assertEquals(((Class<?>) shortcut[1]).getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        }
        sheet = toolSheet(browser, web);
        tap(sheet.findViewById(R.id.ll_jrsq));
        assertNotNull(dialog(browser, LoginDialog.class));

        String name = signIn("13800000021").getNickName();
        View shown = sheet;
        runUntil(() -> shown.findViewById(R.id.cl_user_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_login).getVisibility());
        assertEquals(name, ((TextView) sheet.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void pageMenuCopiesReportsScansAndBookmarksOnceLoggedIn() throws Exception {
        String url = SITE + "voddetail/206.html";
        WebViewActivity browser = browse(startApp(), url);
        WebView web = web(page(browser, 0));
        open(web, url);

        menu(browser, url);  // the address row only closes the menu
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        menu(browser, "复制网址");
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toastText());

        menu(browser, "上报该网址无法使用清爽模式");
        runUntil(() -> !StubServers.store().errorReports.isEmpty());
        assertEquals(url, StubServers.store().errorReports.get(0).get("url").getAsString());
        assertEquals("无法使用清爽模式", StubServers.store().errorReports.get(0).get("description").getAsString());
        runUntil(() -> "上报成功".equals(toastText()));

        menu(browser, "举报该网站");
        Intent report = shadowOf(browser).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(4, report.getIntExtra("source", 0));
        assertEquals(url, report.getStringExtra("postUrl"));

        int reloads = shadowOf(web).getReloadInvocations();
        menu(browser, "刷新网页");
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu(browser, "扫一扫");
        assertEquals(QRCodeScanActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        menu(browser, "加入书签");
        assertNotNull(dialog(browser, LoginDialog.class));
        assertTrue(StubServers.store().bookmarks.isEmpty());
        signIn("13800000022");
        menu(browser, "加入书签");
        runUntil(() -> !StubServers.store().bookmarks.isEmpty());
        assertEquals(url, StubServers.store().bookmarks.get(0).collectUrl);
        runUntil(() -> "收藏成功".equals(toastText()));
    }

    @Test
    public void websiteDirectoryFromHomeListsSitesAndQuickNavAndOpensThem() {
        MainActivity main = startApp();
        SearchFragment home = fragment(main, SearchFragment.class);
        tapText(home.getView().findViewById(R.id.recycler_view), "网址大全");
        WebsitesAllActivity sites = Robolectric.buildActivity(WebsitesAllActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = sites.findViewById(R.id.recycler_view);
        RecyclerView quickNav = sites.findViewById(R.id.recycler_view2);
        runUntil(() -> grid.getAdapter().getItemCount() == 9 && quickNav.getAdapter().getItemCount() == 3);

        tapText(grid, "电影频道");
        assertEquals(SITE + "type/1.html", shadowOf(sites).getNextStartedActivity().getStringExtra("POST_URL"));
        tapText(quickNav, "短剧频道");
        Intent next = shadowOf(sites).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SITE + "type/87.html", next.getStringExtra("POST_URL"));
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals(SITE + "type/87.html", shadowOf(web(page(browser, 0))).getLastLoadedUrl());
    }

    /** Opens the tool sheet; the host runs the page-text script on the page shown. */
    private static View toolSheet(WebViewActivity browser, WebView web) {
        tap(browser.findViewById(R.id.iv_more));
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"示例影视\\n电影 剧集\"");
        idle();
        return dialog(browser, UserToolDialog.class).requireDialog().getWindow().getDecorView();
    }

    /** Opens the page menu from the report icon of the page shown and taps a row. */
    private static void menu(WebViewActivity browser, String row) {
        tap(page(browser, 0).getView().findViewById(R.id.iv_report));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        View decor = menu.getWindow().getDecorView();
        if (BrowserTest.find(decor, row) == null) {
            // the last rows are below the screen's edge until the user scrolls
            RecyclerView rows = menu.findViewById(R.id.recycler_view);
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        tapText(decor, row);
    }
}
