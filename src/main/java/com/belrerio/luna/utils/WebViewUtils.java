/*
 * Hooks an embedded browser into the app: it supplies a chrome client and a page client, injects
 * per-site scripts, records visited pages, and has helpers for screenshots, page text and redirect
 * links. Both factory methods forward browser events to one WebClientCallback that the caller
 * supplies. When a page finishes loading, its URL picks a style script, and then a visit is saved
 * through SearchVisitDao unless incognito mode is on or a back navigation is in progress. The
 * static isGoingBack flag is shared by every client these factories create, so a caller sets it
 * before going back, and the next onPageFinished clears it.
 */
package com.belrerio.luna.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.belrerio.luna.App;
import com.belrerio.luna.database.dao.SearchVisitDao;
import com.belrerio.luna.model.SearchVisitEntity;
import com.belrerio.luna.model.VisitRecordModel;

import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds only static members, so no instance is needed and all state is the single isGoingBack
 * flag.
 */
public class WebViewUtils {
    private static final String TAG = "WebViewUtils";

    /**
     * It is volatile because setGoingBack may run on a different thread from the page callbacks
     * that read it. Each client from createWebViewClient sees the same value.
     */
    private static volatile boolean isGoingBack = false;

    public static boolean isGoingBack() {
        return isGoingBack;
    }

    /**
     * Set this to true just before a back navigation. The next onPageFinished that gets a
     * non-empty URL and has a callback then skips saving that page and sets the flag back to
     * false. After that, pages are recorded again.
     */
    public static void setGoingBack(boolean going) {
        isGoingBack = going;
    }


    /**
     * 获取域名
     */
    public static String getDomainName(String url) {
        try {
            if (url != null && !TextUtils.isEmpty(url)) {
                URL urlObj = new URL(url);
                return urlObj.getHost();
            }
        } catch (Exception e) {
        }
        return "";
    }

    // 空白页和本地文件不记录
    public static boolean shouldSkipRecord(String url) {
        // The check uses contains, not startsWith, so the URL is skipped if either text appears
        // anywhere in it, even in a query. A null url throws here, so callers must check for null
        // first, as saveVisitRecord does.
        return url.contains("about:blank") || url.contains("file://");
    }

    public static void saveVisitRecord(String url, String title) {
        // TextUtils.isEmpty treats null and "" alike, so shouldSkipRecord below never sees null.
        if (App.incognitoMode || TextUtils.isEmpty(url)) {
            return;
        }

        if (shouldSkipRecord(url)) {
            return;
        }

        try {
            // Any exception from classifying, building or saving the record ends up in the catch
            // below. A failed save is printed and dropped, never passed back to the browser
            // callbacks.
            ContentClassifier.ContentType type = ContentClassifier.classifyContent(url);
            String queryType = getContentQueryType(type);

            VisitRecordModel model = new VisitRecordModel();
            model.setThumbnailUrl("");
            model.setTitle(TextUtils.isEmpty(title) ? "无标题" : title);
            model.setUrl(url);
            model.setSource("WebView");
            model.setDomainName(getDomainName(url));
            // The log text is "访问" plus the Chinese label for the type. For example, a VIDEO page
            // gives "访问视频", and any unlisted type gives "访问网页".
            model.setLogDesc("访问" + getContentDescription(type));

            addVisit(model, queryType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Turns the content type into the string that is stored as the record's query type. Each type
     * not listed here, including any added later, falls back to "WEB".
     */
    private static String getContentQueryType(ContentClassifier.ContentType type) {
        switch (type) {
            case VIDEO:
                return "VIDEO";
            case NOVEL:
                return "NOVEL";
            case SHORT_VIDEO:
                return "SHORT_VIDEO";
            case IMAGE_TEXT:
                return "IMAGE_TEXT";
            case AUDIO:
                return "AUDIO";
            default:
                return "WEB";
        }
    }


    /**
     * This is the same mapping as getContentQueryType, but it gives a Chinese label for the log
     * text. The two switches must stay in step when a type is added.
     */
    private static String getContentDescription(ContentClassifier.ContentType type) {
        switch (type) {
            case VIDEO:
                return "视频";
            case NOVEL:
                return "小说";
            case SHORT_VIDEO:
                return "短视频";
            case IMAGE_TEXT:
                return "图文";
            case AUDIO:
                return "音频";
            default:
                return "网页";
        }
    }


    private static void addVisit(VisitRecordModel model, String queryType) {
        // The incognito check is repeated here, so this path stays guarded even if addVisit gets
        // another caller.
        if (App.incognitoMode) {
            return;
        }

        SearchVisitEntity entity = new SearchVisitEntity();
        // Each visit gets a fresh random id, so loading the same URL twice stores two separate
        // rows, not one updated row.
        entity.setId(UUID.randomUUID().toString());
        entity.setQueryType(queryType);
        entity.setThumbnailUrl(model.getThumbnailUrl());
        entity.setTitle(model.getTitle());
        entity.setUrl(model.getUrl());
        entity.setSource(model.getSource());
        entity.setDomainName(model.getDomainName());
        entity.setLogDesc(model.getLogDesc());
        // Both strings use the device's default locale and time zone. The date key is the day part
        // only, for example "2020-01-02" for the timestamp "2020-01-02 08:30:00".
        entity.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        entity.setDateKey(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        entity.setCreateTime(System.currentTimeMillis());
        new SearchVisitDao().addVisit(entity);
    }


    /**
     * 根据URL生成对应的JavaScript代码
     * 支持多个网站的特殊处理
     *
     * @param url 当前页面URL
     * @return 对应的JavaScript代码，如果不需要特殊处理则返回空字符串
     */
    public static String generateJsCodeForUrl(String url) {
        // The prefixes are tried from top to bottom, and the first match decides. A URL that
        // matches none, or is null, gives "". Each script is joined from fragments with no line
        // breaks, so every statement must end with a semicolon or a closing brace.
        if (url == null) {
            return "";
        }

        // Bing搜索页面隐藏搜索框
        if (url.startsWith("https://cn.bing.com/search")) {
            return "try {" +
                    "  var searchForm = document.getElementById('sb_form');" +
                    "  if(searchForm) {" +
                    "    searchForm.style.display = 'none';" +
                    "    searchForm.style.visibility = 'hidden';" +
                    "  }" +
                    "} catch(e) {" +
                    "  console.log('Remove search form error:', e);" +
                    "}";
        }

        // 抖音搜索页面隐藏footer
        else if (url.startsWith("https://so.douyin.com/")) {
            return "var footerWrapper = document.querySelector('.footerWrapper-o4pZGY');" +
                    "if (footerWrapper) {" +
                    "    footerWrapper.style.display = 'none';" +
                    "    console.log('Footer wrapper hidden successfully');" +
                    "}";
        }

        // 百度搜索页面隐藏searchbox
        else if (url.startsWith("https://www.baidu.com")) {
            return "var searchbox = document.querySelector('[m-service=\"searchbox\"]') || " +
                    "document.querySelector('.searchboxtop');" +
                    "if (searchbox) {" +
                    "    searchbox.style.display = 'none';" +
                    "    console.log('Searchbox hidden successfully');" +
                    "} else {" +
                    "    console.log('Searchbox not found');" +
                    "}";
        }

        // 夸克搜索页面不需要特殊处理
        else if (url.startsWith("https://ai.quark.cn")) {
            // This returns "", the same as the fall-through at the end. onPageFinished treats ""
            // as "inject nothing".
            return "";
        }

        // 360搜索页面隐藏搜索框
        else if (url.startsWith("https://m.so.com")) {
            return "var searchBox = document.querySelector('.g-header-search-box');" +
                    "var inputContainer = document.querySelector('.g-header-search-form');" +
                    "if (searchBox) {" +
                    "    searchBox.style.display = 'none';" +
                    "    console.log('Search box hidden successfully');" +
                    "}" +
                    "if (inputContainer) {" +
                    "    inputContainer.style.display = 'none';" +
                    "    console.log('Input container hidden successfully');" +
                    "}";
        }

        // 头条搜索页面
        else if (url.startsWith("https://so.toutiao.com")) {
            return "try {" +
                    "  var headerSearch = document.getElementById('head-bar');" +
                    "  if(headerSearch) {" +
                    "    headerSearch.style.display = 'none';" +
                    "    headerSearch.style.height = '0px';" +
                    "    headerSearch.style.overflow = 'hidden';" +
                    "    headerSearch.style.padding = '0';" +
                    "    headerSearch.style.margin = '0';" +
                    "  }" +
                    "} catch(e) {" +
                    "  console.log('Remove header search error:', e);" +
                    "}";
        }

        return "";
    }


    /**
     * 截取 WebView 当前显示内容
     *
     * @param view WebView 对象
     * @return 截图，无法测量尺寸时返回null
     */
    public static Bitmap captureWebView(WebView view) {
        // The caller owns the returned bitmap. With ARGB_8888 it uses 4 bytes per pixel, so
        // 1080×1920 needs about 8.3 MB.
        if (view == null) {
            LogUtils.w(TAG, "captureWebView: WebView is null");
            return null;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // 尚未布局时先进行测量
        if (width <= 0 || height <= 0) {
            // UNSPECIFIED lets the view report its own preferred size. If that is still 0 in
            // either direction, no bitmap is made and null is returned.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        if (width > 0 && height > 0) {
            // View.draw paints the view's current content at this width and height into the bitmap
            // through the canvas.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        }
        LogUtils.w(TAG, "captureWebView: Unable to measure WebView dimensions");
        return null;
    }


    public interface OnWebPageTextListener{
        /**
         * text is the page's body text after the quote and escape handling in getWebPageText, or
         * "" when no text could be read.
         */
        void onWebPageText(String text);
    }

    /**
     * 获取 WebView 指定网站页面的文本内容
     *
     * @param agentWeb  WebView 对象
     */
    public static void getWebPageText(AgentWeb agentWeb,  OnWebPageTextListener onWebPageTextListener) {
        // The listener is called on every path, so it must not be null. Missing views are reported
        // as "" right away, without waiting for the script.
        if (agentWeb == null ) {
            onWebPageTextListener.onWebPageText("");
            return;
        }

        // evaluateJavascript is asynchronous, so the listener is called later, after
        // getWebPageText has already returned.
        WebView webView = agentWeb.getWebCreator().getWebView();
        if (webView == null){
            onWebPageTextListener.onWebPageText("");
            return;
        }
        // 执行 JavaScript 代码来获取页面文本内容
        webView.evaluateJavascript("(function() { return document.body.innerText; })();",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // JavaScript 返回的值是一个带引号的字符串，需要去掉引号并处理转义字符
                        String pageText = "";
                        // The value arrives as a JSON string literal with surrounding quotes.
                        // Line breaks are kept; other escape sequences are removed rather than
                        // decoded. A null result gives "".
                        if (value != null && value.length() >= 2 && value.startsWith("\"")) {
                            // 去掉首尾引号
                            pageText = value.substring(1, value.length() - 1);
                            // 处理转义字符
                            pageText = pageText.replace("\\n", "\n")
                                    .replace("\\r", "")
                                    .replace("\\t", "")
                                    .replace("\\\"", "")
                                    .replace("\\\\", "");
                        }
                        // For example, the raw value "\"a\\nb\"" becomes a, a newline, and then b.
                        // A value that does not start with a quote, such as the literal null,
                        // stays "".
                        onWebPageTextListener.onWebPageText(pageText);

                    }
                });
    }


    /**
     * 创建通用的WebChromeClient
     *
     * @param callback 回调接口
     * @return WebChromeClient实例
     */
    public static WebChromeClient createWebChromeClient(final WebClientCallback callback) {
        // Each call makes a new client with its own full-screen state, so two views that share one
        // client also share customView.
        return new WebChromeClient() {
            private View customView;
            private CustomViewCallback customViewCallback;

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // 阻止JavaScript alert弹窗
                result.cancel();
                // Returning true after cancel means the dialog is handled here, so no dialog is
                // shown. alert returns at once and confirm sees a cancelled result. The same
                // applies to prompt below.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // 阻止JavaScript confirm弹窗
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // 阻止JavaScript prompt弹窗
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (callback != null) {
                    callback.onTitleReceived(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (callback != null) {
                    callback.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback1) {
                // Only one full-screen view is allowed at a time. A second request is refused at
                // once by telling the page that its view is already hidden.
                if (customView != null) {
                    // 已经有全屏视频时，直接关闭新的请求
                    callback1.onCustomViewHidden();
                    return;
                }

                customView = view;
                customViewCallback = callback1;

                // 通知外部处理全屏视频
                if (callback != null) {
                    callback.onShowCustomView(view);
                }
            }

            @Override
            public void onHideCustomView() {
                // This does nothing unless a view is showing, so repeated hide calls notify the
                // page and callback only once. Here the view is only made GONE; removing it from
                // the layout is left to callback.onHideCustomView.
                if (customView != null) {
                    // 隐藏全屏视频
                    customView.setVisibility(View.GONE);
                    customView = null;

                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                    }

                    // 通知外部处理退出全屏
                    if (callback != null) {
                        callback.onHideCustomView();
                    }
                }
            }

            // Returning true without sending resultMsg means no new window is ever made. The only
            // thing that may happen instead is a load in this same view.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // 拦截网页弹窗的创建
                LogUtils.d(TAG, "拦截弹窗创建: isDialog=" + isDialog + ", isUserGesture=" + isUserGesture);

                // 通过WebView的HitTestResult获取用户点击的链接
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // The hit test describes the last element the user touched. A window opened by
                // script without a touched link may have no usable extra, and then nothing loads.
                if (hitTestResult != null) {
                    String extra = hitTestResult.getExtra();
                    if (extra != null && (extra.startsWith("http://") || extra.startsWith("https://"))) {
                        // 只允许在内嵌WebView中加载网页，不会启动外部浏览器
                        view.loadUrl(extra);
                    }
                }
                // The request counts as handled whether or not a link was found.
                return true;
            }
        };
    }

    /**
     * 创建通用的WebViewClient
     *
     * @param callback 回调接口
     * @return WebViewClient实例
     */
    public static WebViewClient createWebViewClient(final WebClientCallback callback) {
        // The per-site script runs first, then the callback and the visit record, then a timer
        // that removes an element with id popup every second. Each onPageFinished call starts
        // another timer in the page.
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (callback != null) {
                    callback.onPageStarted(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 不同网页注入不同js代码
                String js = generateJsCodeForUrl(url);
                // The script is prefixed with "javascript:" and passed to evaluateJavascript with
                // a null callback, so its result is ignored.
                if (!TextUtils.isEmpty(js)) {
                    view.evaluateJavascript("javascript:" + js, null);
                }

                // 处理页面完成后的逻辑
                if (callback != null && url != null && !TextUtils.isEmpty(url)) {
                    // A page is recorded only when there is a callback and a non-empty URL. So a
                    // client built with a null callback never saves visits here, and never clears
                    // isGoingBack here either.
                    callback.onPageFinished(view, url);

                    // Check if we're going back and skip adding to history if so
                    if (isGoingBack()) {
                        // The flag is used up by the first finished page after it is set. For
                        // example, after setGoingBack(true) and a back navigation, that page is
                        // not recorded, but the next page is.
                        setGoingBack(false); // Reset the flag
                    } else {
                        // 保存访问记录
                        saveVisitRecord(url, view.getTitle());
                    }
                }

                // 隐藏部分通知

                view.evaluateJavascript("setInterval(function(){ var popup = document.getElementById('popup'); if(popup) popup.remove(); }, 1000);", null);


                // 百度短视频等特殊网站：拦截网页内跳转链接，强制在内部加载
                if (url != null && (url.startsWith("https://www.baidu.com") ||
                        url.startsWith("https://m.baidu.com"))) {
                    // 注入 JavaScript 代码来拦截页面内的链接点击
                    String jsCode = "javascript:(function() {" +
                            "  // 拦截window.open()方法" +
                            "  var originalOpen = window.open;" +
                            "  window.open = function(url, name, features) {" +
                            "    if (url && (url.startsWith('http://') || url.startsWith('https://'))) {" +
                            "      // 在当前窗口打开，而不是新窗口" +
                            "      window.location.href = url;" +
                            "      return null;" +
                            "    }" +
                            "    return originalOpen.apply(this, arguments);" +
                            "  };" +
                            "  // 拦截百度跳转链接的点击事件" +
                            "  setTimeout(function() {" +
                            "    var links = document.querySelectorAll('a[href*=\"/link?url=\"]');" +
                            "    for (var i = 0; i < links.length; i++) {" +
                            "      links[i].addEventListener('click', function(e) {" +
                            "        var href = this.getAttribute('href');" +
                            "        if (href && href.indexOf('/link?url=') !== -1) {" +
                            "          e.preventDefault();" +
                            "          e.stopPropagation();" +
                            "          // 解析真实URL" +
                            "          try {" +
                            "            var urlParam = href.match(/url=([^&]+)/);" +
                            "            if (urlParam && urlParam[1]) {" +
                            "              var realUrl = decodeURIComponent(urlParam[1]);" +
                            "              if (realUrl.startsWith('http://') || realUrl.startsWith('https://')) {" +
                            "                window.location.href = realUrl;" +
                            "              }" +
                            "            }" +
                            "          } catch(err) {" +
                            "            console.log('Parse URL error:', err);" +
                            "          }" +
                            "        }" +
                            "      }, true);" +
                            "    }" +
                            "  }, 500);" +
                            "})();";
                    view.evaluateJavascript(jsCode, null);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older signature carries a WebViewClient ERROR_* code, and those codes are
                // negative. This lets a callback tell them apart from the HTTP statuses passed on
                // by onReceivedHttpError.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (callback != null) {
                    callback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources such as images or scripts are not passed on, so one
                // broken asset does not show an error for the whole page.
                if (request.isForMainFrame() && callback != null) { // 只关心主文档的错误
                    callback.onReceivedError(
                            view,
                            error.getErrorCode(),
                           error.getDescription().toString(),
                            request.getUrl().toString()
                    );
                }
            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame() && callback != null) { // 主文档的 HTTP 错误
                    int statusCode = errorResponse.getStatusCode();

                    // Only 400 and 404 are passed on. Other statuses, such as 403 or 500, still
                    // show whatever body the server sent. The description is built as, for
                    // example, "HTTP Error 404".
                    if (statusCode == 404 || statusCode == 400) {
                        callback.onReceivedError(
                                view,
                                statusCode,
                               "HTTP Error " + statusCode,
                                request.getUrl().toString()
                        );
                    }
                }
            }



            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
                // This method runs on a background thread, not the UI thread. That is why the
                // notice is posted through callback.runOnUiThread, and onMainFrameRequest is
                // called on the caller's thread.
                if (webResourceRequest.isForMainFrame()) {
                    if (callback != null) {
                        callback.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String url = webResourceRequest.getUrl().toString();
                                callback.onMainFrameRequest(url);
                            }
                        });
                    }
                }
                // Nothing is replaced here: returning the super result lets the browser load every
                // request normally.
                return super.shouldInterceptRequest(view, webResourceRequest);
            }


            // Non-http(s) schemes are handed to another app when one accepts them. For http(s),
            // Baidu redirect links are unwrapped and loaded here. Other links are recorded as
            // visits at this point only when there is no callback; otherwise onPageFinished does it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理不支持的协议和应用内部跳转
                LogUtils.e(TAG,"@@@@@@@@@@@@@@@@@@  url "+url);
                // Schemes such as intent: or tel: take this branch. If parsing fails or no app
                // accepts the intent, control falls through to the super call at the end.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = null;
                    try {
                        // URI_INTENT_SCHEME reads the intent: form, with its action, package and
                        // extras, as well as plain scheme URIs.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and the selector removes any explicit target
                        // named in the URI. The system then picks the app from the action, data
                        // and categories, which now include BROWSABLE.
                        intent.setComponent(null);
                        intent.setSelector(null);
                    } catch (URISyntaxException e) {
                        LogUtils.e(TAG, "URI parsing failed" + e);
                    }

                    if (intent != null) {
                        try {
                            view.getContext().startActivity(intent);
                            return true;
                        } catch (ActivityNotFoundException e) {
                            LogUtils.w(TAG, "No app can handle intent: " + intent);
                        }
                    }
                } else {
                    // 百度短视频等嵌套内容：检测并提取真实URL，直接在内部加载，避免启动外部浏览器
                    String realUrl = extractRealUrlFromBaiduLink(url);
                    // A non-null result that differs from the URL means it was a /link?url=
                    // wrapper. The unwrapped address is loaded in this view, and the wrapper
                    // itself is never recorded.
                    if (realUrl != null && !realUrl.equals(url)) {
                        LogUtils.d(TAG, "拦截百度跳转链接，原始URL: " + url + ", 真实URL: " + realUrl);
                        // 在当前内嵌WebView中加载真实URL，避免启动外部浏览器
                        view.loadUrl(realUrl);
                        return true; // 拦截处理，防止启动外部浏览器
                    }

                    // Check if we're going back to skip adding to visit history
                    if (!isGoingBack() && callback == null) {
                        // 保存访问记录
                        saveVisitRecord(url, view.getTitle());
                    }
                }
                LogUtils.e(TAG,"@@@@@@@@@@@@@@@@@@  url "+url);
                // Whatever the super result is, it decides for every URL not already handled
                // above.
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }


    /**
     * 从百度跳转链接中提取真实URL
     *
     * @param url 原始URL
     * @return 提取的真实URL，如果不是百度跳转链接则返回null
     */
    private static String extractRealUrlFromBaiduLink(String url) {
        // This returns null both for a non-redirect URL and for a failed decode. The caller then
        // goes on with the original URL.
        if (url == null || url.isEmpty()) {
            return null;
        }

        try {
            // 处理 http://baijiahao.baidu.com/link?url=... 格式
            if (url.contains("/link?url=")) {
                // The first "url=" in the string is used. Because "/link?url=" contains it, it is
                // found as long as nothing earlier in the URL also holds "url=".
                int start = url.indexOf("url=");
                if (start != -1) {
                    String encodedUrl = url.substring(start + 4); // url=之后的部分

                    // 查找结束标记（可能是&符号或字符串结束）
                    int end = encodedUrl.indexOf("&");
                    if (end == -1) {
                        end = encodedUrl.length();
                    }

                    encodedUrl = encodedUrl.substring(0, end);

                    // URL解码
                    String decodedUrl = URLDecoder.decode(encodedUrl, "UTF-8");

                    // 验证解码后的URL是否有效（应该以http或https开头）
                    if (decodedUrl.startsWith("http://") || decodedUrl.startsWith("https://")) {
                        return decodedUrl;
                    }
                }
            }

            // https://baijiahao.baidu.com/s?id=... 格式可以直接加载，不做额外处理
            if (url.contains("baijiahao.baidu.com/s?id=")) {
            }

        } catch (Exception e) {
            // URLDecoder throws IllegalArgumentException on a broken percent escape such as "%zz".
            // The error is logged here, and the method returns null.
            LogUtils.e(TAG, "解析百度跳转链接失败: " + e.getMessage());
        }

        return null;
    }


    /**
     * 判断一个URL是否是可以在内置WebView中安全加载的视频页面URL。
     * 主要用于过滤掉搜索引擎的结果页等非详情视频页面。
     *
     * @param url 传入的URL字符串
     * @return 如果URL适合在内部WebView播放则返回 true，否则返回 false。
     */
    public static boolean isValidVideoPageUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false; // 空URL不适合
        }

        // 1. 检查协议：URL必须以 http:// 或 https:// 开头
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false; // 不是HTTP/HTTPS协议，例如 intent://
        }

        // 2. 检查黑名单中的搜索引擎结果页URL
        // 这些URL通常是搜索入口，而不是具体的视频播放页
        // 如果URL以这些前缀开头，则认为它是一个无效的视频页面
        String[] blacklistPrefixes = {"https://cn.bing.com/search", "https://so.douyin.com/", "https://www.baidu.com",
                "https://m.baidu.com", "https://ai.quark.cn", "https://m.so.com", "https://so.toutiao.com"};
        for (String prefix : blacklistPrefixes) {
            if (url.startsWith(prefix)) {
                return false; // 是黑名单中定义的URL类型，不适合播放
            }
        }

        // 3. 如果通过了所有检查，则认为是可以在网页中安全加载的视频页面
        return true;
    }

    /**
     * WebView回调接口
     */
    public interface WebClientCallback {
        /**
         * This is called from onPageStarted as soon as a load begins, before any title or progress
         * arrives.
         */
        void onPageStarted(WebView view, String url);

        /**
         * This is called before the visit is saved and before the popup and per-site scripts run,
         * but after the style script from generateJsCodeForUrl has been started.
         */
        void onPageFinished(WebView view, String url);

        /**
         * errorCode is either a negative WebViewClient ERROR_* code or the HTTP status 400 or 404,
         * and description matches that source.
         */
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onTitleReceived(WebView view, String title);

        void onProgressChanged(WebView view, int newProgress);

        void onShowCustomView(View view);

        void onHideCustomView();

        /**
         * This is always called on the thread that runOnUiThread below uses, once for each
         * main-frame request, including redirects the browser asks for.
         */
        void onMainFrameRequest(String url);

        /**
         * The implementation must run the runnable on the UI thread. Running it inline would call
         * onMainFrameRequest on the browser's background thread.
         */
        void runOnUiThread(Runnable runnable);
    }
}
