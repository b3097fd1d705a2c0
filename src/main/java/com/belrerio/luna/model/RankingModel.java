/*
 * Fully mutable ranking board built locally rather than parsed: code sets a display name, a
 * drawable icon, a category type and the entries shown under it.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * 榜单（本地按影片分类拼出）：名称、图标资源、分类和其中的词条。
 */
public class RankingModel {

    private String name;
    /**
     * An Android resource id, not an image URL, which is why it is assigned in code instead of
     * coming from a response.
     */
    private int icon;
    private String type;
    /**
     * The board's entries, typed as HotBoardModel even though the field name says search models;
     * null until setHotSearchModels is called.
     */
    private List<HotBoardModel> hotSearchModels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<HotBoardModel> getHotSearchModels() {
        return hotSearchModels;
    }

    public void setHotSearchModels(List<HotBoardModel> hotSearchModels) {
        this.hotSearchModels = hotSearchModels;
    }
}
