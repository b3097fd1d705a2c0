/*
 * One feedback the user sent, as listed back to them and read-only after Gson fills it:
 * description, notes, contact, attached image URLs, original page URL and creation time.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * 我的反馈（feedback/user/list 的 rows）。
 */
public class FeedbackModel {

    private String feedbackDesc;
    private String notes;
    private String contact;
    /**
     * Gson leaves this null when the key is absent, so readers check it before looping.
     */
    private List<String> imgUrlList;
    private String originalUrl;
    private String createTime;

    public String getFeedbackDesc() {
        return feedbackDesc;
    }

    public String getNotes() {
        return notes;
    }

    public String getContact() {
        return contact;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getCreateTime() {
        return createTime;
    }
}
