/*
 * Carries the data for one m3u8 upload: source address, stream URL, resolution, md5, and the
 * device and IP that uploaded it. It is filled either through the six-argument constructor or
 * through the setters.
 */
package com.belrerio.luna.model;

public class M3u8UploadModel {

    private String sourceAddress;
    private String m3u8Url;
    private String resolution;
    private String md5;
    private String uploadDevice;
    private String uploadIp;

    /**
     * Leaves every field null; the setters fill them one at a time.
     */
    public M3u8UploadModel() {
    }

    /**
     * All six parameters are Strings, so arguments given in the wrong order still compile; the
     * order is source address, m3u8 URL, resolution, md5, device, IP.
     */
    public M3u8UploadModel(String sourceAddress, String m3u8Url, String resolution, String md5, String uploadDevice, String uploadIp) {
        this.sourceAddress = sourceAddress;
        this.m3u8Url = m3u8Url;
        this.resolution = resolution;
        this.md5 = md5;
        this.uploadDevice = uploadDevice;
        this.uploadIp = uploadIp;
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

    public String getUploadDevice() {
        return uploadDevice;
    }

    public void setUploadDevice(String uploadDevice) {
        this.uploadDevice = uploadDevice;
    }

    public String getUploadIp() {
        return uploadIp;
    }

    public void setUploadIp(String uploadIp) {
        this.uploadIp = uploadIp;
    }
}
