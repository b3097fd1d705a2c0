// Stand-in for the content held by the app's backend, CMS and sites: the seed data the stub servers compute their answers from.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * All catalogue, board, search, version and page content the stub servers return is parsed from
 * the literal text blocks below when the class loads. Nothing here is fetched from or stored in a
 * backend, so answers only reflect these rows.
 */
final class Seed {
    private Seed() {
    }

    /** A CMS category; parent 0 = top level. */
    record Category(int id, String name, int parent) {
    }

    /** A title of the catalogue; streams lists one play source per entry (hls, mp4, guarded = refuses foreign Referers, forbidden = 403). */
    record Video(int id, String name, int typeId, String cls, String area, String year, int hits, String actor,
                 int episodes, String[] streams) {
    }

    static final String VIDEO_SITE = "http://v.sample-video.example";
    static final String STREAM_HOST = "https://stream.sample-cdn.example";
    static final String FILE_HOST = "http://dl.sample-cdn.example";
    static final String IMG_HOST = "http://img.sample-cdn.example";

    static final List<Category> CATEGORIES = new ArrayList<>();
    static final List<Video> VIDEOS = new ArrayList<>();

    static {
        for (String[] f : rows("""
                1|电影|0
                6|动作片|1
                7|喜剧片|1
                8|爱情片|1
                9|科幻片|1
                10|恐怖片|1
                11|剧情片|1
                12|战争片|1
                2|连续剧|0
                13|国产剧|2
                15|港台剧|2
                44|日韩剧|2
                45|欧美剧|2
                46|海外剧|2
                3|综艺|0
                60|大陆|3
                61|港台|3
                62|日韩|3
                64|欧美|3
                4|动漫|0
                66|国产漫|4
                67|欧美漫|4
                68|日韩漫|4
                78|港台漫|4
                87|短剧|0
                91|都市|87
                90|穿越|87
                89|古风|87
                88|重生|87
                92|逆袭|87
                93|小说|0
                94|都市|93
                95|男频|93
                101|女频|93
                99|穿越|93
                100|文学精选|93
                105|重生|93
                """)) {
            CATEGORIES.add(new Category(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2])));
        }
        // id|name|type|class|area|year|monthly hits|actor|episodes|play sources
        for (String[] f : rows("""
                101|山河长歌|13|古装,历史|大陆|2024|98120|林远,苏青|40|hls,mp4
                102|长街烟火|13|都市,剧情|大陆|2024|87610|周明,陈雨|36|hls,guarded
                103|云端之上|13|爱情,都市|大陆|2023|76500|韩雪,吴迪|30|hls,mp4
                104|风起南城|13|悬疑,剧情|大陆|2024|91200|高远,李安|24|hls
                105|青石巷|13|剧情,家庭|大陆|2022|45100|王宁,赵晴|32|mp4
                106|白露为霜|13|古装,爱情|大陆|2023|66300|叶知秋,沈星|45|hls,mp4
                107|暗夜追踪|13|悬疑,犯罪|大陆|2024|83400|张驰,刘畅|28|forbidden,hls
                108|春风十里|13|爱情,青春|大陆|2021|38900|林夏,许诺|26|hls
                109|烟雨江南|13|古装,武侠|大陆|2022|52700|江澈,柳眉|38|hls,mp4
                110|大国工匠|13|剧情,年代|大陆|2023|47800|孙钢,马丽|34|hls
                111|逆光而行|13|都市,励志|大陆|2024|69900|陈默,周晓|30|hls,mp4
                112|边城往事|13|年代,剧情|大陆|2021|29300|杨帆,苏荷|40|mp4
                113|星河入梦|13|奇幻,爱情|大陆|2024|88800|白羽,顾念|36|hls,guarded
                114|天下粮仓|13|历史,剧情|大陆|2020|21500|钱坤,何静|42|hls
                121|港城风云|15|警匪,动作|香港|2023|57300|黄志强,林嘉欣|25|hls
                122|台北晴天|15|爱情,都市|台湾|2022|33100|陈以安,吴佳|20|hls,mp4
                123|律政双雄|15|律政,剧情|香港|2024|61200|梁文,何敏|30|hls
                131|首尔的春天|44|爱情,都市|韩国|2024|72400|金智允,朴俊|16|hls
                132|东京夜话|44|悬疑,剧情|日本|2023|41800|佐藤健一,山田花|10|hls,mp4
                133|医生日记|44|医疗,剧情|韩国|2022|36600|李善宇,崔恩|16|mp4
                141|伦敦迷雾|45|悬疑,犯罪|英国|2023|39900|James Hall,Anna Reed|8|hls
                142|硅谷之梦|45|剧情,喜剧|美国|2024|44500|Mark Lee,Sara Kim|10|hls,mp4
                151|曼谷往事|46|剧情,爱情|泰国|2023|18700|颂猜,娜拉|20|hls
                201|极速追击|6|动作,犯罪|大陆|2024|95300|吴刚,张帅|1|hls,mp4
                202|孤岛营救|6|动作,冒险|美国|2023|67200|Tom Ford,Lily Chen|1|guarded,mp4
                203|开心到家|7|喜剧,家庭|大陆|2024|58800|沈腾飞,马小丽|1|hls
                204|乌龙侦探|7|喜剧,悬疑|香港|2022|31400|黄百鸣,林雪|1|mp4
                205|初恋那年|8|爱情,青春|台湾|2023|47300|柯宇,陈妍|1|hls
                206|星际远航|9|科幻,冒险|美国|2024|88100|Chris Stone,Emma Wu|1|hls,mp4
                207|时间回廊|9|科幻,悬疑|大陆|2023|52900|黄轩宇,周迅然|1|hls
                208|午夜回声|10|恐怖,惊悚|泰国|2022|22700|帕特,安娜|1|forbidden,mp4
                209|父亲的河|11|剧情,家庭|大陆|2021|19800|王学,李梅|1|hls
                210|长津烽火|12|战争,历史|大陆|2021|76600|吴京山,易阳|1|hls,mp4
                301|歌声里的中国|60|音乐,真人秀|大陆|2024|54300|何炅明,谢娜娜|12|hls
                302|奔跑吧兄弟团|60|真人秀,游戏|大陆|2023|61100|李晨光,郑凯文|14|hls
                303|周末厨房|62|美食,生活|韩国|2023|15600|白钟元|10|mp4
                401|灵剑少年|66|热血,玄幻|大陆|2024|73800|阿杰|52|hls
                402|星空守护者|67|科幻,冒险|美国|2023|29900|Nick Hart|13|hls,mp4
                403|樱花学院|68|校园,恋爱|日本|2024|64400|花泽美|12|hls
                404|街头英雄|78|动作,热血|香港|2022|12300|阿伦|24|mp4
                501|闪婚总裁的替身新娘|91|都市,甜宠|大陆|2024|99100|陈若,顾凯|80|hls
                502|回到九零做首富|90|穿越,逆袭|大陆|2024|85200|李二牛,王翠|60|hls,mp4
                503|凤鸣九天|89|古风,宫斗|大陆|2024|70500|萧瑶,楚天|70|hls
                504|重生之我是大明星|88|重生,娱乐圈|大陆|2023|64700|林星,赵可|90|hls
                505|战神归来|92|逆袭,都市|大陆|2024|92300|龙霸天|100|hls,guarded
                506|重返十八岁|88|重生,青春|大陆|2024|43200|苏小暖|50|mp4
                601|都市最强医仙|94|都市,医术|大陆|2023|58100|青衫|0|
                602|星辰变之道|95|玄幻,修仙|大陆|2022|77200|番薯|0|
                603|锦绣嫡女|101|古言,宅斗|大陆|2024|66900|月下|0|
                604|穿越之农门娇妻|99|穿越,种田|大陆|2023|39100|花开|0|
                605|人间烟火|100|文学,现实|大陆|2021|12800|余温|0|
                606|重生八零好时光|105|重生,年代|大陆|2024|35500|小鱼|0|
                """)) {
            VIDEOS.add(new Video(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2]), f[3], f[4], f[5],
                    Integer.parseInt(f[6]), f[7], Integer.parseInt(f[8]), f[9].isEmpty() ? new String[0] : f[9].split(",")));
        }
    }

    /** Hot board per tab: tab|word|heat|new (1 = newly on the board). */
    static final List<String[]> BOARD = rows("""
            realtime|全国多地迎来降温降雪|4986000|0
            realtime|新能源汽车下乡活动启动|4520000|1
            realtime|高铁新线今日开通运营|3877000|0
            realtime|国产大飞机完成新航线首飞|3610000|1
            realtime|冬季流感防护指南发布|2950000|0
            realtime|多地博物馆延长开放时间|2210000|0
            realtime|春运火车票今日开售|1980000|1
            realtime|世界技能大赛我国选手夺冠|1560000|0
            realtime|城市马拉松报名火爆|980000|0
            realtime|科学家发现新种蝴蝶|760000|1
            homepage|年度十大流行语公布|3120000|0
            homepage|冬日暖心早餐做法|2440000|1
            homepage|家庭收纳小技巧|1870000|0
            homepage|周末短途游好去处|1630000|0
            homepage|老年人智能手机使用课堂|1210000|1
            homepage|儿童阅读书单推荐|990000|0
            homepage|居家健身十分钟|870000|0
            homepage|宠物冬季护理要点|640000|0
            finance|央行公布最新货币数据|2760000|0
            finance|三大指数集体收涨|2530000|1
            finance|黄金价格再创新高|2190000|0
            finance|新能源板块持续走强|1740000|0
            finance|个人养老金账户开户指南|1380000|1
            finance|外贸进出口数据出炉|1120000|0
            finance|消费券发放时间公布|930000|0
            finance|房贷利率调整最新消息|880000|0
            phrase|岁岁平安|1520000|0
            phrase|万事胜意|1370000|1
            phrase|前程似锦|1180000|0
            phrase|心想事成|990000|0
            phrase|龙马精神|860000|0
            phrase|喜气洋洋|720000|1
            phrase|一帆风顺|650000|0
            phrase|吉祥如意|540000|0
            """);

    /** Hot searches: typeCode|keyword|desc (the target is the catalogue page of that title, else a search). */
    static final List<String[]> HOT_SEARCH = rows("""
            hot_recommend|山河长歌|古装史诗大剧热播中
            hot_recommend|星际远航|年度科幻巨制
            hot_recommend|闪婚总裁的替身新娘|短剧热榜第一
            hot_recommend|灵剑少年|国漫新番
            hot_recommend|风起南城|悬疑佳作
            hot_recommend|开心到家|合家欢喜剧
            comprehensive|山河长歌|剧集热度第一
            comprehensive|极速追击|电影热度第一
            comprehensive|樱花学院|动漫热度第一
            comprehensive|歌声里的中国|综艺热度第一
            video|星河入梦|奇幻爱情
            video|首尔的春天|韩剧热播
            music|晚风心里吹|民谣热歌
            music|星河万里|流行金曲
            music|故乡的云|经典老歌
            music|追光的人|励志单曲
            recommend_short_video|战神归来|全网热播短剧
            short_video|回到九零做首富|穿越逆袭
            short_video|凤鸣九天|古风宫斗
            short_video|重生之我是大明星|重生娱乐圈
            short_video|重返十八岁|青春重生
            """);

    /** Words the association search knows besides the titles, board words and hot searches. */
    static final String[] EXTRA_WORDS = {"山河长歌 演员表", "山河长歌 大结局", "星际远航 预告片", "电视剧排行榜",
            "电影推荐", "动漫新番", "短剧推荐", "天气预报", "高铁时刻表", "音乐排行榜"};

    /** Websites: typeCode|category|title|url. */
    static final List<String[]> WEBSITES = rows("""
            home||示例影视|http://v.sample-video.example/
            home||电影频道|http://v.sample-video.example/type/1.html
            home||剧集频道|http://v.sample-video.example/type/2.html
            home||综艺频道|http://v.sample-video.example/type/3.html
            home||动漫频道|http://v.sample-video.example/type/4.html
            home||短剧频道|http://v.sample-video.example/type/87.html
            home||小说频道|http://v.sample-video.example/type/93.html
            home||影视搜索|http://api.videoportal.example/
            home||搜影视|https://search.example/
            my||示例影视|http://v.sample-video.example/
            my||剧集频道|http://v.sample-video.example/type/2.html
            my||电影频道|http://v.sample-video.example/type/1.html
            my||短剧频道|http://v.sample-video.example/type/87.html
            my||影视搜索|http://api.videoportal.example/
            quickNav|影视|示例影视|http://v.sample-video.example/
            quickNav|影视|电影频道|http://v.sample-video.example/type/1.html
            quickNav|影视|剧集频道|http://v.sample-video.example/type/2.html
            quickNav|动漫短剧|动漫频道|http://v.sample-video.example/type/4.html
            quickNav|动漫短剧|短剧频道|http://v.sample-video.example/type/87.html
            quickNav|搜索|影视搜索|http://api.videoportal.example/
            quickNav|搜索|搜影视|https://search.example/
            """);

    /** System dictionary: dictType|label|value. */
    static final List<String[]> DICT = rows("""
            feed_back_type|色情低俗|1
            feed_back_type|违法违规|2
            feed_back_type|侵权盗版|3
            feed_back_type|虚假诈骗|4
            feed_back_type|广告骚扰|5
            feed_back_type|其他问题|6
            """);

    /** Weather stations: name|latitude|longitude|annual mean temperature|seasonal swing. */
    static final List<String[]> CITIES = rows("""
            北京|39.90|116.40|12.9|15
            天津|39.13|117.20|12.7|15
            上海|31.23|121.47|17.1|11
            广州|23.13|113.26|22.5|7
            深圳|22.54|114.06|23.3|6.5
            成都|30.66|104.07|16.5|9.5
            重庆|29.56|106.55|18.4|10
            杭州|30.27|120.16|17.0|11
            南京|32.06|118.80|16.0|12
            武汉|30.59|114.31|17.3|12
            长沙|28.23|112.94|17.5|11.5
            郑州|34.75|113.62|15.0|13
            西安|34.34|108.94|14.1|13
            沈阳|41.80|123.43|8.4|18
            哈尔滨|45.80|126.53|4.8|21
            昆明|25.04|102.71|15.5|5.5
            厦门|24.48|118.09|21.0|7.5
            海口|20.04|110.20|24.3|5
            拉萨|29.65|91.13|8.0|9
            乌鲁木齐|43.83|87.62|7.3|19
            """);

    /** Legal pages: name|title|text. */
    static final List<String[]> LEGAL = rows("""
            xieyi|用户服务协议|欢迎使用本应用。使用前请阅读本协议：您应遵守法律法规，不得利用本应用传播违法内容；本应用提供网页浏览、搜索与视频播放服务，第三方网站内容由其提供方负责。
            Privacy|隐私政策|我们仅在提供服务所必需的范围内收集设备标识、网络状态与您主动提交的信息，不会向无关第三方出售您的个人信息。您可以在设置中管理权限或注销账号。
            yszcjzy|隐私政策摘要|我们收集：设备信息（用于安全与统计）、账号信息（用于登录）、反馈内容（用于处理问题）。您可随时查询、更正或删除这些信息。
            jbgn|基本功能说明|在仅使用基本功能模式下，本应用只提供网页浏览与搜索，不收集个人信息，也不提供个性化推荐。
            zxxz|账号注销须知|注销后，账号下的书签、反馈记录与绑定关系将被删除且无法恢复。请确认账号内无未完成事项后再申请注销。
            sqgf|社区规范|请文明发言，勿发布色情、暴力、诈骗、侵权等内容。违反规范的内容将被删除，情节严重的账号将被限制使用。
            xgxkz|相关许可证|本应用依法取得互联网信息服务相关许可，许可信息以主管部门公示为准。
            ThirdAuth|第三方信息共享清单|为实现登录、分享、统计、定位与反馈功能，本应用接入了一键登录、微信、抖音、统计分析、地图定位与意见反馈等第三方服务，它们仅获取实现功能所需的最少信息。
            grsjqd|个人信息收集清单|手机号（登录与绑定）、昵称与头像（资料展示）、设备标识（安全风控）、位置（天气服务，需您授权）、图片（反馈附件，需您选择）。
            yyqxsm|应用权限说明|存储权限用于下载文件；相机权限用于扫码；定位权限用于天气；电话状态权限用于识别设备。拒绝授权不影响其他功能使用。
            ThirdFunction|第三方功能说明|网页中的视频、小说等内容来自第三方网站，本应用仅提供浏览与播放工具，不存储也不编辑这些内容。
            """);

    /** Downloadable files: id|name|size|mime. */
    static final List<String[]> FILES = rows("""
            1|示例文档.pdf|24576|application/pdf
            2|sample-video.mp4|262144|video/mp4
            3|壁纸合集.zip|65536|application/zip
            """);

    /** App versions: versionCode|versionName|minVersion|isForced|update notes (\\n = new line). */
    static final List<String[]> VERSIONS = rows("""
            2|1.1.0|0|0|1. 新增影视分类筛选\\n2. 优化视频嗅探速度\\n3. 修复已知问题
            1|1.0.0|0|0|首个版本
            """);

    /** Search engines: name|icon|searchUrl|type|lowest user level that gets it|order. */
    static final List<String[]> ENGINES = rows("""
            搜影视|soys|https://search.example/?keyword=|video|1|1
            百度|baidu|https://www.baidu.com/s?wd=|web|0|2
            夸克|quark|https://ai.quark.cn/s/?q=|web|0|3
            360|so360|https://m.so.com/s?q=|web|0|4
            抖音|douyin|https://so.douyin.com/s?keyword=|video|0|5
            头条|toutiao|https://so.toutiao.com/search/?keyword=|web|1|6
            必应|bing|https://cn.bing.com/search?q=|web|1|7
            """);

    /** Notices: id|title|content (HTML). */
    static final List<String[]> NOTICES = rows("""
            1|欢迎使用|<p>感谢您使用本应用，网页浏览、影视搜索与清爽播放功能已全面开放。</p>
            2|服务升级公告|<p>新版本已发布：新增影视分类筛选，优化视频嗅探速度。前往<a href="http://v.sample-video.example/">示例影视</a>体验。</p>
            """);

    static final String EPISODE_REGEX = "/vodplay/(\\d+)-(\\d+)-(\\d+)\\.html";
    static final String PLAY_PAGE_REGEX = "/vodplay/\\d+-\\d+-\\d+\\.html";
    static final String SNIFF_RULE = "https?://[^\\s'\"<>]+?\\.(?:m3u8|mp4)(?:\\?[^\\s'\"<>]*)?";

    static Category category(int id) {
        for (Category c : CATEGORIES) if (c.id() == id) return c;
        return null;
    }

    static Video video(int id) {
        for (Video v : VIDEOS) if (v.id() == id) return v;
        return null;
    }

    /** True when groups 1-3 of a matched path name a video, one of its play sources and one of its episodes (1-based). */
    static boolean playable(Matcher m) {
        Video v = video(Integer.parseInt(m.group(1)));
        int source = Integer.parseInt(m.group(2));
        int episode = Integer.parseInt(m.group(3));
        return v != null && source >= 1 && source <= v.streams().length && episode >= 1 && episode <= v.episodes();
    }

    static Video videoNamed(String name) {
        for (Video v : VIDEOS) if (v.name().equals(name)) return v;
        return null;
    }

    /** True when the video is filed under this category, directly or through its parent. */
    static boolean inCategory(Video v, int categoryId) {
        Category c = category(v.typeId());
        return v.typeId() == categoryId || (c != null && c.parent() == categoryId);
    }

    /** The titles of a category (see inCategory), most monthly hits first. */
    static List<Video> mostWatched(int categoryId) {
        List<Video> out = new ArrayList<>();
        for (Video v : VIDEOS) if (inCategory(v, categoryId)) out.add(v);
        out.sort(Comparator.comparingInt(Video::hits).reversed());
        return out;
    }

    static String poster(Video v) {
        return IMG_HOST + "/vod/" + v.id() + ".png";
    }

    static String detailUrl(Video v) {
        return VIDEO_SITE + "/voddetail/" + v.id() + ".html";
    }

    /** The stream of one episode of one play source (1-based), as the play page embeds it. */
    static String streamUrl(Video v, int source, int episode) {
        String kind = v.streams()[source - 1];
        String base = v.id() + "/" + source + "/" + episode;
        switch (kind) {
            case "mp4": return STREAM_HOST + "/mp4/" + base + ".mp4";
            case "guarded": return STREAM_HOST + "/guarded/hls/" + base + "/index.m3u8";
            case "forbidden": return STREAM_HOST + "/forbidden/hls/" + base + "/index.m3u8";
            default: return STREAM_HOST + "/hls/" + base + "/index.m3u8";
        }
    }

    /** Every word the association search matches against, without repeats, in a fixed order. */
    static List<String> words() {
        Set<String> words = new LinkedHashSet<>();
        for (Video v : VIDEOS) words.add(v.name());
        for (String[] r : HOT_SEARCH) words.add(r[1]);
        for (String[] r : BOARD) words.add(r[1]);
        for (String w : EXTRA_WORDS) words.add(w);
        return new ArrayList<>(words);
    }

    private static List<String[]> rows(String block) {
        List<String[]> out = new ArrayList<>();
        for (String line : block.split("\n")) {
            if (!line.isBlank()) out.add(line.strip().split("\\|", -1));
        }
        return out;
    }
}
