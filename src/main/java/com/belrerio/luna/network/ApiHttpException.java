/*
 * Wraps a failed API response as a checked exception that carries the server's error code
 * alongside its message.
 */
package com.belrerio.luna.network;

import com.belrerio.luna.network.model.NetResponse;

import lombok.Getter;

public class ApiHttpException extends Exception {
    @Getter
    private final String errorCode;

    public ApiHttpException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ApiHttpException{" +
                "errorCode=" + errorCode +
                "msg=" + this.getMessage() +
                '}';
    }

    /**
     * Copies getMsg into the message and getCode into errorCode, so response must not be null.
     */
    public static ApiHttpException createError(NetResponse response){
        return new ApiHttpException(response.getMsg(), response.getCode());
    }
}
