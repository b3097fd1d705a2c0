/*
 * Read-only hot search row: typeCode is the group key, and keyword, targetUrl, imgUrl and desc are
 * the entry's text, link, picture and description.
 */
package com.belrerio.luna.model;

/**
 * 热搜/推荐条目（browser-server/hotSearch/list 的 rows），按 typeCode 分组。
 */
public class HotSearchModel {

    private String typeCode;
    private String keyword;
    private String targetUrl;
    private String imgUrl;
    private String desc;

    public String getTypeCode() {
        return typeCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }
}
