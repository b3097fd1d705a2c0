/*
 * Builds a ResourceSniffingHandler for one page and gives it a stream regex, a callback and a list
 * for iframe candidates. It then runs the handler on a Robolectric WebView and feeds the page's
 * requests, in order, through the WebViewClient that the handler installed. The callback records
 * every URL the handler hands it, so each test can check which requests became streams and which
 * became frames.
 */
package com.belrerio.luna.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.manager.WebViewHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Which requests of a page the stream matcher takes: the rule's match (url= unwrapped) or a direct video link, the first only. */
public class ResourceSniffingHandlerTest extends AppTestBase {
    private static final String PAGE = "http://v.sample-video.example/vodplay/101-1-1.html";
    /**
     * URLs that the handler passes to the callback's resource method, in order.
     */
    private final List<String> caught = new ArrayList<>();
    /**
     * Shared with the handler through setIframeCandidateUrls, which appends player frames to it.
     */
    private final List<String> frames = new ArrayList<>();

    /** A handler on a WebView with the server's rule, then the page's requests in order. */
    private void load(String... requests) {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        ResourceSniffingHandler handler = new ResourceSniffingHandler(PAGE);
        // The rule matches an http or https link ending in .m3u8 or .mp4, with an optional query.
        handler.setRegex("https?://[^\\s'\"<>]+?\\.(?:m3u8|mp4)(?:\\?[^\\s'\"<>]*)?");
        handler.setIframeCandidateUrls(frames);
        handler.setCallback(new ResourceSniffingHandler.BaiduCookieHandlerCallback() {
            @Override
            public void cookie(String cookie) {
            }

            @Override
            public boolean resource(String url) {
                // Answers true, as ArrayList.add always does.
                return caught.add(url);
            }
        });
        handler.run(view);
        // run loads the page with a _t= query appended to it.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(PAGE + "?_t="));
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Each request goes through shouldInterceptRequest, just as the WebView would send it
        // while loading the page.
        for (String url : requests) client.shouldInterceptRequest(view, WebViewHost.request(url, false, PAGE));
    }

    @Test
    public void firstStreamRequestIsCaughtWithItsHeaders() {
        load("https://img.sample-cdn.example/poster.png?w=60", "http://v.sample-video.example/static/app.js",
                "https://jx.example/embed/player?id=1", "https://jx.example/parse?url=https%3A%2F%2Fcdn.example%2Fv.m3u8",
                "https://stream.sample-cdn.example/mp4/101/2/1.mp4");
        // The image and the script are skipped; the parse?url= request is unwrapped and caught;
        // the later .mp4 is not caught, because only the first stream counts.
        assertEquals(List.of("https://cdn.example/v.m3u8"), caught);
        assertEquals(List.of("https://jx.example/embed/player?id=1"), frames);
        // The caught stream is stored with the page as its Referer, for playback later.
        assertEquals(PAGE, VideoPlayHeaderStore.getHeadersFor("https://cdn.example/v.m3u8").get("Referer"));

        caught.clear();
        // A douyinvod link with no .mp4 suffix is still caught, by its mime_type=video_mp4 query.
        load("https://v26.douyinvod.com/8f2/video/tos/cn/tos-cn-ve-15/o0A/?a=1128&mime_type=video_mp4");
        assertEquals(1, caught.size());
    }

    @Test
    public void pagesWithoutStreamsCatchNothing() {
        // Images, styles, scripts, an ad tracker and a .webm file give neither a stream nor a
        // frame.
        load("https://img.sample-cdn.example/a.jpg", "https://cdn.example/style.css?v=2", "https://ads.example/ads/track",
                "https://cdn.example/movie.webm", "https://cdn.example/library.js");
        assertTrue(caught.isEmpty());
        assertTrue(frames.isEmpty());
    }
}
