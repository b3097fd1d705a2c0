/*
 * Runs PlayerParser.parse on a page URL and its HTML, and checks the PlayerVideoModel it returns.
 * The title is cut out of <title>. Links shaped like /vodplay/<id>-<source>-<episode>.html fill
 * one play list per source, ordered by episode number, with their texts turned into episode names.
 */
package com.belrerio.luna.utils;

import static org.junit.Assert.assertEquals;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.model.EpisodeInfo;
import com.belrerio.luna.model.PlayerVideoModel;

import org.junit.Test;

import java.util.List;

/** Episode lists from a page: title, episodes grouped per source in number order, their names cleaned. */
public class PlayerParserTest extends AppTestBase {

    @Test
    public void pageGivesTitleAndEpisodesPerSourceInNumberOrder() {
        String html = "<html><head><title>《山河长歌》第2集在线观看 - 示例影视</title></head><body>"
                + "<a href=\"/vodplay/101-1-10.html\">第10集 HD</a>"
                + "<a href=\"/vodplay/101-2-1.html\">正片</a>"
                + "<a href=\"/vodplay/101-1-2.html\" title=\"山河长歌 第02集\">山河长歌 第02集 在线播放</a>"
                + "<a href='/vodplay/101-1-1.html'>下一集</a>"
                + "<a href=\"/vodplay/101-1-2.html\">重复</a></body></html>";
        // The query ?from=share is dropped from the path, and getUrl keeps only the scheme and the
        // host.
        PlayerVideoModel model = PlayerParser.parse("http://v.sample-video.example/vodplay/101-1-2.html?from=share", html);
        assertEquals("山河长歌", model.getTitle());
        List<EpisodeInfo> first = model.getPlayList().get(0);
        // Five links give three: the 101-2-1 link goes to the second list, and the repeated
        // 101-1-2 link is kept only once.
        assertEquals(3, first.size());
        assertEquals("/vodplay/101-1-1.html", first.get(0).getUrl());
        // Episodes compare as numbers, so 10 sorts after 2. The 下一集 link on 101-1-1 still ends up
        // as 第1集, and 第02集 becomes 第2集.
        assertEquals("第1集", first.get(0).getTitle());
        assertEquals("第2集", first.get(1).getTitle());
        assertEquals("第10集", first.get(2).getTitle());
        // A null page URL is accepted, and text with no episode number keeps its first word, HD
        // here.
        assertEquals("HD", PlayerParser.parse(null, "<a href=\"/vodplay/1-1-1.html\">HD 蓝光</a>").getPlayList().get(0).get(0).getTitle());
        assertEquals("第1集", model.getPlayList().get(1).get(0).getTitle());
        assertEquals("http://v.sample-video.example", model.getUrl());
        assertEquals("/vodplay/101-1-2.html", model.getPath());
        assertEquals("v.sample-video.example", model.getHost());

        PlayerVideoModel other = PlayerParser.parse("http://b.example/x", "<title>风起南城 - 示例影视</title><a href=\"/vodplay/104-1-3.html\">3</a>");
        // Without 《》 the whole title text is kept, site name included.
        assertEquals("风起南城 - 示例影视", other.getTitle());
        assertEquals("/vodplay/104-1-3.html", other.getPlayList().get(0).get(0).getUrl());
        // A bare number as the link text becomes 第3集.
        assertEquals("第3集", other.getPlayList().get(0).get(0).getTitle());
    }
}
