/*
 * One quick-navigation category and the sites listed under it, read-only after parsing; each site
 * is a nested Website holding a title and a URL.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * 快捷导航分类（browser-server/websites/categoryList）及其中的网址。
 */
public class QuickNavModel {

    private String categoryName;
    private List<Website> websites;

    public String getCategoryName() {
        return categoryName;
    }

    public List<Website> getWebsites() {
        return websites;
    }

    /**
     * One link inside a category; like its parent, it has only getters.
     */
    public static class Website {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
