/*
 * Read-only version record parsed from the version list; it carries the build number, download
 * link, release notes, forced flag and minimum version.
 */
package com.belrerio.luna.model;

/**
 * 版本信息（browser-server/version/list 的 rows）。isForced 为 1 表示强制更新。
 */
public class UpdateModel {

    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String updateContent;
    /**
     * An int flag rather than a boolean: 1 means forced, and any other value, including the
     * default 0 when the key is missing, means optional.
     */
    private int isForced;
    /**
     * A String, unlike the int versionCode, so comparing it numerically needs parsing first.
     */
    private String minVersion;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getIsForced() {
        return isForced;
    }

    public String getMinVersion() {
        return minVersion;
    }
}
