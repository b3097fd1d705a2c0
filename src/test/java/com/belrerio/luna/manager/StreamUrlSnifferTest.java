/*
 * Each test starts the app in a WebViewHost and runs sniff on play pages of the stub video site.
 * host.all gathers what a sniff emits, whether stream lists or a Throwable; loaded and loadedAt
 * record each page load and when it happened; stalls makes chosen loads hang. Results are checked
 * against the records the stub server keeps of uploaded streams.
 */
package com.belrerio.luna.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrerio.luna.App;
import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.ui.MainActivity;
import com.blankj.utilcode.util.EncryptUtils;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import stubserver.StubServers;

/** The stream of a play page, found by the hidden WebView or the server, checked with a one-byte range, uploaded and cached. */
public class StreamUrlSnifferTest extends AppTestBase {
    private static final String SITE = "http://v.sample-video.example";
    private static final String STREAMS = "https://stream.sample-cdn.example";

    private WebViewHost start() {
        WebViewHost host = new WebViewHost(startApp());
        // sniff depends on App.sniffMatchRule, which is set after startup, so each test waits for
        // it.
        host.await(() -> App.sniffMatchRule != null);
        return host;
    }

    @Test
    public void streamIsCaughtInThePageCheckedUploadedAndCached() {
        WebViewHost host = start();
        StreamUrlSniffer sniffer = StreamUrlSniffer.getInstance();
        String page = SITE + "/vodplay/101-1-2.html";
        String hls = STREAMS + "/hls/101/1/2/index.m3u8";
        assertEquals(Collections.singletonList(hls), host.all(sniffer.sniff(page)));
        host.await(() -> StubServers.store().m3u8.containsKey(page));
        assertEquals(hls, StubServers.store().m3u8.get(page).get("m3u8Url").getAsString());
        // The upload is keyed by the page URL and holds the stream URL together with its MD5 as
        // lowercase hex.
        assertEquals(EncryptUtils.encryptMD5ToString(hls).toLowerCase(), StubServers.store().m3u8.get(page).get("md5").getAsString());

        int loads = host.loaded.size();
        assertEquals(Collections.singletonList(hls), host.all(sniffer.sniff(page)));
        // A repeated sniff is served from the cache with no new page load.
        assertEquals(loads, host.loaded.size());

        assertEquals(Collections.singletonList(STREAMS + "/mp4/101/2/2.mp4"), host.all(sniffer.sniff(SITE + "/vodplay/101-2-2.html")));

        // Past the cache, with the site down, the server's record of the page answers.
        sniffer.removeFromCache(page);
        // Every page load now hangs, so the answer can only come from the server's record.
        host.stalls = url -> true;
        assertEquals(Collections.singletonList(hls), host.all(sniffer.sniff(page)));
    }

    @Test
    public void streamAnswering403IsRejectedAndTheSniffFails() {
        WebViewHost host = start();
        String page = SITE + "/vodplay/107-1-1.html";
        List<Object> out = host.all(StreamUrlSniffer.getInstance().sniff(page));
        assertEquals("源站嗅探超时或地址失效，未获取到视频地址", ((Throwable) out.get(0)).getMessage());
        // The page is loaded twice with a fresh _t query, and the 403 on the stream check means
        // nothing is uploaded.
        assertEquals(2, host.loaded.stream().filter(u -> u.startsWith(page + "?_t=")).count());
        assertTrue(StubServers.store().m3u8.isEmpty());
    }

    @Test
    public void deepSniffRetriesOnceWithTheVerifiedRule() {
        WebViewHost host = start();
        StreamUrlSniffer sniffer = StreamUrlSniffer.getInstance();
        host.all(sniffer.sniff(SITE + "/vodplay/101-1-1.html"));
        String verified = App.sniffMatchRule;
        // Installs a rule that matches only .flv links, which this page lacks, so the fast sniff
        // finds nothing.
        MainActivity.applyRuleFromJson("{\"sniff_match_rule\":\"https?://[^\\\\s'\\\"<>]+?\\\\.flv\"}");
        assertTrue(App.sniffMatchRule.endsWith("flv"));

        String page = SITE + "/vodplay/101-1-3.html";
        int before = host.loaded.size();
        assertEquals(Collections.singletonList(STREAMS + "/hls/101/1/3/index.m3u8"), host.all(sniffer.sniff(page)));
        // After the retry succeeds, the rule is back to the one that last found a stream.
        assertEquals(verified, App.sniffMatchRule);
        // the parallel sniff (8 s), the deep one (20 s), then the retry
        assertEquals(3, host.loaded.size() - before);
        // The third load starts at least 20000 ms after the second, the length of the deep sniff's
        // wait.
        assertTrue(host.loadedAt.get(before + 2) - host.loadedAt.get(before + 1) >= 20_000);
    }
}
