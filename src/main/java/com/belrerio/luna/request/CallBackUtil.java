package com.belrerio.luna.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a RequestUtil call. The response is parsed on OkHttp's thread; onResponse and
 * onFailure then run on the main thread. A non-2xx status counts as a failure.
 */
public abstract class CallBackUtil<T> {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    void onError(Call call, Exception e) {
        mainHandler.post(() -> onFailure(call, e));
    }

    void onSuccess(Call call, Response response) {
        if (!response.isSuccessful()) {
            response.close();
            onError(call, new IOException("HTTP " + response.code()));
            return;
        }
        try {
            T result = onParseResponse(call, response);
            mainHandler.post(() -> onResponse(result));
        } catch (IOException e) {
            onError(call, e);
        }
    }

    protected abstract T onParseResponse(Call call, Response response) throws IOException;

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    /**
     * 响应体按字符串返回
     */
    public abstract static class CallBackString extends CallBackUtil<String> {

        @Override
        protected String onParseResponse(Call call, Response response) throws IOException {
            return response.body().string();
        }
    }
}
