/*
 * Read-only sub-category under a hot-list category, pairing a display name with the numeric id
 * used to query that category.
 */
package com.belrerio.luna.model;

/**
 * 热榜分类下的子分类，macTypeId 是 CMS 的分类 id。
 */
public class TypeListModel {

    private String classifyName;
    private int macTypeId;

    public String getClassifyName() {
        return classifyName;
    }

    public int getMacTypeId() {
        return macTypeId;
    }
}
