/*
 * Holds process-wide state for video requests: one header map per video host, and a set of exact
 * URLs that must be sent without referer headers. saveFromWebView keeps only whitelisted,
 * non-empty headers and stores them as an unmodifiable map under the URL's host, replacing any
 * earlier entry. getHeadersFor looks up by host, so every URL on that host shares the same
 * headers, and returns a copy. Nothing here ever removes an entry.
 */
package com.belrerio.luna.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频播放域名与请求头的映射存储
 * 
 * 保存页面的头信息，播放视频时按域名查找并使用这些头信息。
 */
public class VideoPlayHeaderStore {

    /**
     * A ConcurrentHashMap lets writers and readers on different threads share the map without
     * extra locking.
     */
    private static final ConcurrentHashMap<String, Map<String, String>> sHostHeaders = new ConcurrentHashMap<>();

    /**
     * Lookups use these exact spellings, so an incoming key such as lowercase "referer" is not
     * copied.
     */
    private static final String[] ALLOWED_KEYS = {
            "Referer", "User-Agent", "Cookie", "Origin",
            "Accept", "Accept-Language", "Accept-Encoding", "X-Requested-With"
    };

    // 标记不需要 referer 的 URL
    private static final java.util.Map<String, Boolean> sSkipRefererUrls = new ConcurrentHashMap<>();

    /**
     * 标记某个 URL 跳过 referer
     */
    public static void markSkipReferer(String url) {
        if (url == null) return;
        sSkipRefererUrls.put(url, true);
    }

    public static boolean shouldSkipReferer(String url) {
        if (url == null) return false;
        return sSkipRefererUrls.containsKey(url);
    }

    public static void saveFromWebView(String videoUrl, java.util.Map<String, String> headers) {
        // Null or empty input changes nothing, so an earlier entry for the same host stays in
        // place.
        if (videoUrl == null || headers == null || headers.isEmpty()) {
            return;
        }
        String host = null;
        try {
            Uri uri = Uri.parse(videoUrl);
            host = uri.getHost();
        } catch (Exception ignored) {}
        // URLs without a parsable host cannot be stored, since the host is the lookup key.
        if (host == null || host.isEmpty()) return;

        // Filter to allowed keys only
        Map<String, String> filtered = new HashMap<>();
        for (String key : ALLOWED_KEYS) {
            String val = headers.get(key);
            if (val != null && val.length() > 0) {
                filtered.put(key, val);
            }
        }
        // If filtering left nothing, the call keeps any previous entry for the host instead of
        // clearing it.
        if (!filtered.isEmpty()) {
            // Store as unmodifiable
            sHostHeaders.put(host, Collections.unmodifiableMap(filtered));
        }
    }

    public static java.util.Map<String, String> getHeadersFor(String videoUrl) {
        // A null URL, unparsable host or unknown host all give null, which buildHeaders treats as
        // "no stored headers".
        if (videoUrl == null) return null;
        String host = null;
        try {
            Uri uri = Uri.parse(videoUrl);
            host = uri.getHost();
        } catch (Exception ignored) {}
        if (host == null || host.isEmpty()) return null;
        Map<String, String> m = sHostHeaders.get(host);
        if (m == null) return null;
        // Return a copy
        return new HashMap<>(m);
    }
}
