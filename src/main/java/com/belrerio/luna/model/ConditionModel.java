/*
 * Plain mutable holder of five String fields, each with its own getter and setter; values are
 * stored and returned as given, and unset fields read null.
 */
package com.belrerio.luna.model;

/**
 * 上传策略的签名条件
 */
public class ConditionModel {
    /**
     * Field names keep their underscores, and the accessor names follow them exactly, for example
     * getQ_ak and setQ_ak for q_ak.
     */
    private String     q_sign_algorithm;
    private String     q_ak;
    private String     q_sign_time;
    private String     bucket;
    private String     key;

    public String getQ_sign_algorithm() {
        return q_sign_algorithm;
    }

    public void setQ_sign_algorithm(String q_sign_algorithm) {
        this.q_sign_algorithm = q_sign_algorithm;
    }

    public String getQ_ak() {
        return q_ak;
    }

    public void setQ_ak(String q_ak) {
        this.q_ak = q_ak;
    }

    public String getQ_sign_time() {
        return q_sign_time;
    }

    public void setQ_sign_time(String q_sign_time) {
        this.q_sign_time = q_sign_time;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
