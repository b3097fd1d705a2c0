/*
 * Hot list entry. The setters for word, img, index and desc let a screen build one locally from a
 * ranking item, while hotTagImg and newHotName come only from the server.
 */
package com.belrerio.luna.model;

/**
 * 热榜词条（browser-server/hotboard/list）；也由影片排行项本地拼出。
 */
public class HotBoardModel {

    private String word;
    private String img;
    private int index;
    private String desc;
    /**
     * With no setters, these two stay null on locally built entries.
     */
    private String hotTagImg;
    private String newHotName;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHotTagImg() {
        return hotTagImg;
    }

    public String getNewHotName() {
        return newHotName;
    }
}
