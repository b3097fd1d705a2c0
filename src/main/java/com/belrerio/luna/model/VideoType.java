/*
 * Mutable video category shown as a selectable tag, holding the category id, its name and whether
 * the tag is currently selected.
 */
package com.belrerio.luna.model;

/**
 * 影片分类（mod/type/tree），在分类页作为可选标签。
 */
public class VideoType {

    private int typeId;
    private String typeName;
    /**
     * Pure UI state that defaults to false on every new instance; it is not part of the category
     * data itself.
     */
    private boolean select;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
