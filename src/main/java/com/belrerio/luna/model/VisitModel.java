/*
 * Read-only visit record in the server's shape, filled only by parsing; it carries a dateKey for
 * grouping by day but no id, timestamp or video-history link.
 */
package com.belrerio.luna.model;

/**
 * 服务端的访问记录（search/visit 请求体、watchHistory/list 的元素）。
 */
public class VisitModel {

    /**
     * The day bucket the server assigns; entries sharing it can be gathered into one VisitLogList.
     */
    private String dateKey;
    private String title;
    private String url;
    private String source;
    private String domainName;
    private String logDesc;
    private String queryType;
    private String thumbnailUrl;

    public String getDateKey() {
        return dateKey;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSource() {
        return source;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
