/*
 * Mutable holder for one title and its full list of source lines, each a VideoSourceChildModel
 * carrying its own episodes.
 */
package com.belrerio.luna.model;

import java.util.ArrayList;

/**
 * 一部影片的标题和它的全部数据源。
 */
public class VideoSourceMode {

    private String title;
    /**
     * Null until setSourceList is called; the list passed in is stored as it is.
     */
    private ArrayList<VideoSourceChildModel> sourceList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSourceList(ArrayList<VideoSourceChildModel> sourceList) {
        this.sourceList = sourceList;
    }
}
