/*
 * Realm table of visit records for searches, keyed by a String id. It converts in both directions:
 * the two static factories build unmanaged entities from VisitModel or VisitLog, and the two
 * instance methods copy fields back out into VisitLog or VisitLogListModel. The factories differ
 * in where the id and dateKey come from and in whether timestamp is copied.
 */
package com.belrerio.luna.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/**
 * 搜索访问记录表
 */
public class SearchVisitEntity extends RealmObject {
    /**
     * The primary key; the factories fill it with either the log's own id or a random UUID.
     */
    @PrimaryKey
    private String id;
    private String dateKey;
    private String title;
    private String url;
    private String source;
    private String domainName;
    private String logDesc;
    /**
     * Text timestamp taken from the source log, kept apart from createTime, which records when the
     * entity was built.
     */
    private String timestamp;
    private String queryType;
    private String thumbnailUrl;
    /**
     * Neither factory sets this, and only toVisitLogListModel copies it out.
     */
    private String videoHistoryId;
    private long createTime;
    public String getVideoHistoryId() {
        return videoHistoryId;
    }

    public void setVideoHistoryId(String videoHistoryId) {
        this.videoHistoryId = videoHistoryId;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateKey() {
        return dateKey;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    // 从 VisitModel 转换为 SearchVisitEntity
    public static SearchVisitEntity fromVisitModel(VisitModel visitModel) {
        // The entity is unmanaged until it is copied into a Realm. Timestamp is not copied and
        // stays null.
        SearchVisitEntity entity = new SearchVisitEntity();
        entity.setDateKey(visitModel.getDateKey());
        entity.setTitle(visitModel.getTitle());
        entity.setUrl(visitModel.getUrl());
        entity.setSource(visitModel.getSource());
        entity.setDomainName(visitModel.getDomainName());
        entity.setLogDesc(visitModel.getLogDesc());
        entity.setQueryType(visitModel.getQueryType());
        entity.setThumbnailUrl(visitModel.getThumbnailUrl());
        entity.setCreateTime(System.currentTimeMillis());
        // Each call gets a new random id, so converting the same VisitModel twice gives two
        // separate records.
        entity.setId(UUID.randomUUID().toString());
        return entity;
    }

    // 从 VisitLog 转换为 SearchVisitEntity
    public static SearchVisitEntity fromVisitLog(VisitLog visitLog, String dateKey) {
        SearchVisitEntity entity = new SearchVisitEntity();
        // Keeps the log's id when there is one, so importing the same log again targets the same
        // primary key; a null id falls back to a fresh UUID.
        entity.setId(visitLog.getId() != null ? visitLog.getId() : UUID.randomUUID().toString());
        // dateKey comes from the caller, not from the log.
        entity.setDateKey(dateKey);
        entity.setTitle(visitLog.getTitle());
        entity.setUrl(visitLog.getUrl());
        entity.setSource(visitLog.getSource());
        entity.setDomainName(visitLog.getDomainName());
        entity.setLogDesc(visitLog.getLogDesc());
        entity.setTimestamp(visitLog.getTimestamp());
        entity.setQueryType(visitLog.getQueryType());
        entity.setThumbnailUrl(visitLog.getThumbnailUrl());
        // Conversion time, not the log's timestamp.
        entity.setCreateTime(System.currentTimeMillis());
        return entity;
    }

    // 转换为 VisitLog
    public VisitLog toVisitLog() {
        // dateKey, createTime and videoHistoryId are not carried over.
        VisitLog visitLog = new VisitLog();
        visitLog.setId(this.id);
        visitLog.setTitle(this.title);
        visitLog.setUrl(this.url);
        visitLog.setSource(this.source);
        visitLog.setDomainName(this.domainName);
        visitLog.setLogDesc(this.logDesc);
        visitLog.setTimestamp(this.timestamp);
        visitLog.setQueryType(this.queryType);
        visitLog.setThumbnailUrl(this.thumbnailUrl);
        return visitLog;
    }

    // 转换为 VisitLogListModel
    public VisitLogListModel toVisitLogListModel() {
        // Same as toVisitLog plus videoHistoryId; dateKey and createTime are still left out.
        VisitLogListModel visitLog = new VisitLogListModel();
        visitLog.setId(this.id);
        visitLog.setTitle(this.title);
        visitLog.setUrl(this.url);
        visitLog.setSource(this.source);
        visitLog.setDomainName(this.domainName);
        visitLog.setLogDesc(this.logDesc);
        visitLog.setTimestamp(this.timestamp);
        visitLog.setQueryType(this.queryType);
        visitLog.setThumbnailUrl(this.thumbnailUrl);
        visitLog.setVideoHistoryId(this.videoHistoryId);
        return visitLog;
    }
}
