/*
 * Static entry points for sending GET and POST requests. Each shorter overload fills its missing
 * params or headers with null and delegates to the four-argument form of the same verb. That form
 * builds a RequestUtil from the method string, URL, maps and callback, then calls execute on it.
 */
package com.belrerio.luna.request;

import java.util.Map;

public class RequestManager {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    public static void okHttpGet(String url, CallBackUtil callBack) {
        RequestManager.okHttpGet(url, null, null, callBack);
    }

    public static void okHttpGet(String url, Map<String, String> params, CallBackUtil callBack) {
        RequestManager.okHttpGet(url, params, null, callBack);
    }

    /**
     * A new RequestUtil is built for each call, so no state is shared between requests.
     */
    public static void okHttpGet(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        RequestUtil requestUtil = new RequestUtil(METHOD_GET, url, params, headers, callBack);
        requestUtil.execute();
    }

    public static void okHttpPost(String url, CallBackUtil callBack) {
        RequestManager.okHttpPost(url, null, callBack);
    }

    public static void okHttpPost(String url, Map<String, String> params, CallBackUtil callBack) {
        RequestManager.okHttpPost(url, params, null, callBack);
    }

    /**
     * Nulls from the shorter POST overloads reach RequestUtil unchanged.
     */
    public static void okHttpPost(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        RequestUtil requestUtil = new RequestUtil(METHOD_POST, url, params, headers, callBack);
        requestUtil.execute();
    }
}
