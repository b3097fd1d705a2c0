/*
 * Tests the pages of WebViewActivity: a keyword turning into one page per search engine while an
 * address gets a single page, the in-page search box, back and forward, the error page and its
 * timeout, and full-screen video. It also covers links sent to other apps or unwrapped, the visits
 * written to SearchVisitDao, and incognito mode. Pages are driven through the WebViewHost helpers
 * navigate and finish and through the clients the WebView holds. Results are read from the shadow
 * WebView's last loaded URL through loaded. The going-back flag in WebViewUtils is static, so it
 * is reset after every test.
 */
package com.belrerio.luna.ui.other;

import static com.belrerio.luna.manager.WebViewHost.finish;
import static com.belrerio.luna.manager.WebViewHost.navigate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.manager.WebViewHost;
import com.belrerio.luna.model.SearchVisitEntity;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.search.SearchFragment;
import com.belrerio.luna.utils.WebViewUtils;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

/** Browsing: the pages of WebViewActivity, their clients driven with the stub servers' pages. */
public class BrowserTest extends AppTestBase {
    static final String SITE = "http://v.sample-video.example/";
    /**
     * The address the page loads in place of a missing page or one that takes too long; the tests
     * compare it exactly.
     */
    static final String ERROR_PAGE = "https://errors.pages.example/404.html?url=404";

    @After
    public void clearBackFlag() {
        // The flag is static and outlives the test, so a test that goes back could otherwise make
        // a later test's visits count as back navigation.
        WebViewUtils.setGoingBack(false);
    }

    @Test
    public void keywordGetsOnePagePerEngineAndAUrlOnePage() {
        MainActivity main = startApp();
        // The test waits until the engine permissions are cached in SharedPreferences, so the
        // engine row is built from them.
        runUntil(() -> !SPUtils.getInstance().getString("ENGINE_PERMISSIONS_CACHE").isEmpty());
        WebViewActivity browser = browse(main, "山河长歌 连续剧");
        RecyclerView engines = browser.findViewById(R.id.rv_search_engine);
        assertEquals(View.VISIBLE, engines.getVisibility());
        // Four engines give four pages, but only the first loads at once; the second stays empty
        // until its engine is tapped. The loaded query differs from the typed one in its second
        // word.
        assertEquals(4, engines.getAdapter().getItemCount());
        assertEquals("https://www.baidu.com/s?wd=山河长歌 电视剧", loaded(page(browser, 0)));
        assertNull(loaded(page(browser, 1)));
        tapRow(engines, 1);
        assertEquals("https://ai.quark.cn/s/?q=山河长歌 电视剧", loaded(page(browser, 1)));

        // An address instead of a keyword hides the engine row and makes one page that loads the
        // address as given.
        browser = browse(main, SITE);
        assertEquals(View.GONE, browser.findViewById(R.id.rv_search_engine).getVisibility());
        assertNull(page(browser, 1));
        assertEquals(SITE, loaded(page(browser, 0)));
    }

    @Test
    public void aSearchTermWithSignsIsSearchedWhole() throws Exception {
        WebViewFragment page = page(browse(startApp(), SITE), 0);
        View pageView = page.getView();
        click(pageView.findViewById(R.id.txt_search));
        ((EditText) pageView.findViewById(R.id.et_search)).setText("C++ & C#");
        click(pageView.findViewById(R.id.txt_search2));
        // The term's '+', '&' and '#' are percent-encoded as %2B, %26 and %23, so the whole term
        // stays a single keyword value, while its spaces are left as they are.
        assertEquals("https://search.example/?keyword=C%2B%2B %26 C%23", loaded(page));
    }

    @Test
    public void inPageSearchBackForwardAndTheErrorPage() throws Exception {
        WebViewActivity browser = browse(startApp(), SITE);
        WebViewFragment page = page(browser, 0);
        WebView web = page.getWebView();
        navigate(web, SITE);
        View pageView = page.getView();
        EditText box = pageView.findViewById(R.id.et_search);
        // Tapping the search label reveals the box.
        click(pageView.findViewById(R.id.txt_search));
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("星际远航");
        click(pageView.findViewById(R.id.txt_search2));
        assertEquals("https://search.example/?keyword=星际远航", loaded(page));
        // navigate returns a string for the loaded result, and it must contain the searched term.
        assertTrue(navigate(web, loaded(page)).contains("星际远航"));
        // an empty box does nothing on the keyboard's search key; an address loads as it is
        box.setText(" ");
        // A box holding only a space counts as empty, so the last loaded URL stays the search
        // result.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://search.example/?keyword=星际远航", loaded(page));
        box.setText(SITE + "type/1.html");
        // The action id comes from the box's own IME options, so the test fires whatever action
        // the layout sets rather than assuming search.
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertEquals(SITE + "type/1.html", loaded(page));
        // Finishing the type page puts it in the history after the search result, so back and
        // forward have two entries to move between.
        navigate(web, SITE + "type/1.html");

        // The back arrow returns to the search result, and the forward arrow returns to the type
        // page.
        click(browser.findViewById(R.id.iv_retreat));
        assertEquals("https://search.example/?keyword=星际远航", web.getUrl());
        click(browser.findViewById(R.id.iv_forward));
        assertEquals(SITE + "type/1.html", web.getUrl());

        // A page the stub site lacks loads the error page. When the error page itself finishes,
        // nothing further is loaded.
        navigate(web, SITE + "no-such-page.html");
        assertEquals(ERROR_PAGE, loaded(page));
        navigate(web, ERROR_PAGE);
        assertEquals(ERROR_PAGE, loaded(page));
        // a page that never finishes gives way to the error page after 20 s
        web.loadUrl(SITE + "type/2.html");
        // Only onPageStarted is called and the page never finishes, so the client's timer is left
        // to run.
        web.getWebViewClient().onPageStarted(web, SITE + "type/2.html", null);
        // After 19 s the page is still the one requested; 2 s more passes the 20 s limit, and the
        // error page is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(SITE + "type/2.html", loaded(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ERROR_PAGE, loaded(page));
        // with no page left behind, the page's close icon closes the browser
        WebViewActivity fresh = browse(browser, SITE);
        View close = page(fresh, 0).getView().findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        click(close);
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void fullScreenVideoCoversTheScreenOnceUntilThePageEndsIt() {
        WebViewActivity browser = browse(startApp(), SITE + "vodplay/206-1-1.html");
        WebChromeClient chrome = shadowOf(page(browser, 0).getWebView()).getWebChromeClient();
        View video = new View(browser);
        // Each slot records whether the callback of the matching custom view was invoked.
        boolean[] ended = new boolean[2];
        chrome.onShowCustomView(video, () -> ended[0] = true);
        // The video view is added to the activity's content frame, and the screen is kept on.
        assertSame(browser.findViewById(android.R.id.content), video.getParent());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A second show while one is already showing is refused at once through its own callback,
        // and the first view stays in place.
        chrome.onShowCustomView(new View(browser), () -> ended[1] = true);
        assertTrue(ended[1]);
        assertFalse(ended[0]);
        // Hiding calls the first view's callback, removes the view and clears the keep-screen-on
        // flag.
        chrome.onHideCustomView();
        assertTrue(ended[0]);
        assertNull(video.getParent());
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void linksToOtherAppsGoOutBrowsableAndBaiduLinksAreUnwrapped() {
        WebViewActivity browser = browse(startApp(), SITE);
        WebView web = page(browser, 0).getWebView();
        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, WebViewHost.request("intent://scan/#Intent;scheme=weixin;component=com.other/.Steal;end", true, null)));
        Intent out = started(browser);
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(out.getComponent());
        assertEquals("weixin", out.getScheme());

        String real = SITE + "voddetail/206.html";
        // A redirect link whose url parameter holds an encoded target is overridden, and the
        // decoded target loads in the page.
        assertTrue(client.shouldOverrideUrlLoading(web, WebViewHost.request("https://www.baidu.com/link?url=" + Uri.encode(real) + "&wd=x", true, null)));
        assertEquals(real, loaded(page(browser, 0)));
        // a wrapped address that is not http(s), and a plain link, load in the page itself
        assertFalse(client.shouldOverrideUrlLoading(web, WebViewHost.request("https://www.baidu.com/link?url=javascript%3Aalert(1)", true, null)));
        assertFalse(client.shouldOverrideUrlLoading(web, WebViewHost.request(SITE + "type/4.html", true, null)));
        assertEquals(real, loaded(page(browser, 0)));
        // The two links that stayed in the page started no activity.
        assertNull(started(browser));
    }

    @Test
    public void finishedPagesAreKeptAsVisitsExceptBackNavigationAndBlankPages() throws Exception {
        WebViewActivity browser = browse(startApp(), SITE);
        WebView web = page(browser, 0).getWebView();
        SearchVisitDao visits = new SearchVisitDao();
        navigate(web, SITE);
        navigate(web, SITE + "voddetail/206.html");
        // Each finished page writes its visit asynchronously, so two finished pages give two rows.
        runUntil(() -> visits.getCount() == 2);
        SearchVisitEntity visit = visits.findAllOrdered().stream()
                .filter(v -> v.getUrl().endsWith("voddetail/206.html")).findFirst().get();
        assertEquals("WEB", visit.getQueryType());
        assertEquals("访问网页", visit.getLogDesc());
        assertEquals("WebView", visit.getSource());
        assertEquals("v.sample-video.example", visit.getDomainName());
        // The visit's date key equals the first ten characters of its timestamp.
        assertEquals(visit.getTimestamp().substring(0, 10), visit.getDateKey());

        // Going back and then finishing that page records nothing, and neither does finishing
        // about:blank. The image URL that follows is recorded as an image-text visit, so the count
        // goes from 2 to 3.
        click(browser.findViewById(R.id.iv_retreat));
        finish(web, web.getUrl());
        finish(web, "about:blank");
        navigate(web, "http://img.sample-cdn.example/vod/1.png");
        runUntil(() -> visits.findAllOrdered().stream().anyMatch(v -> v.getUrl().endsWith(".png")));
        assertEquals(3, visits.getCount());
        visit = visits.findAllOrdered().stream().filter(v -> v.getUrl().endsWith(".png")).findFirst().get();
        assertEquals("IMAGE_TEXT", visit.getQueryType());
        assertEquals("访问图文", visit.getLogDesc());

        // a tapped link is kept once, when its page has finished
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web, WebViewHost.request(SITE + "type/1.html", true, null)));
        // The tapped link loads in the page, and finishing it and then type/4 adds two rows: 3 + 2
        // = 5. The tap itself adds no row of its own.
        navigate(web, SITE + "type/1.html");
        navigate(web, SITE + "type/4.html");
        runUntil(() -> visits.findAllOrdered().stream().anyMatch(v -> v.getUrl().endsWith("type/4.html")));
        assertEquals(5, visits.getCount());
    }

    @Test
    public void incognitoFromTheHomeGridKeepsNoHistoryUntilTheToolSheetTurnsItOff() throws Exception {
        MainActivity main = startApp();
        // The incognito cell in the home grid turns the mode on both in the stored preference and
        // in App's static flag.
        tapText(fragment(main, SearchFragment.class).requireView().findViewById(R.id.recycler_view), "无痕模式");
        assertTrue(SPUtils.getInstance().getBoolean("Incognito_Mode"));
        assertTrue(App.incognitoMode);
        assertEquals("无痕模式已开启", toast());

        WebViewActivity browser = browse(main, SITE);
        WebView web = page(browser, 0).getWebView();
        SearchVisitDao visits = new SearchVisitDao();
        // The first page finishes while incognito; the tool sheet's row then turns the mode off.
        navigate(web, SITE);
        click(toolSheet(browser).requireView().findViewById(R.id.ll_whms));
        assertFalse(App.incognitoMode);
        assertEquals("无痕模式已关闭", toast());
        navigate(web, SITE + "type/1.html");
        // Only the page finished after the mode was turned off is recorded: one row, for type/1.
        runUntil(() -> visits.getCount() > 0);
        assertEquals(1, visits.getCount());
        assertEquals(SITE + "type/1.html", visits.findAllOrdered().get(0).getUrl());
    }

    /**
     * The last URL given to the page's WebView, as its shadow records it; null if nothing was
     * loaded.
     */
    private static String loaded(WebViewFragment page) {
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }
}
