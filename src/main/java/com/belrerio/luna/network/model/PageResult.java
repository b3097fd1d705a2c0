/*
 * Immutable page of results, holding the rows for this page and the total count the server
 * reports, with the total at 0 when the data was a plain list.
 */
package com.belrerio.luna.network.model;

import java.util.List;

/**
 * 列表结果：rows 是本页数据，total 是服务端给出的总数（data 列表时为 0）。
 */
public class PageResult<T> {

    private final int total;
    private final List<T> rows;

    /**
     * rows is stored as passed, so null or an empty list is handed back unchanged by getRows.
     */
    public PageResult(int total, List<T> rows) {
        this.total = total;
        this.rows = rows;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }
}
