/*
 * Runs device checks before each request. On finding a VPN, a Wi-Fi proxy or the Xposed framework,
 * it answers with a locally built 403 response without touching the network. Otherwise it reads
 * the request body and the token header, times the downstream call, and peeks at response bodies
 * that declare a length from 1 byte up to just under 1 MB without consuming them. Detection
 * results live in static fields shared by every instance, so both configured clients see the same
 * outcome.
 */
package com.belrerio.luna.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belrerio.luna.App;
import com.belrerio.luna.utils.Utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LogInterceptor implements Interceptor {

    /**
     * null means not checked yet. VPN and proxy results are checked again while true and cached
     * once false, so a clean result is not tested again. The Xposed result is checked once for the
     * life of the process.
     */
    private static volatile Boolean vpnDetected = null;
    private static volatile Boolean proxyDetected = null;
    private static volatile Boolean xposedDetected = null;

    /**
     * 1024 * 1024 = 1,048,576 bytes. Bodies at or above this length, or with a length of zero or
     * unknown (-1), are not read.
     */
    private static final long MAX_LOG_BODY_SIZE = 1024 * 1024; // 1MB

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 优先进行安全检查，如果检测到安全威胁，直接返回特定响应
        Response securityResponse = performSecurityChecks(chain);
        if (securityResponse != null) {
            return securityResponse;
        }

        Request request = chain.request();
        RequestBody requestBody = request.body();
        String url = request.url().toString();

        // 简化请求体处理
        String requestBodyString = "";
        if (requestBody != null) {
            Buffer bufferedSink = new Buffer();
            // Copies the body into an in-memory buffer to decode it as UTF-8; the RequestBody
            // object itself is still the one passed to proceed.
            requestBody.writeTo(bufferedSink);
            requestBodyString = bufferedSink.readString(StandardCharsets.UTF_8);
        }

        // 简化请求日志记录
        Headers headers = request.headers();
        String token = headers != null ? headers.get("token") : null;

        // 记录请求开始时间
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);

        // 计算耗时（可进一步用于日志记录）
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // 简化响应处理
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            long contentLength = responseBody.contentLength();
            if (contentLength > 0 && contentLength < MAX_LOG_BODY_SIZE) {
                BufferedSource source = responseBody.source();
                // request pulls the whole declared length into the source's buffer. Reading from a
                // clone leaves that buffer intact, so the caller still receives the full body.
                source.request(contentLength);
                String responseBodyString = source.buffer().clone().readString(StandardCharsets.UTF_8);
                // 这里可以添加响应处理逻辑，但不记录日志
            }
        }
        return response;
    }

    /**
     * 执行安全检查
     */
    private Response performSecurityChecks(Chain chain) {
        // Example: on the first call vpnDetected is null, so checkVPN runs. If it returns false,
        // later calls skip this block entirely; if it returns true, every later call checks again.
        if (vpnDetected == null || vpnDetected) {
            synchronized (LogInterceptor.class) {
                if (vpnDetected == null || vpnDetected) {
                    // The lock on the class means only one thread runs a check at a time; the
                    // inner test repeats the outer one so waiting threads do not redo a check that
                    // has just settled.
                    ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                    vpnDetected = Utils.checkVPN(cm);
                }
            }
        }
        if (vpnDetected) {
            // Built in memory with the original request attached, so it flows back through the
            // earlier interceptors and on to the caller like a real 403.
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(403)
                    .message("Forbidden: VPN detected")
                    .body(ResponseBody.create(
                            MediaType.get("text/plain"),
                            "VPN detected"))
                    .build();
        }

        if (proxyDetected == null || proxyDetected) {
            synchronized (LogInterceptor.class) {
                if (proxyDetected == null || proxyDetected) {
                    proxyDetected = Utils.isWifiProxy(App.getInstance());
                }
            }
        }
        if (proxyDetected) {
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(403)
                    .message("Forbidden: Proxy detected")
                    .body(ResponseBody.create(
                            MediaType.get("text/plain"),
                            "Proxy detected"))
                    .build();
        }

        // Unlike the two checks above, a positive Xposed result is cached as well, so every later
        // request in this process is refused.
        if (xposedDetected == null) {
            synchronized (LogInterceptor.class) {
                if (xposedDetected == null) {
                    xposedDetected = Utils.isXposedExistByThrow(App.getInstance());
                }
            }
        }
        if (xposedDetected) {
            return new Response.Builder()
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_1)
                    .code(403)
                    .message("Forbidden: Xposed framework detected")
                    .body(ResponseBody.create(
                            MediaType.get("text/plain"),
                            "Xposed framework detected"))
                    .build();
        }
        // null tells intercept to go on with the real request.
        return null;
    }
}
