/*
 * Checks VideoListSniffer.sniff against the stub video site. WebViewHost drives the app's hidden
 * WebView, and host.all collects each emission, SniffResult items or a Throwable, until the
 * Observable ends. A page's first answer comes from the cache, from the server's stored copy or
 * from reading the page. A later read of the same page is marked as an update.
 * StubServers.store().videoSources is shared by the tests and holds each uploaded list under its
 * host plus path, without the scheme.
 */
package com.belrerio.luna.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.model.SniffResult;

import org.junit.Test;

import java.util.List;

import stubserver.StubServers;

/** The episode list of a video page, from the cache, the server's copy, the page itself or the hidden WebView. */
public class VideoListSnifferTest extends AppTestBase {
    private static final String SITE = "http://v.sample-video.example";

    @Test
    public void episodeListIsReadFromThePageUploadedAndThenServedFromCache() {
        WebViewHost host = new WebViewHost(startApp());
        VideoListSniffer sniffer = VideoListSniffer.getInstance();
        // With nothing cached or stored yet, exactly one result arrives, read from the page and
        // not flagged as an update.
        List<Object> first = host.all(sniffer.sniff(SITE + "/voddetail/101.html"));
        assertEquals(1, first.size());
        SniffResult result = (SniffResult) first.get(0);
        assertFalse(result.isUpdate());
        PlayerVideoModel model = result.getVideoModel();
        assertEquals("山河长歌", model.getTitle());
        assertEquals(2, model.getPlayList().size());
        // Index 1 is the second play source and index 2 its third episode; the URL stays relative
        // to the site, as the page wrote it.
        EpisodeInfo third = model.getPlayList().get(1).get(2);
        assertEquals(40, model.getPlayList().get(1).size());
        assertEquals("/vodplay/101-2-3.html", third.getUrl());
        assertEquals("第3集", third.getTitle());
        assertEquals("v.sample-video.example", model.getHost());
        // The upload comes after the result is emitted, so the test polls the store instead of
        // asserting at once.
        host.await(() -> StubServers.store().videoSources.containsKey("v.sample-video.example/voddetail/101.html"));

        // The cached list answers at once; the page read again comes after it as an update.
        List<Object> again = host.all(sniffer.sniff(SITE + "/voddetail/101.html"));
        assertEquals(2, again.size());
        assertFalse(((SniffResult) again.get(0)).isUpdate());
        assertTrue(((SniffResult) again.get(1)).isUpdate());
    }

    @Test
    public void playPageThatRefusesScriptsIsReadByTheHiddenWebViewThenTheServerCopyAnswers() {
        WebViewHost host = new WebViewHost(startApp());
        String page = SITE + "/vodplay/102-1-3.html";
        // The test name says this play page refuses scripts; host.loaded shows the hidden WebView
        // was told to load it, and the list was read from the HTML handed to its outerHTML
        // callback.
        List<Object> found = host.all(VideoListSniffer.getInstance().sniff(page));
        assertTrue(host.loaded.contains(page));
        PlayerVideoModel model = ((SniffResult) found.get(0)).getVideoModel();
        assertEquals("长街烟火", model.getTitle());
        assertEquals(36, model.getPlayList().get(0).size());
        // getPath is the page's path without the host, here the play page rather than a detail
        // page.
        assertEquals("/vodplay/102-1-3.html", model.getPath());
        host.await(() -> StubServers.store().videoSources.containsKey("v.sample-video.example/vodplay/102-1-3.html"));

        // Without the cache, and with the site down, the server's copy still gives the list.
        VideoListSniffer.getInstance().removeFromCache(page);
        // Every URL now stalls, so the hidden WebView never finishes and the answer can only come
        // from the server's stored copy.
        host.stalls = url -> true;
        List<Object> copy = host.all(VideoListSniffer.getInstance().sniff(page));
        assertEquals("长街烟火", ((SniffResult) copy.get(0)).getVideoModel().getTitle());
        // The stored copy keeps both play sources, the second also with 36 episodes.
        assertEquals(36, ((SniffResult) copy.get(0)).getVideoModel().getPlayList().get(1).size());
    }

    @Test
    public void pageWithoutEpisodesGivesNothingAndEngineResultPagesAreRefused() {
        WebViewHost host = new WebViewHost(startApp());
        // Page 601 lists no episodes: sniff completes with no item, and nothing is uploaded.
        assertTrue(host.all(VideoListSniffer.getInstance().sniff(SITE + "/voddetail/601.html")).isEmpty());
        assertTrue(StubServers.store().videoSources.isEmpty());
        List<Object> refused = host.all(VideoListSniffer.getInstance().sniff("https://www.baidu.com/s?wd=山河长歌"));
        // A search engine's results URL is refused with an error instead of being loaded; host.all
        // hands back that Throwable as its only item.
        assertEquals("无效的页面URL", ((Throwable) refused.get(0)).getMessage());
    }
}
