/*
 * Mutable share-channel entry pairing a drawable resource id with a display name, built locally
 * for the share panel.
 */
package com.belrerio.luna.model;

/**
 * 分享渠道：图标资源和名称。
 */
public class ShareModel {

    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
