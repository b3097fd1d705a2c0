/*
 * Read-only notice record with no setters, so its fields come only from deserialization; id is a
 * boxed Long and stays null when the field is absent.
 */
package com.belrerio.luna.model;

/**
 * 最新公告（browser-server/notice/latest）。id 用于 notice/read/{id}。
 */
public class NoticeModel {

    private Long id;
    private String title;
    private String content;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
