/*
 * Mutable slot for one feedback picture, holding a file name and a file path that the picker
 * screen fills in.
 */
package com.belrerio.luna.model;

/**
 * 反馈图片槽位。fileName 为 "add" 时是添加按钮占位。
 */
public class PicModel {

    /**
     * Set to "add" for the add-button placeholder, so any test for a real picture must compare
     * this name before using filePath.
     */
    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
