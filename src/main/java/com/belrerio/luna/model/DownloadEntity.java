/*
 * Realm-stored record of one download: where it comes from, where it is saved, how far it has
 * progressed, and its selection and visibility flags in a list. Fields are reached only through
 * getters and setters, and Realm maps each one to a stored column.
 */
package com.belrerio.luna.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

/**
 * 下载实体类
 */
public class DownloadEntity extends RealmObject {
    /**
     * Realm primary key, so each stored record needs a distinct id; an int field that is never set
     * stays at 0.
     */
    @PrimaryKey
    private int id;
    private String taskId;
    @Required
    private String fileName;
    @Required
    private String url;
    @Required
    private String filePath;
    /**
     * Progress can be derived as downloadedSize against totalSize; both start at 0, so a caller
     * dividing by totalSize must handle a size not yet known.
     */
    private long totalSize;
    private long downloadedSize;
    /**
     * The status codes are not defined in this class; any int is accepted.
     */
    private int status;
    private long createTime;
    private long updateTime;
    private boolean isSelect = false; //false为未选中
    private boolean isShow = false; //false为未显示

    /**
     * Realm needs a public no-argument constructor to create instances when it reads rows.
     */
    public DownloadEntity() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isSelect() {
        return isSelect;
    }
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
    public boolean isShow() {
        return isShow;
    }
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
