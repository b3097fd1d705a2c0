/*
 * Holds one decoded server reply: code, message, payload, paged total and rows, and an encrypted
 * flag. isSuccess compares the code with the "200" string; getData casts the untyped payload to T.
 */
package com.belrerio.luna.network.model;

/**
 * 通用响应结构。
 */
public class NetResponse<T> {
    public static final String SUCCESS = "200";

    private String code;
    private String msg;
    private Object data;
    private int total;
    private Object rows;
    private boolean encrypted;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @SuppressWarnings("unchecked")
    public T getData() {
        // The cast is unchecked, so a payload of the wrong type fails only where the caller uses
        // it as T, not here.
        return (T) data;
    }

    public boolean isSuccess() {
        // Calling equals on the constant means a null code yields false instead of throwing.
        return SUCCESS.equals(code);
    }

    public int getTotal() {
        return total;
    }

    public Object getRows() {
        return rows;
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
