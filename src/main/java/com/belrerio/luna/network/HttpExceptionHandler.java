/*
 * Maps any throwable from a request into an ApiHttpException that carries a localized message and
 * one of the string codes below, so subscribers deal with a single error type. Checks run top to
 * bottom and the first matching type wins. Messages come from the app's string resources through
 * App.getInstance.
 */
package com.belrerio.luna.network;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonParseException;
import com.belrerio.luna.App;
import com.belrerio.luna.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class HttpExceptionHandler {
    public static final String NETWORK_ERROR = "1001"; //网络错误
    public static final String NETWORK_ERROR_404 = "1002"; //404错误
    public static final String UNKNOWN_HOST_ERROR = "1003"; //主机找不到错误
    /**
     * Connection refusals, socket timeouts and general timeouts all share this code, so callers
     * cannot tell them apart by code alone.
     */
    public static final String CONNECT_TIMEOUT = "1006"; //连接超时错误
    public static final String JSON_PARSE_ERROR = "1005"; //JSON解析错误
    public static final String CERT_ERROR = "1008"; //SSL证书错误
    public static final String UNKNOWN_ERROR = "1007"; //未知错误


    /**
     * Logs every error before mapping it.
     */
    public static ApiHttpException processException(Throwable e) {
        LogUtils.e("http request error -> " + e.toString());
        // Errors that are already mapped, such as business failures raised in RxUtils, are
        // returned as they are, so the server's message and code survive.
        if (e instanceof ApiHttpException) {
            return (ApiHttpException) e;
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            return new ApiHttpException(getString(R.string.connect_time_out), CONNECT_TIMEOUT);
        } else if (e instanceof TimeoutException) {
            return new ApiHttpException(getString(R.string.request_time_out), CONNECT_TIMEOUT);
        } else if (e instanceof SSLHandshakeException) {
            return new ApiHttpException(getString(R.string.cert_error), CERT_ERROR);
        } else if (e instanceof HttpException) {
            HttpException h = (HttpException) e;
            // Any status of 500 or above gets NETWORK_ERROR, and 404 gets its own code. Every
            // other non-2xx status, such as 401 or 403, falls to the generic net_error message
            // with NETWORK_ERROR.
            if (h.code() >= 500) { //服务端错误
                return new ApiHttpException(getString(R.string.server_error), NETWORK_ERROR);
            } else if (h.code() == 404) { //请求地址不存在
                return new ApiHttpException(getString(R.string.request_not_found), NETWORK_ERROR_404);
            } else { //其他网络错误
                return new ApiHttpException(getString(R.string.net_error), NETWORK_ERROR);
            }
        } else if (e instanceof UnknownHostException) { //一般是网络错误
            return new ApiHttpException(getString(R.string.net_error_2), UNKNOWN_HOST_ERROR);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) { //JSON解析错误
            return new ApiHttpException(getString(R.string.json_parse_error), JSON_PARSE_ERROR);
        } else { //最后如果都没有匹配到,则为未知错误
            // The fallback keeps the throwable's own message, which may be null.
            return new ApiHttpException(e.getMessage(), UNKNOWN_ERROR);
        }
    }


    /**
     * Needs the App singleton to exist and resolves the resource against it.
     */
    public static String getString(int resId) {
        return App.getInstance().getString(resId);
    }
}
