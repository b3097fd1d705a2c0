/*
 * Temporary credentials and the upload target for Tencent Cloud COS, read-only once Gson fills
 * them.
 */
package com.belrerio.luna.model;

/**
 * 腾讯云 COS 临时密钥（browser-server/cos/signature）。
 */
public class CosSignatureModel {

    private String region;
    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;
    /**
     * startTime and expiredTime bound the window in which the temporary secret pair and the
     * session token are valid.
     */
    private long startTime;
    private long expiredTime;
    private String bucket;
    private String uploadUrl;

    public String getRegion() {
        return region;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getBucket() {
        return bucket;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
