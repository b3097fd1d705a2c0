/*
 * Checks that the browser hands video pages to the clean-mode player, VideoRefreshingModeActivity,
 * and that other pages and settings keep it closed. navigate calls the WebViewClient's
 * shouldInterceptRequest directly, as the page's WebView would, then runs the hidden sniffing
 * WebViews and returns what the browser started, or null. videoData checks which screen was
 * started and decodes its videoData JSON. The gates test covers a non-video search URL, the
 * settings switch turned off, and a released sniffer.
 */
package com.belrerio.luna.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.manager.VideoListSniffer;
import com.belrerio.luna.manager.WebViewHost;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.mine.SettingActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A video page opened in the browser opens the clean-mode player, behind its four gates. */
public class CleanModeTest extends AppTestBase {
    private static final String DETAIL = "http://v.sample-video.example/voddetail/101.html";

    private WebViewActivity browser;
    private WebViewHost host;

    /** The browser on a page, then the page's WebView asks for url as its main frame. */
    private Intent navigate(MainActivity main, String url) {
        // The first call opens the browser on DETAIL and creates the host; later calls reuse both,
        // so all navigation in a test happens in one browser.
        if (browser == null) {
            browser = browse(main, DETAIL);
            host = new WebViewHost(main);
        }
        WebView view = page(browser, 0).getWebView();
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, WebViewHost.request(url, true, null));
        // Gives the sniffing WebViews time to finish before the browser's started intent is read.
        host.run(3000);
        return started(browser);
    }

    private static PlayerVideoModel videoData(Intent player) {
        assertEquals(VideoRefreshingModeActivity.class.getName(), player.getComponent().getClassName());
        return GsonAdapter.getGson().fromJson(player.getStringExtra("videoData"), PlayerVideoModel.class);
    }

    @Test
    public void videoPagesOpenTheCleanPlayer() {
        MainActivity main = startApp();
        PlayerVideoModel detail = videoData(navigate(main, DETAIL));
        assertEquals("山河长歌", detail.getTitle());
        // The detail page's first play list holds 40 episodes.
        assertEquals(40, detail.getPlayList().get(0).size());
        // After a video page opens the player, the browser shows a button that opens it again with
        // the same video.
        View again = browser.findViewById(R.id.txt_refreshing_mode);
        assertEquals(View.VISIBLE, again.getVisibility());
        click(again);
        assertEquals("山河长歌", videoData(started(browser)).getTitle());

        PlayerVideoModel play = videoData(navigate(main, "http://v.sample-video.example/vodplay/132-2-4.html"));
        assertEquals("东京夜话", play.getTitle());
        // A play page yields its own video's title and its page path relative to the site.
        assertEquals("/vodplay/132-2-4.html", play.getPath());
    }

    @Test
    public void theGatesKeepThePlayerClosed() {
        MainActivity main = startApp();
        // A search URL is not a video page, so nothing starts and the reopen button stays hidden.
        assertNull(navigate(main, "https://www.baidu.com/s?wd=山河长歌"));
        assertEquals(View.GONE, browser.findViewById(R.id.txt_refreshing_mode).getVisibility());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((SwitchButton) settings.findViewById(R.id.switch_mode)).toggle(false);
        assertFalse(BaseConfig.getInstance().getSwitchMode());
        assertNull(navigate(main, DETAIL));
        ((SwitchButton) settings.findViewById(R.id.switch_mode)).toggle(false);
        // With the mode back on, releasing the sniffer alone keeps the player closed.
        VideoListSniffer.getInstance().release();
        assertNull(navigate(main, DETAIL));
    }
}
