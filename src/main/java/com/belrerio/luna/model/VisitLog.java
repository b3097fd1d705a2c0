/*
 * Mutable browsing-log row for the history screen, carrying the visit details plus two UI flags.
 * Unlike VisitLogListModel it has getters for every field, so the list and its edit mode read it
 * directly.
 */
package com.belrerio.luna.model;

/**
 * 一条浏览记录。checked 和 show 只是编辑模式下的界面状态。
 */
public class VisitLog {

    private String id;
    private String title;
    private String url;
    private String source;
    private String domainName;
    private String logDesc;
    /**
     * Held as a String, so ordering by it compares text unless it is parsed first.
     */
    private String timestamp;
    private String queryType;
    private String thumbnailUrl;
    /**
     * Kept as a String id that ties this visit to a playback-history row when one exists; it is
     * null for plain page visits.
     */
    private String videoHistoryId;
    /**
     * checked and show both start false, so a newly built entry is unselected and its checkbox is
     * hidden until edit mode sets them.
     */
    private boolean checked;
    private boolean show;

    public String getId() {
        return id;
    }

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public String getTimestamp() {
        return timestamp;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
