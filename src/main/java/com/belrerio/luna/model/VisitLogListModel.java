/*
 * Entry built locally and serialized into a request body. It has VisitLog's ten data fields plus
 * episodeNow, and lacks VisitLog's checked and show UI flags.
 */
package com.belrerio.luna.model;

/**
 * 浏览/观看记录条目；也是 search/watchHistory 的请求体元素。
 */
public class VisitLogListModel {

    /**
     * id, source, domainName, logDesc, timestamp and episodeNow have setters only; serialization
     * reads them through reflection, so they still reach the request body.
     */
    private String id;
    private String title;
    private String url;
    private String source;
    private String domainName;
    private String logDesc;
    private String timestamp;
    private String queryType;
    private String thumbnailUrl;
    private String videoHistoryId;
    /**
     * Text of the episode being watched; it has no getter and is read only when the object is
     * serialized.
     */
    private String episodeNow;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoHistoryId() {
        return videoHistoryId;
    }

    public void setVideoHistoryId(String videoHistoryId) {
        this.videoHistoryId = videoHistoryId;
    }

    public void setEpisodeNow(String episodeNow) {
        this.episodeNow = episodeNow;
    }
}
