package com.belrerio.luna.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.Observable;

/**
 * Plays the host's WebView, which Robolectric only records, with the stub servers' pages. For the app's hidden
 * sniffer WebViews: each URL one of them is told to load is fetched as a browser would, its sub-resources are
 * requested through the view's WebViewClient, the page is finished, and a script asking for the document gets its
 * HTML. For the browser's pages: navigate and finish report a navigation to the page's clients.
 */
public final class WebViewHost {
    static final String UA = "Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36";
    private static final Pattern SRC = Pattern.compile("<(?:video|source|script|img|iframe)[^>]*\\ssrc=\"([^\"]+)\"");
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>");
    private final Activity activity;
    private final Map<WebView, String> served = new IdentityHashMap<>();
    /** Pages that never finish loading here (a dead site). */
    public Predicate<String> stalls = url -> false;
    /** Every URL the WebViews were told to load, in order, and when (the main looper's clock). */
    public final List<String> loaded = new ArrayList<>();
    public final List<Long> loadedAt = new ArrayList<>();

    public WebViewHost(Activity activity) {
        this.activity = activity;
    }

    /** Runs the main looper with its clock, serving the WebViews meanwhile, until the condition holds. */
    public void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (activity != null) serve(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for this long (of its clock), serving the WebViews meanwhile. */
    public void run(long millis) {
        long until = android.os.SystemClock.uptimeMillis() + millis;
        await(() -> android.os.SystemClock.uptimeMillis() >= until);
    }

    /** Subscribes and waits for the end: every item, then the error (a Throwable) or nothing more. */
    public List<Object> all(Observable<?> source) {
        List<Object> out = new ArrayList<>();
        boolean[] end = new boolean[1];
        source.subscribe(out::add, e -> {
            out.add(e);
            end[0] = true;
        }, () -> end[0] = true);
        await(() -> end[0]);
        return out;
    }

    private void serve(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            ShadowWebView shadow = shadowOf(web);
            String url = shadow.getLastLoadedUrl();
            if (url != null && !url.equals(served.get(web))) {
                served.put(web, url);
                loaded.add(url);
                loadedAt.add(android.os.SystemClock.uptimeMillis());
                if (!stalls.test(url)) load(web, shadow, url);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) serve(group.getChildAt(i));
        }
    }

    private static void load(WebView web, ShadowWebView shadow, String url) {
        WebViewClient client = shadow.getWebViewClient();
        client.shouldInterceptRequest(web, request(url, true, null));
        client.onPageStarted(web, url, null);
        String html = fetch(url, shadow.getLastAdditionalHttpHeaders());
        Matcher m = SRC.matcher(html);
        while (m.find()) client.shouldInterceptRequest(web, request(resolve(url, m.group(1)), false, url));
        client.onPageFinished(web, url);
        ValueCallback<String> callback = shadow.getLastEvaluatedJavascriptCallback();
        if (callback != null && shadow.getLastEvaluatedJavascript().contains("outerHTML")) {
            callback.onReceiveValue(quote(html));
        }
    }

    private static String resolve(String base, String ref) {
        try {
            return new URL(new URL(base), ref).toString();
        } catch (Exception e) {
            return ref;
        }
    }

    /** The document as a browser gets it (error pages too). */
    public static String fetch(String url, Map<String, String> headers) {
        try {
            return read(connect(url, headers));
        } catch (Exception e) {
            return "";
        }
    }

    private static HttpURLConnection connect(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URI.create(url.replace(" ", "%20")).toASCIIString()).openConnection();
        c.setRequestProperty("User-Agent", UA);
        if (headers != null) headers.forEach(c::setRequestProperty);
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Navigates a page's WebView to url as the host does when the user follows a link: fetches the document,
     * and reports its start, its HTTP error, its title and its finish. Returns the document.
     */
    public static String navigate(WebView web, String url) throws Exception {
        HttpURLConnection c = connect(url, null);
        int status = c.getResponseCode();
        String html = read(c);
        shadowOf(web).pushEntryToHistory(url);
        web.getWebViewClient().onPageStarted(web, url, null);
        if (status >= 400) {
            web.getWebViewClient().onReceivedHttpError(web, request(url, true, null),
                    new WebResourceResponse("text/html", "utf-8", status, "Error", Collections.emptyMap(), null));
        }
        Matcher title = TITLE.matcher(html);
        if (title.find()) shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        web.getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        return html;
    }

    /** The start and finish of a page shown again from the history. */
    public static void finish(WebView web, String url) {
        web.getWebViewClient().onPageStarted(web, url, null);
        web.getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What evaluateJavascript hands back for a string: a JSON literal, '<' written as \u003C. */
    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\t", "\\t").replace("<", "\\u003C") + "\"";
    }

    public static WebResourceRequest request(String url, boolean mainFrame, String referer) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UA);
        if (referer != null) headers.put("Referer", referer);
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return mainFrame;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        };
    }
}
