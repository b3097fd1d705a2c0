package com.belrerio.luna.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.dialog.UserToolDialog;
import com.belrerio.luna.model.SearchVisitEntity;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.mine.UASettingActivity;
import com.belrerio.luna.ui.search.SearchFragment;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.WebViewUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Browsing (J24–J26): the pages of WebViewActivity, their clients driven with the stub servers' pages. */
public class BrowserTest extends AppTestBase {
    static final String SITE = "http://v.sample-video.example/";
    static final String ERROR_PAGE = "https://errors.pages.example/404.html?url=404";

    @After
    public void clearBackFlag() {
        WebViewUtils.setGoingBack(false);
    }

    @Test
    public void keywordGetsOnePagePerEngineUrlOnePageAndPcModeADesktopAgent() {
        MainActivity main = startApp();
        runUntil(() -> !SPUtils.getInstance().getString("ENGINE_PERMISSIONS_CACHE").isEmpty());
        WebViewActivity browser = browse(main, "山河长歌 连续剧");
        RecyclerView engines = browser.findViewById(R.id.rv_search_engine);
        assertEquals(View.VISIBLE, engines.getVisibility());
        assertEquals(4, engines.getAdapter().getItemCount());
        assertEquals("https://www.baidu.com/s?wd=山河长歌 电视剧", loaded(page(browser, 0)));
        assertNull(loaded(page(browser, 1)));
        tap(engines.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("https://ai.quark.cn/s/?q=山河长歌 电视剧", loaded(page(browser, 1)));
        assertFalse(web(page(browser, 1)).getSettings().getUserAgentString().contains("Windows NT"));

        UASettingActivity ua = Robolectric.buildActivity(UASettingActivity.class).setup().get();
        tap(ua.findViewById(R.id.ll_pc));
        browser = browse(main, SITE);
        assertEquals(View.GONE, browser.findViewById(R.id.rv_search_engine).getVisibility());
        assertNull(page(browser, 1));
        assertEquals(SITE, loaded(page(browser, 0)));
        assertTrue(web(page(browser, 0)).getSettings().getUserAgentString().contains("Windows NT 10.0"));
    }

    @Test
    public void inPageSearchBackForwardAndTheErrorPage() throws Exception {
        WebViewActivity browser = browse(startApp(), SITE);
        WebViewFragment page = page(browser, 0);
        WebView web = web(page);
        open(web, SITE);
        View pageView = page.getView();
        EditText box = pageView.findViewById(R.id.et_search);
        tap(pageView.findViewById(R.id.txt_search));
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("星际远航");
        tap(pageView.findViewById(R.id.txt_search2));
        assertEquals("https://search.example/?keyword=星际远航", loaded(page));
        assertTrue(open(web, loaded(page)).contains("星际远航"));
        // an empty box does nothing on the keyboard's search key; an address loads as it is
        box.setText(" ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://search.example/?keyword=星际远航", loaded(page));
        box.setText(SITE + "type/1.html");
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertEquals(SITE + "type/1.html", loaded(page));
        open(web, SITE + "type/1.html");

        tap(browser.findViewById(R.id.iv_retreat));
        assertEquals("https://search.example/?keyword=星际远航", web.getUrl());
        tap(browser.findViewById(R.id.iv_forward));
        assertEquals(SITE + "type/1.html", web.getUrl());

        open(web, SITE + "no-such-page.html");
        assertEquals(ERROR_PAGE, loaded(page));
        open(web, ERROR_PAGE);
        assertEquals(ERROR_PAGE, loaded(page));
        // a page that never finishes gives way to the error page after 20 s
        web.loadUrl(SITE + "type/2.html");
        web.getWebViewClient().onPageStarted(web, SITE + "type/2.html", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(SITE + "type/2.html", loaded(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ERROR_PAGE, loaded(page));
        // with no page left behind, the page's close icon closes the browser
        WebViewActivity fresh = browse(browser, SITE);
        View close = page(fresh, 0).getView().findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(close);
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void fullScreenVideoCoversTheScreenOnceUntilThePageEndsIt() {
        WebViewActivity browser = browse(startApp(), SITE + "vodplay/206-1-1.html");
        WebChromeClient chrome = shadowOf(web(page(browser, 0))).getWebChromeClient();
        View video = new View(browser);
        boolean[] ended = new boolean[2];
        chrome.onShowCustomView(video, () -> ended[0] = true);
        assertSame(browser.findViewById(android.R.id.content), video.getParent());
        assertTrue((browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        chrome.onShowCustomView(new View(browser), () -> ended[1] = true);
        assertTrue(ended[1]);
        assertFalse(ended[0]);
        chrome.onHideCustomView();
        assertTrue(ended[0]);
        assertNull(video.getParent());
        assertEquals(0, browser.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void linksToOtherAppsGoOutBrowsableAndBaiduLinksAreUnwrapped() {
        WebViewActivity browser = browse(startApp(), SITE);
        WebView web = web(page(browser, 0));
        WebViewClient client = web.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, request("intent://scan/#Intent;scheme=weixin;component=com.other/.Steal;end")));
        Intent out = shadowOf(browser).getNextStartedActivity();
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(out.getComponent());
        assertEquals("weixin", out.getScheme());

        String real = SITE + "voddetail/206.html";
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://www.baidu.com/link?url=" + Uri.encode(real) + "&wd=x")));
        assertEquals(real, loaded(page(browser, 0)));
        // a wrapped address that is not http(s), and a plain link, load in the page itself
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://www.baidu.com/link?url=javascript%3Aalert(1)")));
        assertFalse(client.shouldOverrideUrlLoading(web, request(SITE + "type/4.html")));
        assertEquals(real, loaded(page(browser, 0)));
        assertNull(shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void finishedPagesAreKeptAsVisitsExceptBackNavigationAndBlankPages() throws Exception {
        WebViewActivity browser = browse(startApp(), SITE);
        WebView web = web(page(browser, 0));
        SearchVisitDao visits = new SearchVisitDao();
        open(web, SITE);
        open(web, SITE + "voddetail/206.html");
        runUntil(() -> visits.getCount() == 2);
        SearchVisitEntity visit = visits.findAllOrdered().stream()
                .filter(v -> v.getUrl().endsWith("voddetail/206.html")).findFirst().get();
        assertEquals("WEB", visit.getQueryType());
        assertEquals("访问网页", visit.getLogDesc());
        assertEquals("WebView", visit.getSource());
        assertEquals("v.sample-video.example", visit.getDomainName());
        assertEquals(visit.getTimestamp().substring(0, 10), visit.getDateKey());

        tap(browser.findViewById(R.id.iv_retreat));
        finish(web, web.getUrl());
        finish(web, "about:blank");
        open(web, "http://img.sample-cdn.example/vod/1.png");
        runUntil(() -> visits.findAllOrdered().stream().anyMatch(v -> v.getUrl().endsWith(".png")));
        assertEquals(3, visits.getCount());
        visit = visits.findAllOrdered().stream().filter(v -> v.getUrl().endsWith(".png")).findFirst().get();
        assertEquals("IMAGE_TEXT", visit.getQueryType());
        assertEquals("访问图文", visit.getLogDesc());
    }

    @Test
    public void incognitoFromTheHomeGridKeepsNoHistoryUntilTheToolSheetTurnsItOff() throws Exception {
        MainActivity main = startApp();
        SearchFragment home = fragment(main, SearchFragment.class);
        tapText(home.getView().findViewById(R.id.recycler_view), "无痕模式");
        assertTrue(SPUtils.getInstance().getBoolean("Incognito_Mode"));
        assertTrue(App.incognitoMode);
        assertEquals("无痕模式已开启", toastText());

        WebViewActivity browser = browse(main, SITE);
        WebView web = web(page(browser, 0));
        SearchVisitDao visits = new SearchVisitDao();
        open(web, SITE);
        tap(browser.findViewById(R.id.iv_more));
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"示例影视\"");
        idle();
        UserToolDialog tools = dialog(browser, UserToolDialog.class);
        tap(tools.requireDialog().findViewById(R.id.ll_whms));
        assertFalse(App.incognitoMode);
        assertEquals("无痕模式已关闭", toastText());
        open(web, SITE + "type/1.html");
        runUntil(() -> visits.getCount() > 0);
        assertEquals(1, visits.getCount());
        assertEquals(SITE + "type/1.html", visits.findAllOrdered().get(0).getUrl());
    }

    // ---- the user's side

    static WebViewActivity browse(FragmentActivity from, String postUrl) {
        Intent intent = new Intent(from, WebViewActivity.class).putExtra("POST_URL", postUrl);
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        idle();
        return browser;
    }

    static WebViewFragment page(WebViewActivity browser, int position) {
        return (WebViewFragment) browser.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    static WebView web(WebViewFragment page) {
        return page.getWebView();
    }

    static String loaded(WebViewFragment page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** A tap after a pause: the app ignores a tap within 300 ms (wall clock) of the last one. */
    static void tap(View view) {
        try {
            Field last = ClickUtils.class.getDeclaredField("clickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        click(view);
    }

    /** Taps the clickable view around the text shown inside root. */
    static void tapText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no " + text, found);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        tap(found);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast_content)).getText().toString();
    }

    // ---- the host's side: what a WebView does with a page of the stub servers

    /** Navigates to url as the WebView would: fetches it, and reports start, HTTP error, title and finish. */
    static String open(WebView web, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URI.create(url.replace(" ", "%20")).toASCIIString()).openConnection();
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        shadowOf(web).pushEntryToHistory(url);
        web.getWebViewClient().onPageStarted(web, url, null);
        if (status >= 400) {
            web.getWebViewClient().onReceivedHttpError(web, request(url),
                    new WebResourceResponse("text/html", "utf-8", status, "Error", Collections.emptyMap(), null));
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find()) shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        web.getWebViewClient().onPageFinished(web, url);
        idle();
        return html;
    }

    /** The start and finish of a page shown again from the history. */
    static void finish(WebView web, String url) {
        web.getWebViewClient().onPageStarted(web, url, null);
        web.getWebViewClient().onPageFinished(web, url);
        idle();
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
