/*
 * Two-level catalogue of content categories: each constant has a numeric id, a display name, and
 * either a parent constant or null for a top-level category. getById scans values() in declaration
 * order, so constants that share an id resolve to the one declared first.
 */
package com.belrerio.luna.enums;

public enum VideoCategoryEnum {
    MOVIE(1, "电影"),
    MOVIE_ACTION(6, "动作片", MOVIE),
    MOVIE_COMEDY(7, "喜剧片", MOVIE),
    MOVIE_ROMANCE(8, "爱情片", MOVIE),
    MOVIE_SCI_FI(9, "科幻片", MOVIE),
    MOVIE_HORROR(10, "恐怖片", MOVIE),
    MOVIE_DRAMA(11, "剧情片", MOVIE),
    MOVIE_WAR(12, "战争片", MOVIE),

    SERIES(2, "连续剧"),
    SERIES_DOMESTIC(13, "国产剧", SERIES),
    SERIES_HK_TW(15, "港台剧", SERIES),
    SERIES_JP_KR(44, "日韩剧", SERIES),
    SERIES_EURO_US(45, "欧美剧", SERIES),
    SERIES_OVERSEAS(46, "海外剧", SERIES),

    VARIETY(3, "综艺"),
    VARIETY_MAINLAND(60, "大陆", VARIETY),
    VARIETY_HK_TW(61, "港台", VARIETY),
    VARIETY_JP_KR(62, "日韩", VARIETY),
    VARIETY_EURO_US(64, "欧美", VARIETY),

    ANIME(4, "动漫"),
    ANIME_DOMESTIC(66, "国产漫", ANIME),
    ANIME_EURO_US(67, "欧美漫", ANIME),
    ANIME_JP_KR(68, "日韩漫", ANIME),
    ANIME_HK_TW(78, "港台漫", ANIME),
    ANIME_OTHER(79, "其它漫", ANIME),

    // 小说
    NOVEL(93, "小说"),
    /**
     * Shares id 93 with NOVEL, so getById(93) always returns NOVEL and never this constant.
     */
    NOVEL_HOT_TOPIC(93, "热门小说", NOVEL),
    NOVEL_REBIRTH(105, "重生", NOVEL),
    NOVEL_XH(100, "文学精选", NOVEL),
    NOVEL_CY(99, "穿越", NOVEL),

    NOVEL_DS(94, "都市", NOVEL),
    NOVEL_NVP(101, "女频", NOVEL),
    NOVEL_NP(95, "男频", NOVEL),

    // 短剧
    PLAYLET(87, "短剧"),
    /**
     * Shares id 87 with PLAYLET, so getById(87) returns PLAYLET, which is declared earlier.
     */
    PLAYLET_HOT_TOPIC(87, "热门短剧", PLAYLET),
    PLAYLET_DS(91, "都市", PLAYLET),
    PLAYLET_CY(90, "穿越", PLAYLET),
    PLAYLET_GF(89, "古风", PLAYLET),
    PLAYLET_CS(88, "重生", PLAYLET),
    PLAYLET_NX(92, "逆袭", PLAYLET),

    INFORMATION(5, "资讯"),
    DOCUMENTARY(77, "纪录片"),
    BANGUMI(80, "番剧"),
    MANGO_ZONE(81, "芒果专区")
    ;

    private final int id;
    private final String name;
    private final VideoCategoryEnum parent;

    VideoCategoryEnum(int id, String name) {
        this(id, name, null);
    }

    VideoCategoryEnum(int id, String name, VideoCategoryEnum parent) {
        this.id = id;
        this.name = name;
        this.parent = parent;
    }

    /**
     * Linear search over all constants; an id with no constant, such as 0, returns null, so
     * callers must check the result.
     */
    public static VideoCategoryEnum getById(int id) {
        for (VideoCategoryEnum e : values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    // 获取ID
    public int getId() {
        return id;
    }

    // 获取名称
    public String getName() {
        return name;
    }

    // 获取父级分类
    public VideoCategoryEnum getParent() {
        // Null for top-level constants such as MOVIE or INFORMATION.
        return parent;
    }

}
