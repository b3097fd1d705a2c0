/*
 * Read-only ranking entry for a video, holding the numeric id, name, poster, category text and
 * actor text.
 */
package com.belrerio.luna.model;

/**
 * CMS 影片排行项（api.php/provide/vod_rank）。
 */
public class VodRankItem {

    private int id;
    private String name;
    private String img;
    /**
     * A camelCase field, so it binds only to a JSON key spelled exactly this way.
     */
    private String vodClass;
    private String actor;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getVodClass() {
        return vodClass;
    }

    public String getActor() {
        return actor;
    }
}
