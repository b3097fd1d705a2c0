/*
 * Holds the answer to a lookup of an m3u8 stream: whether it exists, its source, URL, resolution
 * and md5, and a message. It uses the same fields as M3u8UploadModel plus exists and message.
 */
package com.belrerio.luna.model;

public class M3u8CheckModel {

    /**
     * Defaults to false, so an instance whose setter is never called reads as not found.
     */
    private boolean exists;
    private String sourceAddress;
    private String m3u8Url;
    private String resolution;
    private String md5;
    private String message;
    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
