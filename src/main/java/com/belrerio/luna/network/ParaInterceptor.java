/*
 * Rebuilds each outgoing request with an Authorization header when a token is stored, plus device
 * id, version and client type headers taken from App, then passes it on. In RetrofitConfig's
 * client it runs ahead of LogInterceptor, so these headers are already set when that interceptor
 * and the network see the request.
 */
package com.belrerio.luna.network;

import com.blankj.utilcode.util.LogUtils;
import com.belrerio.luna.App;
import com.belrerio.luna.config.BaseConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加公共请求头的拦截器
 */
public class ParaInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();

        // Rebuilding the URL with no changes yields an equal copy.
        HttpUrl authorizedUrl = oldRequest.url()
                .newBuilder()
                .build();
        // 新的请求
        Request.Builder builder = oldRequest.newBuilder()
                .url(authorizedUrl);
        String token = BaseConfig.getInstance().getToken();
        LogUtils.e("token present = " + (token != null));
        if(token != null){
            // addHeader appends rather than replaces, so a request that already carries one of
            // these headers ends up with two values.
            builder.addHeader("Authorization", token);
        }
        builder.addHeader("Deviceid",App.deviceId);
        builder.addHeader("X-Key-Version",App.version);
        builder.addHeader("clientType","Android");
        return chain.proceed(builder.build());
    }

}
