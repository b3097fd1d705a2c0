/*
 * Checks the request headers a stream is played with and the one-byte range check made before
 * playback. VideoPlayHeaderStore keeps the headers the WebView sent, and
 * VideoHeaderUtils.buildHeaders reuses them or falls back to host rules.
 * VideoUrlPreChecker.preCheck sorts a stream into OK, FORBIDDEN_403 or OTHER. A passing check on a
 * guarded stream changes what buildHeaders returns afterwards.
 */
package com.belrerio.luna.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.manager.WebViewHost;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The headers a stream is played with, and the one-byte range check before playing it. */
public class VideoHeaderTest extends AppTestBase {
    private static final String PAGE = "http://v.sample-video.example/vodplay/102-2-1.html";
    private static final String STREAMS = "https://stream.sample-cdn.example";

    /**
     * preCheck's result is read through WebViewHost.all, whose first element is cast to
     * PreCheckResult.
     */
    private static VideoUrlPreChecker.PreCheckResult check(String url, String referer) {
        WebViewHost host = new WebViewHost(null);
        return (VideoUrlPreChecker.PreCheckResult) host.all(VideoUrlPreChecker.preCheck(url, referer)).get(0);
    }

    @Test
    public void headersComeFromThePageOrTheHostRules() {
        Map<String, String> seen = new HashMap<>();
        seen.put("Referer", PAGE);
        seen.put("User-Agent", "WebView UA");
        seen.put("Range", "bytes=0-");
        // Headers seen for one playlist are saved, then reused for another playlist on the same
        // stream host.
        VideoPlayHeaderStore.saveFromWebView(STREAMS + "/hls/102/1/1/index.m3u8", seen);
        Map<String, String> stored = VideoHeaderUtils.buildHeaders(STREAMS + "/hls/102/1/2/index.m3u8", PAGE);
        assertEquals(PAGE, stored.get("Referer"));
        assertEquals("WebView UA", stored.get("User-Agent"));
        // Referer and User-Agent carry over, but Range does not.
        assertFalse(stored.containsKey("Range"));

        Map<String, String> other = VideoHeaderUtils.buildHeaders("https://cdn.example/v.m3u8", PAGE);
        // With nothing stored, the Referer is the page's origin, switched to https and ending in a
        // slash.
        assertEquals("https://v.sample-video.example/", other.get("Referer"));
        // A file on the page's own host gets no Referer.
        assertNull(VideoHeaderUtils.buildHeaders("http://v.sample-video.example/v.mp4", PAGE).get("Referer"));
        Map<String, String> douyin = VideoHeaderUtils.buildHeaders("https://v3.douyinvod.com/a/video/tos/x.mp4", PAGE);
        assertNull(douyin.get("Referer"));
        // douyinvod streams get no Referer and ask for identity encoding only.
        assertEquals("identity;q=1, *;q=0", douyin.get("Accept-Encoding"));
        // This host gets a fixed Referer from its rule, whatever the page is.
        assertEquals("https://jx.zxzjys.com:9876/", VideoHeaderUtils.buildHeaders("https://a.ctyunxs.cn/v.mp4", PAGE).get("Referer"));
    }

    @Test
    public void rangeCheckPassesServedStreamsAndRefusesForbiddenOnes() {
        assertEquals(VideoUrlPreChecker.PreCheckResult.OK, check(STREAMS + "/mp4/105/1/1.mp4", PAGE));
        assertEquals(VideoUrlPreChecker.PreCheckResult.FORBIDDEN_403, check(STREAMS + "/forbidden/hls/107/1/1/index.m3u8", PAGE));
        // An unserved path and a blob: URL both give OTHER.
        assertEquals(VideoUrlPreChecker.PreCheckResult.OTHER, check(STREAMS + "/hls/999/1/1/index.m3u8", PAGE));
        assertEquals(VideoUrlPreChecker.PreCheckResult.OTHER, check("blob:http://v.sample-video.example/1", PAGE));

        // A stream that refuses other sites' pages passes without the Referer, and is played without it from then on.
        String guarded = STREAMS + "/guarded/hls/102/2/1/index.m3u8";
        assertEquals("https://v.sample-video.example/", VideoHeaderUtils.buildHeaders(guarded, PAGE).get("Referer"));
        // The order matters: buildHeaders gives the origin before the check and none after it, so
        // the check itself records the switch.
        assertEquals(VideoUrlPreChecker.PreCheckResult.OK, check(guarded, PAGE));
        assertNull(VideoHeaderUtils.buildHeaders(guarded, PAGE).get("Referer"));
    }
}
