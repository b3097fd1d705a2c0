/*
 * Drives a WebView to load a page and reports the first video address it finds to a callback, then
 * stops processing. run configures the WebView, registers a JavaScript bridge and a
 * SniffingWebViewClient, and loads the page with a timestamp parameter and no-cache headers. The
 * client checks each request against the configured regex or direct-video URL traits. After each
 * page finish it schedules delayed DOM scans and a src-attribute observer, which report back
 * through the bridge. Every path goes through tryCapture on the shared isCapture flag, so resource
 * is called at most once per instance, and release sets that flag and cancels queued scans.
 */
package com.belrerio.luna.utils;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WebView 视频 URL 嗅探处理器
 * <p>
 * 在 WebView 拦截请求时匹配视频 URL，并回调给外部使用。
 */
public class ResourceSniffingHandler {

    private static final String TAG = "ResourceSniffingHandler";

    /**
     * 非视频资源扩展名
     */
    private static final String[] NON_VIDEO_EXTENSIONS = {".png", ".jpg", ".jpeg", ".gif", ".webp", ".ico", ".svg",
            ".bmp", ".css", ".js", ".json", ".woff", ".woff2", ".ttf", ".eot", ".otf", ".html", ".htm", ".php", ".asp",
            ".aspx", ".jsp", ".webm"};

    /**
     * 非视频资源路径关键词
     */
    private static final String[] NON_VIDEO_KEYWORDS = {"/ads/", "/ad/", "/analytics/", "/tracking/", "/pixel/",
            "google-analytics", "doubleclick", "adservice", "/static/", "/assets/img/", "/images/"};

    /**
     * 要加载的页面地址，也作为 Referer 回退
     */
    private String url;

    /**
     * 编译后的匹配模式
     */
    private Pattern compiledPattern;

    /**
     * 资源回调接口实例
     */
    private BaiduCookieHandlerCallback callback;

    /**
     * 是否已捕获到资源（或已释放），为 true 时不再处理
     */
    private volatile boolean isCapture = false;

    /** 原子地检查并标记已捕获，仅首个调用者返回 true */
    private synchronized boolean tryCapture() {
        // Synchronized so that a request on a network thread and a bridge report on the main
        // thread arriving together cannot both pass. This check-and-set is the single gate before
        // every callback.resource call, and release also sets the flag, so after release this
        // always returns false.
        if (isCapture) return false;
        isCapture = true;
        return true;
    }

    /**
     * 外部传入的 iframe 候选列表，由本类在拦截子请求时填充
     */
    private List<String> iframeCandidateUrls;

    /**
     * Bound to the main looper so delayed scans and bridge reports run on the UI thread, where
     * evaluateJavascript has to be called. JavascriptInterface methods are invoked on a background
     * thread, so they post here before touching shared state.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 待执行的延迟任务，release 时取消 */
    private final List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Leaves url null, so setUrl has to supply the page before run.
     */
    public ResourceSniffingHandler() {
    }

    public ResourceSniffingHandler(String url) {
        this.url = url;
    }

    /**
     * WebViewClient - 控制 WebView 加载行为及请求拦截
     */
    private class SniffingWebViewClient extends WebViewClient {
        /**
         * Every navigation is reloaded in the same WebView with no-cache headers, and returning
         * true cancels the original load. Redirected pages therefore stay under this client and
         * keep being sniffed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String requestUrl = request.getUrl().toString();
            view.loadUrl(requestUrl, getNoCacheHeaders());
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // 捕获到资源后，不再处理新请求
            if (isCapture) {
                // Once a resource is captured or release has run, requests load normally and
                // nothing more is inspected.
                return super.shouldInterceptRequest(view, request);
            }

            String requestUrl = request.getUrl().toString();

            // 快速过滤非视频资源扩展名
            if (isNonVideoResource(requestUrl)) {
                return super.shouldInterceptRequest(view, request);
            }

            // 优先匹配用户配置的正则，其次按视频直链特征判断
            String matchedUrl = null;
            // Without a callback no matching is done, but iframe candidates below are still
            // recorded.
            if (callback != null) {
                String regexMatched = matchUrl(requestUrl);
                if (!StringUtils.isEmpty(regexMatched) && !regexMatched.contains(",")) {
                    matchedUrl = extractVideoUrl(regexMatched);
                } else if (looksLikeDirectVideoUrl(requestUrl)) {
                    matchedUrl = requestUrl;
                }
                if (matchedUrl != null) {
                    // Only the first caller to reach tryCapture reports. A caller that loses
                    // clears matchedUrl, so no headers are saved for it.
                    if (tryCapture()) {
                        callback.resource(matchedUrl);
                    } else {
                        matchedUrl = null;
                    }
                }
                // 保存回退请求头与 WebView 请求头
                if (matchedUrl != null) {
                    try {
                        // Fallback headers (Referer, User-Agent, Cookie) go in first and the
                        // WebView's real request headers second. A header present in both
                        // therefore keeps the real request's value.
                        Map<String, String> headers = new HashMap<>();
                        Map<String, String> fallback = buildFallbackHeaders(url, matchedUrl);
                        if (fallback != null) headers.putAll(fallback);
                        Map<String, String> reqHeaders = request.getRequestHeaders();
                        if (reqHeaders != null && !reqHeaders.isEmpty()) {
                            headers.putAll(reqHeaders);
                        }
                        if (!headers.isEmpty()) {
                            VideoPlayHeaderStore.saveFromWebView(matchedUrl, headers);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // A captured URL containing this substring gets an empty body labelled video/mp4
                // in place of the network response. Other matches are loaded normally.
                if (matchedUrl != null && matchedUrl.contains("ctyunxs")) {
                    return new WebResourceResponse(
                            "video/mp4",
                            null,
                            new java.io.ByteArrayInputStream(new byte[0])
                    );
                }
            }

            // 记录当前页面子请求中的播放页/embed 页，作为 iframe 候选
            try {
                if (!request.getUrl().toString().isEmpty() && !request.isForMainFrame()) {
                    String childUrl = request.getUrl().toString();
                    if (looksLikeDocumentUrl(childUrl) && looksLikePlayerOrEmbedUrl(childUrl)
                            && iframeCandidateUrls != null) {
                        // Synchronizes on the list because this callback can run on several
                        // threads at once, and the contains check keeps each URL only once.
                        synchronized (iframeCandidateUrls) {
                            if (!iframeCandidateUrls.contains(childUrl)) {
                                iframeCandidateUrls.add(childUrl);
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
            }

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs on every page finish, including pages reached through shouldOverrideUrlLoading.
            // Each finish reports the cookie again and, if nothing is captured yet, schedules a
            // fresh set of tasks.
            super.onPageFinished(view, url);
            // Looks up cookies for the finished page's URL, not the field url, and can pass null
            // to the callback when there are none.
            String cookie = CookieManager.getInstance().getCookie(url);
            if (callback != null) callback.cookie(cookie);
            // 多轮延迟扫描 DOM 中 video/source 的 src 兜底
            if (!isCapture && callback != null) {
                // The three scans run at 1.5 s, 4 s and 6 s. Each delay is passed into its script
                // only so that it comes back through reportVideoUrlWithDelay for logging.
                long[] delays = {1500, 4000, 6000};
                for (long delayMs : delays) {
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked when the task runs, because capture or release may have
                            // happened during the delay.
                            if (isCapture || callback == null) return;
                            try {
                                // Checks each video element's currentSrc or src, then its source
                                // children, against the script's own substring list, and reports
                                // the first hit before stopping. The bridge re-checks with
                                // looksLikeDirectVideoUrl, so a URL that passes here only through
                                // ".m3u8" is dropped in Java.
                                String js = "(function(d){var isV=function(u){if(!u)return false;var l=u.toLowerCase();return l.indexOf('bytetos')!==-1||l.indexOf('douyinvod')!==-1||l.indexOf('tos-cn-v-')!==-1||l.indexOf('tos-cn-i-')!==-1||l.indexOf('.m3u8')!==-1||l.indexOf('mime_type=video')!==-1||l.indexOf('video/tos/')!==-1;}var v=document.querySelectorAll('video');for(var i=0;i<v.length;i++){var s=v[i].currentSrc||v[i].src;if(s&&isV(s)){if(window.SniffVideoBridge&&window.SniffVideoBridge.reportVideoUrlWithDelay)window.SniffVideoBridge.reportVideoUrlWithDelay(s,d);else if(window.SniffVideoBridge)window.SniffVideoBridge.reportVideoUrl(s);return;}var srcs=v[i].querySelectorAll('source');for(var j=0;j<srcs.length;j++){var u=srcs[j].src;if(u&&isV(u)){if(window.SniffVideoBridge&&window.SniffVideoBridge.reportVideoUrlWithDelay)window.SniffVideoBridge.reportVideoUrlWithDelay(u,d);else if(window.SniffVideoBridge)window.SniffVideoBridge.reportVideoUrl(u);return;}}}})("+delayMs+");";
                                view.evaluateJavascript(js, null);
                            } catch (Throwable ignored) {}
                            // Each task removes itself after running, so pendingTasks holds only
                            // tasks that are still queued.
                            synchronized (pendingTasks) {
                                pendingTasks.remove(this);
                            }
                        }
                    };
                    synchronized (pendingTasks) {
                        pendingTasks.add(task);
                    }
                    // release cancels these by passing the same Runnable instances to
                    // removeCallbacks.
                    mainHandler.postDelayed(task, delayMs);
                }
                // 监听 video/source 的 src 属性变化，兜底捕获动态插入/替换 src 的情况
                Runnable obsTask = new Runnable() {
                    @Override
                    public void run() {
                        if (isCapture || callback == null) return;
                        try {
                            // Observes src attribute changes across the whole document. A change
                            // is reported through reportVideoUrlFromObserver only when its target
                            // is a VIDEO or SOURCE element and the new URL passes the script's
                            // traits. The observer stays attached, and later reports are ignored
                            // in Java once isCapture is set.
                            String obsJs = "(function(){var isV=function(u){if(!u)return false;var l=u.toLowerCase();return l.indexOf('bytetos')!==-1||l.indexOf('douyinvod')!==-1||l.indexOf('tos-cn-v-')!==-1||l.indexOf('tos-cn-i-')!==-1||l.indexOf('.m3u8')!==-1||l.indexOf('mime_type=video')!==-1||l.indexOf('video/tos/')!==-1;}var ob=new MutationObserver(function(muts){for(var i=0;i<muts.length;i++){var t=muts[i].target;if(t.tagName==='VIDEO'||t.tagName==='SOURCE'){var u=t.src||t.getAttribute('src');if(u&&isV(u)&&window.SniffVideoBridge&&window.SniffVideoBridge.reportVideoUrlFromObserver)window.SniffVideoBridge.reportVideoUrlFromObserver(u);}}});ob.observe(document.documentElement,{attributes:true,attributeFilter:['src'],subtree:true});})();";
                            view.evaluateJavascript(obsJs, null);
                        } catch (Throwable ignored) {}
                        synchronized (pendingTasks) {
                            pendingTasks.remove(this);
                        }
                    }
                };
                synchronized (pendingTasks) {
                    pendingTasks.add(obsTask);
                }
                // At 500 ms this runs before the first DOM scan, so src swaps after that point are
                // seen.
                mainHandler.postDelayed(obsTask, 500);
            }
        }
    }

    /** URL 中视频直链特征，用于识别「非 mp4/m3u8 扩展名」的真实视频地址 */
    private static boolean looksLikeDirectVideoUrl(String url) {
        if (url == null || url.isEmpty()) return false;
        String lower = url.toLowerCase(java.util.Locale.US);
        // 抖音/字节 CDN 及视频专用 mime
        if (lower.contains("video/tos/") || lower.contains("video_tos/") ||
                lower.contains("mime_type=video_mp4") || lower.contains("mime_type=video_m3u8")) return true;
        if (lower.contains("mime_type=video_")) return true; // 其他 video_xxx
        // 字节系 CDN
        if (lower.contains("bytetos.com") && (lower.contains("/tos-cn-v-") || lower.contains("/tos-cn-i-"))) return true;
        // 抖音等 CDN 路径：/tos-cn-v-xxx/ 或 /tos-cn-i-xxx/ 多为视频
        if (lower.contains("/tos-cn-v-") || lower.contains("/tos-cn-i-")) return true;
        return false;
    }

    /**
     * 判断是否为非视频资源
     */
    private boolean isNonVideoResource(String url) {
        // Null counts as non-video, so the caller skips it.
        if (url == null) return true;
        String lowerUrl = url.toLowerCase();

        // 只检查是否以扩展名结尾，或者扩展名后跟查询参数
        for (String ext : NON_VIDEO_EXTENSIONS) {
            if (lowerUrl.contains(ext)) {
                // 扩展名位于末尾或后跟 ? / & 时视为非视频资源
                int index = lowerUrl.lastIndexOf(ext);
                // An extension at index 0 is ignored.
                if (index > 0) {
                    int endPos = index + ext.length();
                    if (endPos >= lowerUrl.length() ||
                        lowerUrl.charAt(endPos) == '?' ||
                        lowerUrl.charAt(endPos) == '&') {
                        return true;
                    }
                }
            }
        }

        // 检查路径中是否包含非视频关键词
        for (String keyword : NON_VIDEO_KEYWORDS) {
            // Keywords are matched anywhere in the URL, query included, so "?from=/images/" also
            // rejects the request.
            if (lowerUrl.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 释放资源：不再处理回调，并取消所有待执行的延迟嗅探/观察者任务，
     * 避免页面已退出后仍有新视频 URL 被上报。
     */
    public void release() {
        // With the flag set, every intercept, scan and bridge report returns early, so release is
        // permanent for this instance.
        this.isCapture = true;
        synchronized (pendingTasks) {
            // removeCallbacks drops runs that are still queued. A task that is already running
            // sees the flag at its early check or finishes harmlessly.
            for (Runnable r : pendingTasks) {
                mainHandler.removeCallbacks(r);
            }
            pendingTasks.clear();
        }
    }

    public void setIframeCandidateUrls(List<String> iframeCandidateUrls) {
        // Keeps the caller's list by reference. Candidates are added to it in place during
        // interception, under a lock on the list.
        this.iframeCandidateUrls = iframeCandidateUrls;
    }

    /**
     * 设置页面地址（也作为 Referer 回退）
     */
    public void setUrl(String url) {
        // Used both as the page run loads and as the Referer for saved headers.
        this.url = url;
    }

    /**
     * 设置匹配正则
     */
    public void setRegex(String regex) {
        // A null or empty regex keeps the current pattern, and so does an invalid one, because the
        // field is assigned only on a successful compile. With no pattern, matching relies on the
        // direct-URL traits alone.
        if (regex != null && !regex.isEmpty()) {
            try {
                this.compiledPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            } catch (Exception ignored) {
                // 编译异常不处理
            }
        }
    }

    /**
     * 设置回调
     */
    public void setCallback(BaiduCookieHandlerCallback callback) {
        // With a null callback, interception does no matching and page-finish scans are not
        // scheduled.
        this.callback = callback;
    }

    /**
     * 启动资源捕获流程
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void run(WebView webView) {
        WebSettings settings = webView.getSettings();

        // 基本设置
        settings.setJavaScriptEnabled(true);
        // JavaScript is enabled for the bridge and the injected scans.
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        // 禁用缓存
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // No-cache mode, together with clearCache and the timestamp parameter, makes each load go
        // to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager.getInstance().setAcceptCookie(true);

        // 清除缓存和历史
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearSslPreferences();

        // 注入 JS 桥接，用于直接在前端抓取 <video src>
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void reportVideoUrl(String videoUrl) {
                // A delay of 0 only marks in the log that the report came without a scan delay.
                reportVideoUrlWithDelay(videoUrl, 0);
            }

            @JavascriptInterface
            public void reportVideoUrlWithDelay(String videoUrl, int delayMs) {
                if (videoUrl == null || videoUrl.isEmpty()) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCapture || callback == null) return;
                        if (!looksLikeDirectVideoUrl(videoUrl)) return;
                        // DOM-scan reports containing this substring are dropped, while
                        // reportVideoUrlFromObserver accepts the same URLs.
                        if (videoUrl.contains("douyinvod")) {
                            // Logged URLs are cut to 80 characters plus "...".
                            LogUtils.d(TAG, "JS兜底 忽略 douyinvod(来自 DOM，非真实请求): " + (videoUrl.length() > 80 ? videoUrl.substring(0, 80) + "..." : videoUrl));
                            return;
                        }
                        LogUtils.d(TAG, "匹配成功(JS兜底 video/source), delayMs=" + delayMs + ": " + (videoUrl.length() > 80 ? videoUrl.substring(0, 80) + "..." : videoUrl));
                        // The capture check comes after logging, so a success line can appear for
                        // a URL that lost the race.
                        if (!tryCapture()) return;
                        callback.resource(videoUrl);
                    }
                });
            }

            @JavascriptInterface
            public void reportVideoUrlFromObserver(String videoUrl) {
                if (videoUrl == null || videoUrl.isEmpty()) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCapture || callback == null) return;
                        // Same gating as the scan path, except that it has no substring filter.
                        if (!looksLikeDirectVideoUrl(videoUrl)) return;
                        LogUtils.d(TAG, "匹配成功(Observer src 变更，视为真实源): " + (videoUrl.length() > 80 ? videoUrl.substring(0, 80) + "..." : videoUrl));
                        if (!tryCapture()) return;
                        callback.resource(videoUrl);
                    }
                });
            }
        }, "SniffVideoBridge");

        // Both the bridge and the client are installed before loadUrl. A JavaScript interface
        // added with addJavascriptInterface is visible only in pages loaded afterwards.
        webView.setWebViewClient(new SniffingWebViewClient());
        String urlWithToken = buildUrlWithCacheBust(url);
        webView.loadUrl(urlWithToken, getNoCacheHeaders());
    }

    /**
     * 为 URL 追加时间戳参数，避免命中缓存
     */
    private static String buildUrlWithCacheBust(String originalUrl) {
        if (originalUrl == null || originalUrl.isEmpty()) return originalUrl;
        long ts = System.currentTimeMillis();
        return originalUrl + (originalUrl.contains("?") ? "&" : "?") + "_t=" + ts;
    }

    public void syncWebViewCookies() {
        // Writes the in-memory cookies to persistent storage.
        CookieManager.getInstance().flush();
    }

    /**
     * 从 URL 中提取指定参数值
     */
    public static String extractUrlParam(String url, String key) {
        // Returns null when either argument is null, when there is no query or the key is absent,
        // or when decoding fails.
        if (url == null || key == null) {
            return null;
        }
        try {
            int qIndex = url.indexOf('?');
            // A '?' as the last character also means there is no query.
            if (qIndex < 0 || qIndex >= url.length() - 1) {
                return null;
            }
            String query = url.substring(qIndex + 1);
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty name, such as "flag" or "=x", are skipped.
                if (eq <= 0) {
                    continue;
                }
                String k = pair.substring(0, eq);
                // The first matching key wins and the comparison is case-sensitive. Fragments are
                // not stripped, so "a?k=v#f" yields "v#f".
                if (k.equals(key)) {
                    String v = pair.substring(eq + 1);
                    // Decoding turns '+' into a space and %xx escapes into characters. A malformed
                    // escape throws IllegalArgumentException, which ends in null.
                    return URLDecoder.decode(v, "UTF-8");
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        return null;
    }

    /**
     * 从可能包含 url= 参数的地址中提取视频地址
     */
    public static String extractVideoUrl(String input) {
        String fromUrl = extractUrlParam(input, "url");
        // When there is no url parameter, or it fails to decode, the input itself is returned.
        if (fromUrl != null) {
            return fromUrl;
        }
        return input;
    }

    // ==================== 私有工具方法 ====================

    /**
     * 使用预编译正则匹配 URL
     */
    private String matchUrl(String url) {
        if (compiledPattern == null || url == null) return null;
        try {
            Matcher matcher = compiledPattern.matcher(url);
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 构建不缓存请求头
     */
    private Map<String, String> getNoCacheHeaders() {
        // Builds a new map on each call. It is used for the initial load and for every overridden
        // navigation.
        Map<String, String> headers = new HashMap<>();
        headers.put("Pragma", "no-cache");
        headers.put("Cache-Control", "no-store, no-cache, max-age=0, must-revalidate");
        return headers;
    }

    /** URL 是否像页面文档，可作为 iframe src */
    private static boolean looksLikeDocumentUrl(String url) {
        // data:, blob: and javascript: URLs are never iframe candidates.
        if (url == null || url.startsWith("data:") || url.startsWith("blob:") || url.startsWith("javascript:")) {
            return false;
        }
        String lower = url.toLowerCase(java.util.Locale.US);
        int q = lower.indexOf('?');
        if (q >= 0) {
            // The query is cut before the extension checks, so "p.js?v=1" is rejected. A fragment
            // is not cut.
            lower = lower.substring(0, q);
        }
        if (lower.endsWith(".js") || lower.endsWith(".css") || lower.endsWith(".json")
                || lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".ico")
                || lower.endsWith(".woff") || lower.endsWith(".woff2") || lower.endsWith(".ttf")
                || lower.endsWith(".m3u8") || lower.endsWith(".mp4") || lower.endsWith(".flv")) {
            // Streams and media files are rejected as well, so a playable file is not also listed
            // as an iframe page.
            return false;
        }
        return true;
    }

    /** 是否有明显的播放页/容器页特征，避免把任意 html 都当成容器候选页。 */
    private static boolean looksLikePlayerOrEmbedUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(java.util.Locale.US);
        // These are plain substring tests. "/video" also matches "/videos/list", so listing pages
        // can become candidates.
        return lower.contains("/embed")
                || lower.contains("/player")
                || lower.contains("/play/")
                || lower.contains("/video")
                || lower.contains("/vod")
                || lower.contains("/iframe");
    }

    /** 回退请求头（Referer + User-Agent + Cookie） */
    private static Map<String, String> buildFallbackHeaders(String referer, String targetUrl) {
        // Always returns a map, at minimum holding the fixed User-Agent. Any exception leaves
        // whatever was added up to that point.
        Map<String, String> headers = new HashMap<>();
        try {
            String safeReferer = referer != null ? referer.trim() : "";
            if (!safeReferer.isEmpty()) {
                // The blank check uses the trimmed value, but the header stores the referer as
                // given.
                headers.put("Referer", referer);
            }
            // 常见移动端 UA
            headers.put(
                    "User-Agent",
                    "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) " +
                            "Chrome/91.0.4472.120 Mobile Safari/537.36"
            );
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager != null && targetUrl != null) {
                Uri targetUri = Uri.parse(targetUrl);
                String targetHost = targetUri.getHost();
                if (targetHost != null) {
                    String scheme = targetUri.getScheme();
                    // Cookies are read for the host root "/", falling back to https when the URL
                    // has no scheme. Cookies scoped to a deeper path are therefore not included.
                    String base = (scheme != null ? scheme : "https") + "://" + targetHost + "/";
                    String cookieStr = cookieManager.getCookie(base);
                    if (cookieStr != null && !cookieStr.isEmpty()) {
                        headers.put("Cookie", cookieStr);
                    }
                }
                if (referer != null) {
                    Uri refererUri = Uri.parse(referer);
                    String refererHost = refererUri.getHost();
                    // Referer-host cookies are appended only when the referer is on a different
                    // host, joined with "; ". For example, target cookies "a=1" plus referer
                    // cookies "b=2" give "a=1; b=2".
                    if (refererHost != null && !refererHost.equals(targetHost)) {
                        String rScheme = refererUri.getScheme();
                        String rBase = (rScheme != null ? rScheme : "https") + "://" + refererHost + "/";
                        String rCookie = cookieManager.getCookie(rBase);
                        if (rCookie != null && !rCookie.isEmpty()) {
                            String existing = headers.get("Cookie");
                            headers.put("Cookie", existing != null ? (existing + "; " + rCookie) : rCookie);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return headers;
    }

    // ==================== 回调接口 ====================

    /**
     * 资源嗅探回调接口
     */
    public interface BaiduCookieHandlerCallback {
        /**
         * 获取到 COOKIE
         *
         * @param cookie 页面加载完成后的 COOKIE
         */
        void cookie(String cookie);

        /**
         * 获取到资源
         *
         * @param url 资源链接
         */
        boolean resource(String url);
    }
}
