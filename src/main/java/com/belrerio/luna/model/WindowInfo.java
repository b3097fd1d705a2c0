/*
 * Realm table of open browser windows, one row per windowId. The screenshot, title, URL and
 * package name record what the window last showed, and timestamp orders the window list.
 */
package com.belrerio.luna.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 多窗口（标签页）表。screenshot 是 Base64 编码的页面截图；timestamp 是最后一次保存的时间，
 * 列表按它倒序排列。
 */
public class WindowInfo extends RealmObject {
    /**
     * Primary key, so storing a row with an existing windowId addresses that same window instead
     * of adding a second one.
     */
    @PrimaryKey
    private String windowId;
    /**
     * The whole image as Base64 text, so a larger screenshot makes every query that loads this row
     * heavier; it must be decoded before display.
     */
    private String screenshot;
    private String title;
    private String packageName;
    private String url;
    /**
     * The window list sorts by this value in descending order, so giving it a newer value on save
     * moves the window to the top.
     */
    private long timestamp;

    public String getWindowId() {
        return windowId;
    }

    public void setWindowId(String windowId) {
        this.windowId = windowId;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
