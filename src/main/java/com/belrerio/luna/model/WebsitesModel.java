/*
 * Read-only website shortcut for the navigation grid, holding a title, a target URL and an icon
 * URL.
 */
package com.belrerio.luna.model;

/**
 * 网址导航条目（browser-server/websites/list 的 rows）。
 */
public class WebsitesModel {

    private String title;
    private String url;
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
