/*
 * Mutable record of one page visit, collected from the web view as title, URL, domain,
 * description, source and thumbnail, then converted into a stored visit entity.
 */
package com.belrerio.luna.model;

/**
 * 从网页收集的一次访问，随后转成 SearchVisitEntity。
 */
public class VisitRecordModel {

    private String title;
    private String url;
    private String domainName;
    private String logDesc;
    /**
     * Where the visit came from, kept apart from domainName and carried over unchanged in the
     * conversion.
     */
    private String source;
    private String thumbnailUrl;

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
