/*
 * One day's group of browsing logs, keyed by dateKey, for a sectioned history list.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * 同一天（dateKey）的浏览记录。
 */
public class VisitLogList {

    private String dateKey;
    /**
     * Null on a new instance until setVisitLogList is called, so readers should check before
     * iterating.
     */
    private List<VisitLog> visitLogList;

    public String getDateKey() {
        return dateKey;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public List<VisitLog> getVisitLogList() {
        return visitLogList;
    }

    public void setVisitLogList(List<VisitLog> visitLogList) {
        this.visitLogList = visitLogList;
    }
}
