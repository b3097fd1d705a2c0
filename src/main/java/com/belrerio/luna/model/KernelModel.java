/*
 * Search engine the user picks from. Every field has a setter, so entries can be built locally and
 * written back as JSON with the same shape they are read in.
 */
package com.belrerio.luna.model;

/**
 * 搜索引擎。icon 是本地图片资源，为 0 时使用 iconUrl；以 JSON 存在 SP 的 kernel 键下。
 */
public class KernelModel {

    private String name;
    /**
     * An Android resource id; 0 is never a valid one, which is why it can serve as the mark for
     * having no local image.
     */
    private int icon;
    private String iconUrl;
    private String postUrl;
    private String type;
    /**
     * Gson writes select along with the other fields, so a stored list keeps which engine was
     * chosen.
     */
    private boolean select;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
