/*
 * Hot list category: its label and the type entries listed under it, as Gson fills them.
 */
package com.belrerio.luna.model;

import java.util.List;

/**
 * 热榜分类标签（browser-server/hot/type/menu）。
 */
public class HotTypeModel {

    private String dictLabel;
    private List<TypeListModel> typeList;

    public String getDictLabel() {
        return dictLabel;
    }

    public List<TypeListModel> getTypeList() {
        return typeList;
    }
}
