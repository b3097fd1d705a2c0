/*
 * OkHttp interceptor that detects an expired login either from the HTTP status or from the code
 * field of a JSON reply. It clears the stored token and posts an event, and passes every response
 * on unchanged.
 */
package com.belrerio.luna.network;

import android.text.TextUtils;

import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.event.MessageEvent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录令牌失效处理：HTTP 401，或响应外壳的 code 为 "401" 时，清空本地令牌并发出
 * MessageEvent.token_is_lose（我的页据此显示未登录）。响应照常交给调用方。
 */
public class TokenExpireInterceptor implements Interceptor {

    private static final int TOKEN_EXPIRED = 401;
    /**
     * A 1 MiB cap on how much of the body is copied for inspection; a code field beyond that point
     * leaves the copied JSON cut off, so the check returns false.
     */
    private static final long MAX_PEEK_SIZE = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Acts only while a token is stored, so once it is cleared, further 401 replies post
        // nothing more.
        if (isTokenExpired(response) && !TextUtils.isEmpty(BaseConfig.getInstance().getToken())) {
            BaseConfig.getInstance().setToken("");
            EventBus.getDefault().post(new MessageEvent(MessageEvent.token_is_lose));
        }
        return response;
    }

    private boolean isTokenExpired(Response response) throws IOException {
        if (response.code() == TOKEN_EXPIRED) {
            return true;
        }
        try {
            // peekBody copies without consuming, so the caller still reads the full body. A
            // non-JSON or array body throws JSONException and counts as not expired. Both
            // {"code":401} and {"code":"401"} match through optString.
            JSONObject body = new JSONObject(response.peekBody(MAX_PEEK_SIZE).string());
            return String.valueOf(TOKEN_EXPIRED).equals(body.optString("code"));
        } catch (JSONException e) {
            return false;
        }
    }
}
