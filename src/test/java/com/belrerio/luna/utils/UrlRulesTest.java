/*
 * Checks the static URL rules, with no app set up, under the plain Robolectric runner.
 * ContentClassifier sorts a URL by domain, then suffix, then path. WebViewUtils handles domains,
 * skipped records, video pages and search page scripts. ResourceSniffingHandler unwraps url=
 * parameters, HtmlParserUtils decides what counts as a URL, and VideoCategoryEnum looks categories
 * up by id.
 */
package com.belrerio.luna.utils;

import static com.belrerio.luna.utils.ContentClassifier.ContentType.IMAGE_TEXT;
import static com.belrerio.luna.utils.ContentClassifier.ContentType.NOVEL;
import static com.belrerio.luna.utils.ContentClassifier.ContentType.SHORT_VIDEO;
import static com.belrerio.luna.utils.ContentClassifier.ContentType.UNKNOWN;
import static com.belrerio.luna.utils.ContentClassifier.ContentType.VIDEO;
import static com.belrerio.luna.utils.ContentClassifier.classifyContent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrerio.luna.enums.VideoCategoryEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local URL rules that browsing and sniffing rest on. */
@RunWith(RobolectricTestRunner.class)
public class UrlRulesTest {

    @Test
    public void contentTypeComesFromTheDomainThenTheSuffixThenThePath() {
        // The host is matched regardless of case.
        assertEquals(VIDEO, classifyContent("https://M.BILIBILI.com/video/1"));
        // The suffix is matched regardless of case, and the query is ignored.
        assertEquals(NOVEL, classifyContent("http://dl.example/book.EPUB?page=2"));
        // sets that share a suffix or a domain are tried in the enum's order, the same every run
        assertEquals(VIDEO, classifyContent("http://a.example/clip.mp4"));
        assertEquals(IMAGE_TEXT, classifyContent("https://kg.qq.com/x"));
        // With no known domain or suffix, path and query hints decide: /share/ gives a short video
        // and img= gives image text.
        assertEquals(SHORT_VIDEO, classifyContent("http://a.example/share/1"));
        assertEquals(IMAGE_TEXT, classifyContent("http://a.example/view?img=1"));
        // A known domain without a scheme still gives UNKNOWN, as does the empty string.
        assertEquals(UNKNOWN, classifyContent("bilibili.com/v"));
        assertEquals(UNKNOWN, classifyContent(""));
        // ContentInfo pairs a lowercase type name with a Chinese description.
        ContentClassifier.ContentInfo info = ContentClassifier.getContentInfo("https://www.douyin.com/x");
        assertEquals("short_video", info.typeName);
        assertEquals("短视频内容", info.description);
    }

    @Test
    public void browserUrlHelpers() {
        // The port and the query are dropped, and text that is not a URL gives the empty string.
        assertEquals("v.sample-video.example", WebViewUtils.getDomainName("http://v.sample-video.example:8080/a?b=1"));
        assertEquals("", WebViewUtils.getDomainName("not a url"));
        // about: and file: pages are kept out of the records.
        assertTrue(WebViewUtils.shouldSkipRecord("about:blank"));
        assertTrue(WebViewUtils.shouldSkipRecord("file:///android_asset/x.html"));
        assertFalse(WebViewUtils.shouldSkipRecord("http://v.sample-video.example/"));

        // A vodplay page counts as a video page; a search page, an intent: link and null do not.
        assertTrue(WebViewUtils.isValidVideoPageUrl("http://v.sample-video.example/vodplay/206-1-1.html"));
        assertFalse(WebViewUtils.isValidVideoPageUrl("https://m.baidu.com/s?word=x"));
        assertFalse(WebViewUtils.isValidVideoPageUrl("intent://x#Intent;end"));
        assertFalse(WebViewUtils.isValidVideoPageUrl(null));

        // Search pages of Bing, Baidu and Toutiao get a script naming their search bar element;
        // other hosts, Quark included, get the empty string.
        assertTrue(WebViewUtils.generateJsCodeForUrl("https://cn.bing.com/search?q=1").contains("sb_form"));
        assertTrue(WebViewUtils.generateJsCodeForUrl("https://www.baidu.com/s?wd=1").contains("searchbox"));
        assertTrue(WebViewUtils.generateJsCodeForUrl("https://so.toutiao.com/search?keyword=1").contains("head-bar"));
        assertEquals("", WebViewUtils.generateJsCodeForUrl("https://ai.quark.cn/s/?q=1"));
        assertEquals("", WebViewUtils.generateJsCodeForUrl("http://v.sample-video.example/"));
    }

    @Test
    public void videoAddressIsTakenFromTheUrlParameterWhenThereIsOne() {
        String wrapped = "http://p.example/jx/?id=1&url=http%3A%2F%2Fs.example%2Fa.m3u8&t=2";
        // The value is percent-decoded, and + turns into a space.
        assertEquals("http://s.example/a.m3u8", ResourceSniffingHandler.extractUrlParam(wrapped, "url"));
        assertEquals("a b", ResourceSniffingHandler.extractUrlParam("http://p.example/?q=a+b", "q"));
        // Parameter names are case-sensitive, and an empty query gives null.
        assertNull(ResourceSniffingHandler.extractUrlParam("http://p.example/?URL=x", "url"));
        assertNull(ResourceSniffingHandler.extractUrlParam("http://p.example/?", "url"));
        // extractVideoUrl unwraps a url= parameter and otherwise returns the URL as it is.
        assertEquals("http://s.example/a.m3u8", ResourceSniffingHandler.extractVideoUrl(wrapped));
        assertEquals("http://s.example/a.mp4", ResourceSniffingHandler.extractVideoUrl("http://s.example/a.mp4"));
    }

    @Test
    public void urlRuleAcceptsOnlyHttpAndHttpsAddressesWithAHost() {
        // The scheme is matched regardless of case, and a trailing space is tolerated.
        for (String url : new String[]{"http://a.example", "HTTPS://a.example/p?q=1 ", "https://a.example:8080/#x"}) {
            assertTrue(url, HtmlParserUtils.isUrl(url));
        }
        // Rejected: no scheme, no host, a space in the host, an ftp scheme, the empty string and
        // null.
        for (String text : new String[]{"www.a.example", "山河长歌", "https://", "https://a b.example", "ftp://a.example", "", null}) {
            assertFalse(text, HtmlParserUtils.isUrl(text));
        }
    }

    @Test
    public void categoryByIdIsTheFirstDeclaredWithItsParent() {
        // Id 87 resolves to PLAYLET, the first constant declared with it; id 0 has no category and
        // gives null.
        assertEquals(VideoCategoryEnum.PLAYLET, VideoCategoryEnum.getById(87));
        assertEquals(VideoCategoryEnum.SERIES, VideoCategoryEnum.getById(13).getParent());
        assertNull(VideoCategoryEnum.getById(0));
    }
}
