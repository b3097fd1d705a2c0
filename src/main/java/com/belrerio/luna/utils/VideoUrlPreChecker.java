/*
 * Checks whether a video URL is reachable before playback by sending a one-byte ranged GET through
 * a shared OkHttp client and turning the status code into a PreCheckResult. The three preCheck
 * overloads all lead into the header-map version. That version runs the blocking request inside an
 * Observable that is subscribed on the IO scheduler and observed on the Android main thread. If a
 * request carrying a Referer gets 403, it is repeated without the Referer, and a success is
 * recorded in VideoPlayHeaderStore for that URL.
 */
package com.belrerio.luna.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在播放前对视频链接做预检（GET + Range: bytes=0-0），把 403 / 其他结果回调给调用方。
 * 失败兜底：网络异常、非 HTTP 链接统一返回 OTHER。
 */
public class VideoUrlPreChecker {

    public enum PreCheckResult {
        /** 响应为 200 / 206 / 3xx，URL 看起来可播 */
        OK,
        /** 响应为 403 */
        FORBIDDEN_403,
        /** 其他情况（其他状态码、异常、非 HTTP 链接等） */
        OTHER
    }

    private static final int PRE_CHECK_TIMEOUT_SEC = 5;
    /** 懒加载单例，复用底层连接池 */
    private static OkHttpClient sClient;

    /**
     * Builds the client on first use with double-checked locking on the class, so concurrent first
     * callers create one instance. Every later call returns that same client and its connection
     * pool.
     */
    private static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (VideoUrlPreChecker.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(PRE_CHECK_TIMEOUT_SEC, TimeUnit.SECONDS)
                            .readTimeout(PRE_CHECK_TIMEOUT_SEC, TimeUnit.SECONDS)
                            .writeTimeout(PRE_CHECK_TIMEOUT_SEC, TimeUnit.SECONDS)
                            .followRedirects(true)
                            .build();
                }
            }
        }
        return sClient;
    }

    /**
     * 异步预检：在 IO 线程发请求，结果回到主线程。
     *
     * @param url 待检测的视频 URL
     * @return 包含结果的 Observable
     */
    public static Observable<PreCheckResult> preCheck(String url) {
        // The cast selects the Map overload, because a bare null would be ambiguous between the
        // String and Map versions.
        return preCheck(url, (Map<String, String>) null);
    }

    /**
     * 异步预检（带 referer）：请求头由 VideoHeaderUtils 根据 url 与 referer 构建。
     */
    public static Observable<PreCheckResult> preCheck(String url, String referer) {
        return preCheck(url, VideoHeaderUtils.buildHeaders(url, referer));
    }

    /**
     * 异步预检（带自定义请求头）。
     *
     * 1. 用 GET + Range: bytes=0-0 只请求首字节，拿到状态码后立即关闭响应。
     * 2. 带 Referer 的请求命中 403 → 去掉 Referer 再探一次：
     *    - 成功则说明该资源无须带 Referer，通过 VideoPlayHeaderStore 记住。
     */
    public static Observable<PreCheckResult> preCheck(String url, Map<String, String> headers) {
        return Observable.<PreCheckResult>create(emitter -> {
            // Anything not starting with "http" (which also admits "https") gives OTHER without
            // touching the network, and the emitter still completes.
            if (url == null || !url.startsWith("http")) {
                emitter.onNext(PreCheckResult.OTHER);
                emitter.onComplete();
                return;
            }
            try {
                Request.Builder builder = new Request.Builder()
                        .url(url)
                        .get();
                // 强制只读首字节，避免下载整个资源
                builder.header("Range", "bytes=0-0");
                if (headers != null && !headers.isEmpty()) {
                    // Null keys are skipped, and a null value becomes the string "null" through
                    // String.valueOf. addHeader appends, so a repeated name yields several header
                    // lines.
                    for (Object keyObj : headers.keySet()) {
                        if (keyObj == null) {
                            continue;
                        }
                        String keyStr = keyObj.toString();
                        String valueStr = String.valueOf(headers.get(keyStr));
                        // 避免外部 Range 与本地 Range 冲突，跳过用户自带的 Range / If-Range
                        if ("Range".equalsIgnoreCase(keyStr) || "If-Range".equalsIgnoreCase(keyStr)) {
                            continue;
                        }
                        builder.addHeader(keyStr, valueStr);
                    }
                }
                Request request = builder.build();
                // execute() blocks, which is why the whole body runs on the IO scheduler. A
                // timeout or connection failure throws and ends in the catch as OTHER.
                Response response = getClient().newCall(request).execute();
                int code = response.code();
                // 主动关闭 body，释放 socket 复用
                if (response.body() != null) {
                    response.body().close();
                }
                response.close();

                // 带 Referer 命中 403 → 去掉 Referer 再探一次
                if (code == 403) {
                    // Only the exact spellings "Referer" and "referer" count, so other casings
                    // skip the retry.
                    boolean hasReferer = headers != null
                            && (headers.containsKey("Referer")
                            || headers.containsKey("referer"));
                    if (hasReferer) {
                        // The retry carries only User-Agent (taken from headers, or a fixed
                        // fallback string) and Range. Every other caller header is left out.
                        Request.Builder retryBuilder = new Request.Builder().url(url)
                                .header("User-Agent", String.valueOf(headers.get("User-Agent") != null
                                        ? headers.get("User-Agent")
                                        : "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36"))
                                .header("Range", "bytes=0-0")
                                .get();

                        try (Response retryResponse = getClient().newCall(retryBuilder.build()).execute()) {
                            // The retry status replaces the first one. A URL that returned 403 but
                            // succeeds without a Referer is therefore reported as OK.
                            code = retryResponse.code();
                        }
                        if (code == 200 || code == 206
                                || (code >= 300 && code < 400)) {
                            // 记住该 URL 播放时不带 Referer
                            VideoPlayHeaderStore.markSkipReferer(url);
                        }
                    }
                }
                // Example: 206 or 302 gives OK, 403 gives FORBIDDEN_403, and 404 or 500 gives
                // OTHER.
                if (code == 403) {
                    emitter.onNext(PreCheckResult.FORBIDDEN_403);
                } else if (code == 200 || code == 206
                        || (code >= 300 && code < 400)) {
                    emitter.onNext(PreCheckResult.OK);
                } else {
                    emitter.onNext(PreCheckResult.OTHER);
                }
            } catch (Exception e) {
                // Any exception, including a URL rejected by Request.Builder, becomes OTHER
                // followed by completion instead of onError.
                emitter.onNext(PreCheckResult.OTHER);
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
