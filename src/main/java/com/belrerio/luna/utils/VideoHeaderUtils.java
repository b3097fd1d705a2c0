/*
 * Builds the header map for a video request from the video URL and the page URL. It starts from a
 * copy of the per-host headers in VideoPlayHeaderStore, strips referer headers if that exact URL
 * was flagged, and removes range headers. It then applies defaults chosen by substring tests on
 * the video host. For the last branch only, it adds cookies from the WebView CookieManager. The
 * caller gets a mutable map: empty for an empty URL, and otherwise whatever was built before any
 * exception.
 */
package com.belrerio.luna.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.blankj.utilcode.util.LogUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放视频头构建工具类
 * 统一管理不同视频源的请求头配置
 */
public class VideoHeaderUtils {

    /**
     * 构建视频播放请求头
     * @param videoUrl 视频地址
     * @param refererUrl Referer地址
     * @return 请求头Map
     */
    public static Map<String, String> buildHeaders(String videoUrl, String refererUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return new HashMap<>();
        }

        // 1. 优先使用 VideoPlayHeaderStore 中存储的请求头（WebView 捕获的 Referer、UA 等）
        Map<String, String> headers;
        Map<String, String> storedHeaders = VideoPlayHeaderStore.getHeadersFor(videoUrl);
        if (storedHeaders != null) {
            // Copied into a fresh HashMap so the puts and removes below work on this call's own
            // map and not on the store's entry.
            headers = new HashMap<>(storedHeaders);
        } else {
            headers = new HashMap<>();
        }

        // 检查是否需要跳过 referer
        boolean skipReferer = VideoPlayHeaderStore.shouldSkipReferer(videoUrl);
        // Map keys are case-sensitive, so both capitalizations of Referer and Origin are removed.
        if (skipReferer) {
            // 移除所有 referer 相关头
            headers.remove("Referer");
            headers.remove("Origin");
            headers.remove("referer");
            headers.remove("origin");
        }

        try {
            // A malformed URL throws here and lands in the catch, returning the stored headers
            // without the range removal or any defaults.
            URL url = new URL(videoUrl);
            String host = url.getHost();

            if (host == null) {
                return headers;
            }

            // 移除 Range 头
            headers.remove("Range");
            headers.remove("If-Range");

            // 按域名配置默认请求头
            if (host.contains("ctyunxs")) {
                // 天翼云视频：设置固定的User-Agent和Referer
                if (!headers.containsKey("User-Agent")) {
                    // A stored User-Agent is kept; the fixed desktop string is used only when none
                    // was captured.
                    headers.put("User-Agent",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Chrome/144.0.0.0 Safari/537.36");
                }
                // 禁用压缩
                headers.put("Accept-Encoding","identity;q=1, *;q=0");
                headers.put("Accept", "*/*");
                // 没有 Referer 时使用固定的 Referer/Origin
                if (!skipReferer && TextUtils.isEmpty(headers.get("Referer"))) {
                    headers.put("Referer", "https://jx.zxzjys.com:9876/");
                    headers.put("Origin", "https://jx.zxzjys.com:9876");
                }
                return headers;
            } else if (host.contains("douyinvod")) {
                // 抖音视频：设置Chrome 144的User-Agent，禁用压缩，去掉 Referer
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/144.0.0.0 Safari/537.36");
                headers.put("Accept-Encoding","identity;q=1, *;q=0");
                headers.put("Accept", "*/*");
                headers.remove("Referer");
                return headers;
            } else {
                // 其他域名：默认 User-Agent
                if (!headers.containsKey("User-Agent")) {
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 " +
                            "(KHTML, like Gecko) Chrome/91.0.4472.120 Mobile Safari/537.36");
                }

                // 若 VideoPlayHeaderStore 中没有该视频的 referer，则根据策略构建兜底 referer
                if (!skipReferer && TextUtils.isEmpty(headers.get("Referer")) && !TextUtils.isEmpty(refererUrl)) {
                    URL referUrlObj = new URL(refererUrl);
                    String refererHost = referUrlObj.getHost();

                    // qznovelvod.com/reading-video 类型：referer 与页面域名一致，并带 Origin
                    if (host.contains("qznovelvod.com") || host.contains("reading-video")) {
                        // Referer and Origin are always built as https from the page host,
                        // whatever scheme the page used.
                        headers.put("Referer", "https://" + refererHost + "/");
                        headers.put("Origin", "https://" + refererHost);
                    } else if (!host.equals(refererHost)) {
                        // 跨域：使用页面域名作为 referer
                        headers.put("Referer", "https://" + refererHost + "/");
                    }
                }
            }

            // 尝试从 CookieManager 获取 Cookie 补全
            attachCookiesIfNeeded(headers, videoUrl, refererUrl, host);

        } catch (Exception e) {
            LogUtils.e("VideoHeaderUtils", "buildHeaders error: " + e.getMessage());
        }

        return headers;
    }

    /**
     * 从 CookieManager 补全 Cookie
     */
    private static void attachCookiesIfNeeded(Map<String, String> headers,
            String videoUrl, String refererUrl, String host) {
        try {
            // Any failure in this method, including in getInstance or a bad URL, is ignored and
            // leaves the headers as they were.
            CookieManager cm = CookieManager.getInstance();
            if (cm == null) return;

            // 获取视频域名的 cookie，追加到已有 Cookie 之后
            URL u = new URL(videoUrl);
            // Cookies are looked up for the scheme and host root of the video URL, not its full
            // path.
            String cookie = cm.getCookie(u.getProtocol() + "://" + u.getHost() + "/");
            if (!TextUtils.isEmpty(cookie)) {
                String existing = headers.get("Cookie");
                if (TextUtils.isEmpty(existing)) {
                    headers.put("Cookie", cookie);
                } else {
                    // Appended with "; " rather than merged, so a name present in both is sent
                    // twice; e.g. "a=1" plus "b=2" gives "a=1; b=2".
                    headers.put("Cookie", existing + "; " + cookie);
                }
            }

            // 对于 ctyunxs 等 CDN，同时补 referer 域名的 cookie
            if (host.contains("ctyunxs") && !TextUtils.isEmpty(refererUrl)) {
                URL refUrl = new URL(refererUrl);
                String refCookie = cm.getCookie(refUrl.getProtocol() + "://" + refUrl.getHost() + "/");
                if (!TextUtils.isEmpty(refCookie)) {
                    String existing = headers.get("Cookie");
                    if (TextUtils.isEmpty(existing)) {
                        headers.put("Cookie", refCookie);
                    } else {
                        headers.put("Cookie", existing + "; " + refCookie);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
