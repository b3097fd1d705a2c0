/*
 * Gson-filled bookmark row. Id, title, URL and time come from the server and have no setters,
 * while select and show are set by the list screen.
 */
package com.belrerio.luna.model;

/**
 * 书签（collectUrl/userList 的 rows）。select 和 show 只是编辑模式下的界面状态。
 */
public class BookmarkModel {

    private long id;
    private String title;
    private String collectUrl;
    private String createTime;
    /**
     * Both flags are false on a freshly parsed row, so a new list starts outside edit mode with
     * nothing selected.
     */
    private boolean select;
    private boolean show;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCollectUrl() {
        return collectUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
