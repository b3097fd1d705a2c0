// Stand-in for the web hosts the app opens or reads: weather JSON, search portal and engine, 404 pages, share and legal pages, a video site with episode lists (its play pages refuse scripted clients).
package stubserver;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each handler matches the request path against what it serves and answers with HTML or JSON built
 * on each call from Seed's literal rows. A path a handler does not recognise gets a 404 page.
 * Pages therefore show only the seeded catalogue and text, never live site content.
 */
final class Pages {
    private static final Pattern TYPE_PAGE = Pattern.compile("/type/(\\d+)\\.html");
    private static final Pattern DETAIL_PAGE = Pattern.compile("/voddetail/(\\d+)\\.html");
    private static final Pattern PLAY_PAGE = Pattern.compile("/vodplay/(\\d+)-(\\d+)-(\\d+)\\.html");
    private static final Pattern LEGAL_PAGE = Pattern.compile("/privacy/(\\w+)\\.html");
    private static final String[] CONDITIONS = {"晴", "多云", "阴", "小雨", "晴", "多云", "雷阵雨"};

    private Pages() {
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static void notFound(Call c) throws IOException {
        c.html(404, page("404", "<p>页面不存在</p>"));
    }

    // ---- weather.example/tianqi/?latitude=&longitude=

    /** The weather station nearest to a point (flat-earth distance, good enough between cities). */
    static String[] nearestCity(double lat, double lon) {
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String[] city : Seed.CITIES) {
            double dy = Double.parseDouble(city[1]) - lat;
            double dx = (Double.parseDouble(city[2]) - lon) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = city;
            }
        }
        return best;
    }

    /** Today's weather at the nearest station: the seasonal curve of its climate, the hour of day, a condition per city and date. */
    static void weather(Call c) throws IOException {
        double lat = c.qd("latitude");
        double lon = c.qd("longitude");
        if (!c.path.startsWith("/tianqi")) {
            notFound(c);
            return;
        }
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            c.json(400, Map.of("error", "latitude and longitude are required"));
            return;
        }
        String[] city = nearestCity(lat, lon);
        LocalDateTime t = LocalDateTime.now(ZoneId.of("Asia/Shanghai"));
        double day = Double.parseDouble(city[3])
                - Double.parseDouble(city[4]) * Math.cos(2 * Math.PI * (t.getDayOfYear() - 15) / 365.0);
        // Weather is computed, not measured: a yearly cosine around the city's mean plus a daily
        // sine of 4 degrees peaking at 15:00. For example, Beijing on day 15 at 15:00 gives day =
        // 12.9 - 15 = -2.1 and temperature = round(-2.1 + 4) = 2. The condition comes from hashing
        // the city name plus the date, so it stays the same for that city all day, and rain turns
        // to snow once day is at or below zero.
        int temperature = (int) Math.round(day + 4 * Math.sin(2 * Math.PI * (t.getHour() - 9) / 24.0));
        String condition = CONDITIONS[Math.floorMod((city[0] + t.toLocalDate()).hashCode(), CONDITIONS.length)];
        if (day <= 0 && condition.contains("雨")) condition = "小雪";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("city_name", city[0]);
        m.put("day_condition", condition);
        m.put("current_temperature", temperature);
        m.put("latitude", lat);
        m.put("longitude", lon);
        c.json(200, m);
    }

    // ---- search portal (api.videoportal.example), the 搜影视 engine (search.example), 404 pages

    /** Catalogue titles a query names: a word of it within the title or cast, or the title within the query; by popularity. */
    private static String results(String wd, boolean bridge) {
        List<Seed.Video> hits = new ArrayList<>();
        for (Seed.Video v : Seed.VIDEOS) {
            for (String w : wd.trim().split("\\s+")) {
                if (!w.isEmpty() && (v.name().contains(w) || w.contains(v.name()) || v.actor().contains(w))) {
                    hits.add(v);
                    break;
                }
            }
        }
        hits.sort(Comparator.comparingInt(Seed.Video::hits).reversed());
        StringBuilder sb = new StringBuilder("<form action=\"\"><input name=\"" + (bridge ? "wd" : "keyword")
                + "\" value=\"" + esc(wd) + "\"><button>搜索</button></form>");
        if (hits.isEmpty()) sb.append("<p>没有找到与“").append(esc(wd)).append("”相关的影视</p>");
        sb.append("<ul>");
        for (Seed.Video v : hits) {
            sb.append("<li><a href=\"").append(Seed.detailUrl(v)).append('"')
                    .append(bridge ? " onclick=\"return go(this.href)\"" : "").append("><img src=\"").append(Seed.poster(v))
                    .append("\" width=\"60\">").append(v.name()).append("</a> <span>")
                    .append(Seed.category(v.typeId()).name()).append(" · ").append(v.year()).append(" · ")
                    .append(Cms.remarks(v)).append("</span></li>");
        }
        sb.append("</ul>");
        if (bridge) {
            sb.append("<script>function go(u){if(window.android){window.android.jsCallMethod("
                    + "JSON.stringify({baseInfo:{url:u}}),'');return false;}return true;}</script>");
        }
        return page(esc(wd) + " - 影视搜索", sb.toString());
    }

    /** The portal asks the app for the keyword (window.android.getParams) and shows its results. */
    static void portal(Call c) throws IOException {
        if ("/".equals(c.path)) {
            c.html(200, page("影视搜索", "<form action=\"/search\"><input name=\"wd\"><button>搜索</button></form>"
                    + "<script>try{var p=JSON.parse(window.android.getParams());if(p.keyword){"
                    + "location.replace('/search?wd='+encodeURIComponent(p.keyword));}}catch(e){}</script>"));
        } else if ("/search".equals(c.path)) {
            c.html(200, results(c.q("wd", ""), true));
        } else {
            notFound(c);
        }
    }

    static void searchEngine(Call c) throws IOException {
        if (!"/".equals(c.path)) {
            notFound(c);
        } else if (c.q("keyword", "").isEmpty()) {
            c.html(200, page("搜影视", "<form action=\"/\"><input name=\"keyword\"><button>搜索</button></form>"));
        } else {
            c.html(200, results(c.q("keyword", ""), false));
        }
    }

    static void notFoundPage(Call c) throws IOException {
        if ("/404.html".equals(c.path)) {
            c.html(200, page("页面无法打开", "<h3>页面走丢了</h3><p>抱歉，您访问的页面无法打开，请检查网址或稍后重试。</p>"));
        } else {
            notFound(c);
        }
    }

    // ---- share.example/?userid=, legal pages

    static void share(Call c) throws IOException {
        if (!"/".equals(c.path)) {
            notFound(c);
            return;
        }
        Store.User inviter;
        String[] latest;
        Store s = StubServers.store;
        synchronized (s) {
            inviter = s.users.get(c.qi("userid", -1));
            // The newest of the versions that the file host serves.
            latest = s.versions.get(0);
            for (String[] v : s.versions) if (Integer.parseInt(v[0]) > Integer.parseInt(latest[0])) latest = v;
        }
        String who = inviter != null ? esc(inviter.nickName) + " 邀请你" : "邀请你";
        c.html(200, page("邀请你一起看片", "<h3>" + who + "一起看片</h3><p>高清影视随心看，网页视频清爽播放。</p>"
                + "<p><a href=\"" + Seed.FILE_HOST + "/apk/luna-" + latest[1] + ".apk\">下载安装 " + latest[1] + "</a></p>"));
    }

    static void legal(Call c) throws IOException {
        Matcher m = LEGAL_PAGE.matcher(c.path);
        if (m.matches()) {
            for (String[] doc : Seed.LEGAL) {
                if (doc[0].equals(m.group(1))) {
                    c.html(200, page(doc[1], "<h2>" + doc[1] + "</h2><p>" + doc[2] + "</p>"));
                    return;
                }
            }
        }
        notFound(c);
    }

    // ---- the video site: home, category lists, detail pages and play pages with episode lists

    static void videoSite(Call c) throws IOException {
        Matcher m;
        if ("/".equals(c.path)) {
            StringBuilder sb = new StringBuilder("<h2>示例影视</h2><p>");
            for (Seed.Category cat : Seed.CATEGORIES) {
                if (cat.parent() == 0) sb.append("<a href=\"/type/").append(cat.id()).append(".html\">").append(cat.name()).append("</a> ");
            }
            List<Seed.Video> top = new ArrayList<>(Seed.VIDEOS);
            top.sort(Comparator.comparingInt(Seed.Video::hits).reversed());
            c.html(200, page("示例影视", sb.append("</p>").append(list(top.subList(0, 10))).toString()));
        } else if ((m = TYPE_PAGE.matcher(c.path)).matches() && Seed.category(Integer.parseInt(m.group(1))) != null) {
            Seed.Category cat = Seed.category(Integer.parseInt(m.group(1)));
            c.html(200, page(cat.name() + " - 示例影视", "<h2>" + cat.name() + "</h2>" + list(Seed.mostWatched(cat.id()))));
        } else if ((m = DETAIL_PAGE.matcher(c.path)).matches() && Seed.video(Integer.parseInt(m.group(1))) != null) {
            Seed.Video v = Seed.video(Integer.parseInt(m.group(1)));
            c.html(200, page("《" + v.name() + "》在线观看 - 示例影视", info(v) + playLists(v)));
        } else if ((m = PLAY_PAGE.matcher(c.path)).matches() && Seed.playable(m)) {
            if (String.valueOf(c.header("User-Agent")).startsWith("okhttp")) {
                // play pages carry the stream: scripted clients are turned away, browsers are served
                c.html(403, page("403", "<p>请使用浏览器访问</p>"));
                return;
            }
            Seed.Video v = Seed.video(Integer.parseInt(m.group(1)));
            int source = Integer.parseInt(m.group(2));
            int episode = Integer.parseInt(m.group(3));
            String stream = Seed.streamUrl(v, source, episode);
            String next = episode < v.episodes() ? "/vodplay/" + v.id() + "-" + source + "-" + (episode + 1) + ".html" : "";
            c.html(200, page("《" + v.name() + "》第" + episode + "集在线观看 - 示例影视", info(v)
                    + "<video id=\"player\" src=\"" + stream + "\" controls playsinline width=\"100%\"></video>"
                    + "<script>var player_data={\"url\":\"" + stream + "\",\"link_next\":\"" + next + "\"};</script>"
                    + playLists(v)));
        } else {
            notFound(c);
        }
    }

    private static String list(List<Seed.Video> videos) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (Seed.Video v : videos) {
            sb.append("<li><a href=\"/voddetail/").append(v.id()).append(".html\"><img src=\"").append(Seed.poster(v))
                    .append("\" width=\"60\">").append(v.name()).append("</a> ").append(Cms.remarks(v)).append("</li>");
        }
        return sb.append("</ul>").toString();
    }

    private static String info(Seed.Video v) {
        return "<h1>" + v.name() + "</h1><p>类型：" + v.cls() + " 地区：" + v.area() + " 年份：" + v.year()
                + " 主演：" + v.actor() + " 状态：" + Cms.remarks(v) + "</p>";
    }

    /** One list of episode links per play source, as PlayerParser and the sniffers read them. */
    private static String playLists(Seed.Video v) {
        if (v.streams().length == 0) return "<p>暂无播放源</p>";
        StringBuilder sb = new StringBuilder();
        for (int s = 1; s <= v.streams().length; s++) {
            sb.append("<div class=\"playlist\"><h3>线路").append(s).append("</h3><ul>");
            for (int e = 1; e <= v.episodes(); e++) {
                sb.append("<li><a href=\"/vodplay/").append(v.id()).append('-').append(s).append('-').append(e)
                        .append(".html\" title=\"第").append(e).append("集\">第").append(e).append("集</a></li>");
            }
            sb.append("</ul></div>");
        }
        return sb.toString();
    }
}
