/*
 * Dictionary entry with a display label and the value behind it, filled by Gson but also settable,
 * plus a flag the screen flips.
 */
package com.belrerio.luna.model;

/**
 * 系统字典项（system/dict/data/list）。check 是界面上的选中状态。
 */
public class DictDataModel {

    private String dictLabel;
    private String dictValue;
    private boolean check;

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
