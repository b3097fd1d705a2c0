/*
 * Drives the window list through the UI and checks it against WindowInfoDao, where each window is
 * a row holding a title or URL, the window id taken from App.windowUUID and a base64 screenshot.
 * On the main screen, the window tab adds, opens, closes and clears rows, and the badge text
 * follows the row count. The browser saves its current window when its window button is tapped and
 * shows WindowFragment as an overlay; new windows and the home button hand control back to
 * MainActivity. Where rows or the badge change only after a click returns, the tests wait with
 * runUntil.
 */
package com.belrerio.luna.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.database.dao.WindowInfoDao;
import com.belrerio.luna.model.WindowInfo;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ImageUtils;

import org.junit.Test;

import java.util.List;

/** The windows, kept with a screenshot each, from the main tab and from the browser. */
public class WindowTest extends AppTestBase {
    private static final String PAGE = "http://v.sample-video.example/";
    /**
     * findAllOrdered lists the newest window first, matching the rows of the window list, so
     * position 0 is the latest window and position 1 the one before it.
     */
    private final WindowInfoDao dao = new WindowInfoDao();

    private static Fragment windowTab(MainActivity main) {
        return tab(main, R.id.txt_window, WindowFragment.class);
    }

    /**
     * Reads the text only while the badge is visible, so a hidden badge (no windows) gives the
     * empty string rather than whatever text it last held.
     */
    private static String badge(MainActivity main) {
        TextView badge = main.findViewById(R.id.txt_window_number);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static View overlay(FragmentActivity browser) {
        return fragment(browser, WindowFragment.class).getView();
    }

    private static View windowRow(View windows, int position) {
        return row(windows.findViewById(R.id.recycler_view), position);
    }

    @Test
    public void newWindowsFromTheWindowTabKeepTheHomeScreenshotAndTheBadgeCountsThem() {
        MainActivity main = startApp();
        // A fresh start has no saved windows, so the badge is hidden.
        assertEquals("", badge(main));

        click(windowTab(main).getView().findViewById(R.id.ll_add));
        // The row is written after the click returns, hence the wait on the count.
        runUntil(() -> dao.count() == 1);
        WindowInfo first = dao.findAllOrdered().get(0);
        // The first row is the home screen's window, titled 首页, under the id that is current when
        // it is saved.
        assertEquals("首页", first.getTitle());
        assertEquals(App.windowUUID, first.getWindowId());
        assertNotNull(ImageUtils.base642Bitmap(first.getScreenshot()));
        assertEquals("1", badge(main));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());

        // The tab's view is fetched again after each change, so the rows clicked belong to the
        // current list.
        View windows = windowTab(main).getView();
        click(windows.findViewById(R.id.ll_add));
        runUntil(() -> dao.count() == 2);
        assertEquals("2", badge(main));
        // The second add moves App.windowUUID to a new id, so the first row no longer names the
        // current window.
        assertNotEquals(first.getWindowId(), App.windowUUID);

        // Opening the older window (no page yet) makes it current and shows the home tab.
        windows = windowTab(main).getView();
        // Row 1 is the older of the two windows, because the list is newest first.
        click(windowRow(windows, 1));
        assertEquals(first.getWindowId(), App.windowUUID);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());

        windows = windowTab(main).getView();
        // Closing row 0 removes the newer window and leaves the first one, which becomes row 0;
        // the badge drops to 1 only after the wait.
        click(windowRow(windows, 0).findViewById(R.id.iv_close));
        runUntil(() -> "1".equals(badge(main)));
        assertEquals(first.getWindowId(), dao.findAllOrdered().get(0).getWindowId());

        click(windows.findViewById(R.id.ll_clean));
        // Clearing empties the store at once, with no wait, and the badge hides again.
        assertEquals(0, dao.count());
        assertEquals("", badge(main));
    }

    @Test
    public void theBrowserSavesItsWindowOpensTheOverlayAndOpensAWindowAgain() {
        MainActivity main = startApp();
        WebViewActivity browser = browse(main, PAGE);
        // The browser's window id, kept so that rows and intents can later be matched to this
        // page.
        String pageWindow = App.windowUUID;

        click(browser.findViewById(R.id.rl_window));
        // The window button saves the page as a window and shows the overlay container in the same
        // activity.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.container).getVisibility());
        List<WindowInfo> saved = dao.findAllOrdered();
        assertEquals(1, saved.size());
        assertEquals(PAGE, saved.get(0).getUrl());
        assertEquals(pageWindow, saved.get(0).getWindowId());
        assertNotNull(ImageUtils.base642Bitmap(saved.get(0).getScreenshot()));

        // 返回 closes the overlay; saving the same window again replaces its row.
        click(overlay(browser).findViewById(R.id.ll_home));
        assertEquals(View.GONE, browser.findViewById(R.id.container).getVisibility());
        click(browser.findViewById(R.id.rl_window));
        assertEquals(1, dao.count());

        // 新建窗口 from the browser: back to the main screen, which adds a home window.
        click(overlay(browser).findViewById(R.id.ll_add));
        // The browser finishes at once, but the new home window and the badge appear later, so
        // both are awaited.
        assertTrue(browser.isFinishing());
        // Two rows: the page's window and the home window that the main screen adds.
        runUntil(() -> dao.count() == 2);
        runUntil(() -> "2".equals(badge(main)));

        // The page's window opens the browser on its page, as that window.
        View windows = windowTab(main).getView();
        // Row 1 is the page's window, which is older than the home window at row 0.
        click(windowRow(windows, 1));
        Intent open = started(main);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The browser is started with the saved URL in POST_URL and the saved window id in
        // WINDOW_UUID, so it reopens as that window.
        assertEquals(PAGE, open.getStringExtra("POST_URL"));
        assertEquals(pageWindow, open.getStringExtra("WINDOW_UUID"));

        // The browser's home button keeps its page as one more window and goes home.
        WebViewActivity other = browse(main, PAGE + "voddetail/101.html");
        click(other.findViewById(R.id.iv_go_home));
        runUntil(other::isFinishing);
        // The detail page is the newest row, and the badge reaches 3.
        assertEquals(PAGE + "voddetail/101.html", dao.findAllOrdered().get(0).getUrl());
        runUntil(() -> "3".equals(badge(main)));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());
    }

    @Test
    public void closingTheLastWindowInTheBrowserStartsAFreshWindowAtHome() {
        MainActivity main = startApp();
        WebViewActivity browser = browse(main, PAGE);
        String pageWindow = App.windowUUID;
        // Saves the page's window and opens the overlay, whose list then holds that one row.
        click(browser.findViewById(R.id.rl_window));

        // Closing the only row finishes the browser, empties the store, gives App.windowUUID a new
        // id and hides the badge.
        click(windowRow(overlay(browser), 0).findViewById(R.id.iv_close));
        runUntil(browser::isFinishing);
        assertEquals(0, dao.count());
        assertNotEquals(pageWindow, App.windowUUID);
        assertEquals("", badge(main));
    }
}
