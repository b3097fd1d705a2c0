/*
 * Read-only video list item, holding a name, an image URL and a short message line.
 */
package com.belrerio.luna.model;

/**
 * CMS 影片列表项。
 */
public class VodItem {

    private String name;
    private String img;
    private String msg;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getMsg() {
        return msg;
    }
}
