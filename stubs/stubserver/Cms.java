// Stand-in for the app's video CMS (http://cms.sample-host.example/api.php/provide/...): category navigation, filtered lists and monthly rankings.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Cms {
    private static final int PAGE_SIZE = 20;
    private static final int[] NAV = {1, 2, 3, 4, 87, 93};

    private Cms() {
    }

    static void handle(Call c) throws Exception {
        switch (c.path) {
            case "/api.php/provide/vod_list": c.json(200, vodList(c)); break;
            case "/api.php/provide/vod_rank": c.json(200, vodRank(c)); break;
            case "/api.php/provide/home_nav": c.json(200, homeNav()); break;
            default: c.json(404, Map.of("code", 0, "msg", "not found"));
        }
    }

    /** Titles of category id, filtered by area, year and type (a genre in the title's class), newest first, 20 a page. */
    private static Map<String, Object> vodList(Call c) {
        int id = c.qi("id", 0);
        String area = c.q("area", "");
        String year = c.q("year", "");
        String type = c.q("type", "");
        List<Seed.Video> hits = new ArrayList<>();
        for (Seed.Video v : Seed.VIDEOS) {
            if (!Seed.inCategory(v, id)) continue;
            if (!area.isEmpty() && !area.equals(v.area())) continue;
            if (!year.isEmpty() && !year.equals(v.year())) continue;
            if (!type.isEmpty() && !List.of(v.cls().split(",")).contains(type)) continue;
            hits.add(v);
        }
        hits.sort(Comparator.comparing(Seed.Video::year).reversed().thenComparing(Seed.Video::id));
        int page = Math.max(1, c.qi("page", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Video v : page(hits, page)) {
            Map<String, Object> m = title(v);
            m.put("msg", remarks(v));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("page", page);
        m.put("pagecount", (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        m.put("total", hits.size());
        m.put("list", list);
        return m;
    }

    /** Titles of category id by monthly hits, 20 a page; only the monthly ranking is kept. */
    private static List<Map<String, Object>> vodRank(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!"month".equals(c.q("sort_type", "month"))) return out;
        for (Seed.Video v : page(Seed.mostWatched(c.qi("id", 0)), Math.max(1, c.qi("page", 1)))) {
            Map<String, Object> m = title(v);
            m.put("vodClass", v.cls());
            m.put("actor", v.actor());
            out.add(m);
        }
        return out;
    }

    /** Main categories with the genres, areas and years found among their titles. */
    private static List<Map<String, Object>> homeNav() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : NAV) {
            Set<String> types = new LinkedHashSet<>(List.of("全部类型"));
            Set<String> areas = new LinkedHashSet<>(List.of("全部地区"));
            List<String> years = new ArrayList<>();
            for (Seed.Video v : Seed.VIDEOS) {
                if (!Seed.inCategory(v, id)) continue;
                types.addAll(List.of(v.cls().split(",")));
                areas.add(v.area());
                if (!years.contains(v.year())) years.add(v.year());
            }
            years.sort(Comparator.reverseOrder());
            years.add(0, "全部年份");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("name", Seed.category(id).name());
            m.put("msg", List.of(filter("type", new ArrayList<>(types)), filter("area", new ArrayList<>(areas)),
                    filter("year", years)));
            out.add(m);
        }
        return out;
    }

    /** Page (1-based) of PAGE_SIZE titles. */
    private static List<Seed.Video> page(List<Seed.Video> all, int page) {
        List<Seed.Video> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) out.add(all.get(i));
        return out;
    }

    /** The fields every list entry has: id, name, poster. */
    private static Map<String, Object> title(Seed.Video v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id());
        m.put("name", v.name());
        m.put("img", Seed.poster(v));
        return m;
    }

    private static Map<String, Object> filter(String name, List<String> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("data", data);
        return m;
    }

    static String remarks(Seed.Video v) {
        if (v.episodes() == 0) return "连载中";
        if (v.episodes() == 1) return "HD";
        return "全" + v.episodes() + "集";
    }
}
