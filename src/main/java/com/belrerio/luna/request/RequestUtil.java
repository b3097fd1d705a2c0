/*
 * Builds and sends one asynchronous HTTP request from a method name, URL, optional params and
 * headers. execute assembles either a GET query or a POST form, adds headers, then enqueues the
 * call on a shared client. Failures and responses are forwarded to the CallBackUtil, which moves
 * them to the main thread.
 */
package com.belrerio.luna.request;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp call: GET sends params as the query, POST as a form body. params and headers may be
 * null. The result goes to the CallBackUtil, which hands it to the main thread.
 */
class RequestUtil {

    /**
     * One client for every call, so all requests share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String method;
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    /**
     * A raw CallBackUtil, so the type of the parsed result is not checked here.
     */
    private final CallBackUtil callBack;

    RequestUtil(String method, String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.callBack = callBack;
    }

    /**
     * Call once per instance. A malformed URL makes OkHttp throw IllegalArgumentException right
     * here on the caller's thread instead of reaching onFailure.
     */
    void execute() {
        Request.Builder builder = new Request.Builder();
        // Any method value other than METHOD_POST, including null, takes the GET branch.
        if (RequestManager.METHOD_POST.equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            // When params is null the body is an empty form, so a POST is still sent.
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // addQueryParameter percent-encodes each key and value, so q="a b" is sent as
                    // ?q=a%20b, and the parameters are appended after any query already in url.
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader keeps earlier values for the same name instead of replacing them.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // enqueue returns at once; both callbacks below run on OkHttp's worker thread, not on the
        // caller's thread.
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The Response passes to the callback unclosed; onSuccess either closes it for a
                // non-2xx status or reads its body while parsing.
                callBack.onSuccess(call, response);
            }
        });
    }
}
