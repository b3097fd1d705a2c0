/*
 * Search engine entry from the engine permissions answer; BaseConfig.isOwnEngineOffered scans
 * these for its own engine flagged as default.
 */
package com.belrerio.luna.model;

import com.google.gson.annotations.SerializedName;

/**
 * engine/permissions 返回的搜索引擎项。order 是字符串，由调用方解析。
 */
public class EngineItemModel {

    private String name;
    private String icon;
    private String searchUrl;
    private String type;
    /**
     * The JSON key default is a Java keyword, so SerializedName maps it to isDefault; a missing
     * key leaves it false.
     */
    @SerializedName("default")
    private boolean isDefault;
    private String order;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getType() {
        return type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getOrder() {
        return order;
    }
}
