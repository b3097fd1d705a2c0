package com.belrerio.luna.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.database.dao.WindowInfoDao;
import com.belrerio.luna.model.WindowInfo;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewFragment;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** J30: the windows, kept with a screenshot each, from the main tab and from the browser. */
public class WindowTest extends AppTestBase {
    private static final String PAGE = "http://v.sample-video.example/";
    private final WindowInfoDao dao = new WindowInfoDao();

    /** A tap as the user makes it: the app drops a second tap within 300 ms. */
    public static void tap(View v) {
        try {
            Field f = ClickUtils.class.getDeclaredField("clickTime");
            f.setAccessible(true);
            f.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        click(v);
    }

    /** Lets the screen lay out its lists. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static RecyclerView.ViewHolder row(View screen, int position) {
        frame();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static Fragment windowTab(MainActivity main) {
        tap(main.findViewById(R.id.txt_window));
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_3");
    }

    private static String badge(MainActivity main) {
        TextView badge = main.findViewById(R.id.txt_window_number);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The browser on a page, its WebView sized as a device's fills its frame. */
    public static WebViewActivity browse(MainActivity main, String url) {
        Intent intent = new Intent(main, WebViewActivity.class).putExtra("POST_URL", url);
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        frame();
        // The host's WebView stand-in takes no size from layout (its provider ignores setFrame).
        WebView web = ((WebViewFragment) browser.getSupportFragmentManager().findFragmentByTag("f0")).getWebView();
        View frame = (View) web.getParent();
        try {
            for (String edge : new String[]{"mRight", "mBottom"}) {
                Field f = View.class.getDeclaredField(edge);
                f.setAccessible(true);
                f.setInt(web, edge.equals("mRight") ? frame.getWidth() : frame.getHeight());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return browser;
    }

    private static View overlay(FragmentActivity browser) {
        for (Fragment f : browser.getSupportFragmentManager().getFragments()) {
            if (f instanceof WindowFragment) return f.getView();
        }
        return null;
    }

    @Test
    public void newWindowsFromTheWindowTabKeepTheHomeScreenshotAndTheBadgeCountsThem() {
        MainActivity main = startApp();
        assertEquals("", badge(main));

        tap(windowTab(main).getView().findViewById(R.id.ll_add));
        runUntil(() -> dao.count() == 1);
        WindowInfo first = dao.findAllOrdered().get(0);
        assertEquals("首页", first.getTitle());
        assertEquals(App.windowUUID, first.getWindowId());
        assertNotNull(ImageUtils.base642Bitmap(first.getScreenshot()));
        assertEquals("1", badge(main));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());

        View windows = windowTab(main).getView();
        tap(windows.findViewById(R.id.ll_add));
        runUntil(() -> dao.count() == 2);
        assertEquals("2", badge(main));
        assertNotEquals(first.getWindowId(), App.windowUUID);

        // Opening the older window (no page yet) makes it current and shows the home tab.
        windows = windowTab(main).getView();
        tap(row(windows, 1).itemView);
        assertEquals(first.getWindowId(), App.windowUUID);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());

        windows = windowTab(main).getView();
        tap(row(windows, 0).itemView.findViewById(R.id.iv_close));
        runUntil(() -> "1".equals(badge(main)));
        assertEquals(first.getWindowId(), dao.findAllOrdered().get(0).getWindowId());

        tap(windows.findViewById(R.id.ll_clean));
        assertEquals(0, dao.count());
        assertEquals("", badge(main));
    }

    @Test
    public void theBrowserSavesItsWindowOpensTheOverlayAndOpensAWindowAgain() {
        MainActivity main = startApp();
        WebViewActivity browser = browse(main, PAGE);
        String pageWindow = App.windowUUID;

        tap(browser.findViewById(R.id.rl_window));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.container).getVisibility());
        List<WindowInfo> saved = dao.findAllOrdered();
        assertEquals(1, saved.size());
        assertEquals(PAGE, saved.get(0).getUrl());
        assertEquals(pageWindow, saved.get(0).getWindowId());
        assertNotNull(ImageUtils.base642Bitmap(saved.get(0).getScreenshot()));

        // 返回 closes the overlay; saving the same window again replaces its row.
        tap(overlay(browser).findViewById(R.id.ll_home));
        assertEquals(View.GONE, browser.findViewById(R.id.container).getVisibility());
        tap(browser.findViewById(R.id.rl_window));
        assertEquals(1, dao.count());

        // 新建窗口 from the browser: back to the main screen, which adds a home window.
        tap(overlay(browser).findViewById(R.id.ll_add));
        assertTrue(browser.isFinishing());
        runUntil(() -> dao.count() == 2);
        runUntil(() -> "2".equals(badge(main)));

        // The page's window opens the browser on its page, as that window.
        View windows = windowTab(main).getView();
        tap(row(windows, 1).itemView);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PAGE, open.getStringExtra("POST_URL"));
        assertEquals(pageWindow, open.getStringExtra("WINDOW_UUID"));

        // The browser's home button keeps its page as one more window and goes home.
        WebViewActivity other = browse(main, PAGE + "voddetail/101.html");
        tap(other.findViewById(R.id.iv_go_home));
        runUntil(other::isFinishing);
        assertEquals(PAGE + "voddetail/101.html", dao.findAllOrdered().get(0).getUrl());
        runUntil(() -> "3".equals(badge(main)));
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());
    }

    @Test
    public void closingTheLastWindowInTheBrowserStartsAFreshWindowAtHome() {
        MainActivity main = startApp();
        WebViewActivity browser = browse(main, PAGE);
        String pageWindow = App.windowUUID;
        tap(browser.findViewById(R.id.rl_window));

        tap(row(overlay(browser), 0).itemView.findViewById(R.id.iv_close));
        runUntil(browser::isFinishing);
        assertEquals(0, dao.count());
        assertNotEquals(pageWindow, App.windowUUID);
        assertEquals("", badge(main));
    }
}
