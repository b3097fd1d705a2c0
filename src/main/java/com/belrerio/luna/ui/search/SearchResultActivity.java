/*
 * Shows a web page in an AgentWeb view under a search bar, starting from the URL passed in the
 * intent and keeping the typed keyword for the page's scripts. A WebViewClient records the current
 * page URL, arms a 20-second main-thread timeout on each page start, and sends main-frame failures
 * and 404/400 responses to the portal's error page, skipping that page itself so it never
 * redirects to itself. Scripts reach the activity through the "android" bridge: getParams returns
 * the keyword, plus the token and device id only while the current page's host equals the portal's
 * host, and jsCallMethod routes into jsPullUpMethod, which loads a link taken from JSON. Each
 * http(s) navigation also fetches that URL in the background to show or hide a refreshing-mode
 * label. initViews must build agentWeb before initData, the click handlers or the lifecycle
 * overrides use it, since most of them do not check it for null.
 */
package com.belrerio.luna.ui.search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.blankj.utilcode.util.LogUtils;
import com.just.agentweb.AgentWeb;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.database.dao.WindowInfoDao;
import com.belrerio.luna.databinding.ActivitySearchResultBinding;
import com.belrerio.luna.dialog.UserToolDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.JsInterfaceListener;
import com.belrerio.luna.request.CallBackUtil;
import com.belrerio.luna.request.RequestManager;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.utils.ActivityUtils;
import com.belrerio.luna.utils.ThemeUtils;

import java.net.URISyntaxException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity<ActivitySearchResultBinding> implements JsInterfaceListener {

    private AgentWeb agentWeb;
    /**
     * Starting URL, replaced in initViews by the intent extra, then overwritten by
     * shouldOverrideUrlLoading with the last http(s) URL clicked; the search button reloads
     * whatever it holds at that moment.
     */
    private String POST_URL = "http://api.videoportal.example/";
    private String keyWord;
    // The portal's host, and the page now shown: only the portal's own pages get the account's token.
    private String portalHost;
    /**
     * Volatile because it is written on the main thread in onPageStarted but read in getParams,
     * which WebView calls on its JavaScript bridge thread rather than the UI thread.
     */
    private volatile String pageUrl;

    // 页面加载超时检测
    private Handler loadingTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * 20000 ms is 20 seconds from onPageStarted; a finish before then cancels the check.
     */
    private static final long PAGE_LOAD_TIMEOUT = 20000; // 20秒超时
    /**
     * Set true in onPageStarted and false on finish, on timeout and in onDestroy; the timeout
     * runnable acts only while it is true.
     */
    private boolean isPageLoading = false;
    private Runnable loadingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper, so it can touch the WebView directly; it does nothing if
            // the page finished or agentWeb was never built.
            if (isPageLoading && agentWeb != null && agentWeb.getWebCreator() != null) {
                WebView webView = agentWeb.getWebCreator().getWebView();
                if (webView != null) {
                    String currentUrl = webView.getUrl();
                    // 检查是否已经是404页面，避免递归
                    if (currentUrl == null || !currentUrl.contains("so.videoportal.example/404.html")) {
                        LogUtils.w("SearchResultActivity", "页面加载超时，跳转到404页面: " + currentUrl);
                        webView.stopLoading();
                        // Loading the error page fires onPageStarted again, which arms a fresh
                        // timeout; the contains check above keeps a slow error page from reloading
                        // itself in a loop.
                        webView.loadUrl("https://so.videoportal.example/404.html?url=404");
                        // 隐藏进度条
                        if (agentWeb.getIndicatorController() != null) {
                            agentWeb.getIndicatorController().setProgress(100);
                        }
                        // Cleared here so this run cannot act twice before the error page's own
                        // onPageStarted sets it again.
                        isPageLoading = false;
                    }
                }
            }
        }
    };


    @Override
    protected ActivitySearchResultBinding createBinding(LayoutInflater inflater) {
        return ActivitySearchResultBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        //动态适配状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",  "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        ((ActivitySearchResultBinding) binding).llSearch.setPadding(((ActivitySearchResultBinding) binding).llSearch.getPaddingLeft(),statusBarHeight,
                ((ActivitySearchResultBinding) binding).llSearch.getPaddingRight(),((ActivitySearchResultBinding) binding).llSearch.getPaddingBottom());

        POST_URL = getExtraString("POST_URL");
        if (TextUtils.isEmpty(POST_URL)|| !(POST_URL.startsWith("http") || POST_URL.startsWith("https"))) {
            POST_URL = "http://api.videoportal.example/";
        }
        // Only the host part is kept; getParams compares each page's host with it to decide
        // whether to expose the token and device id.
        portalHost = Uri.parse(POST_URL).getHost();
        // Seeded so getParams has a URL to parse if a script calls it before the first
        // onPageStarted.
        pageUrl = POST_URL;
        keyWord = getExtraString("keyWord");

        //初始化agentWeb
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(((ActivitySearchResultBinding) binding).llView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(POST_URL);

        // Force-dark follows the app's night-mode flag on each start, and is left unset where the
        // WebView lacks the feature.
        WebSettings webSetting = agentWeb.getAgentWebSettings().getWebSettings();
        // 根据夜间模式设置网页深色模式
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (ThemeUtils.isNightModeEnabled()) {
                WebSettingsCompat.setForceDark(webSetting, WebSettingsCompat.FORCE_DARK_ON);
            } else {
                WebSettingsCompat.setForceDark(webSetting, WebSettingsCompat.FORCE_DARK_OFF);
            }
        }
        // JavaScript must be on for the page to call the "android" bridge added below.
        webSetting.setJavaScriptEnabled(true);

        //将交互的对象传递给js
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(this));
        ((ActivitySearchResultBinding) binding).etSearch.setText(keyWord);

        // setWebViewClient replaces any client already on the view, so page start, finish and
        // error events reach only these overrides.
        agentWeb.getWebCreator().getWebView().setWebViewClient(new WebViewClient() {
            // 页面开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Tracks every main-frame navigation, so the host check in getParams follows the
                // page the user is actually on.
                pageUrl = url;
                isPageLoading = true;
                // 取消之前的超时检测
                loadingTimeoutHandler.removeCallbacks(loadingTimeoutRunnable);
                // 启动超时检测
                loadingTimeoutHandler.postDelayed(loadingTimeoutRunnable, PAGE_LOAD_TIMEOUT);
            }

            // 页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageLoading = false;
                // 取消超时检测
                loadingTimeoutHandler.removeCallbacks(loadingTimeoutRunnable);
            }

            // 页面加载错误
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Older error callback signature; any failure outside the error page sends the
                // view to it.
                if (failingUrl != null && !failingUrl.contains("so.videoportal.example/404.html")) {
                    LogUtils.e("SearchResultActivity", "页面加载出错: " + errorCode + ", url: " + failingUrl);
                    // 跳转到404页面
                    view.loadUrl("https://so.videoportal.example/404.html?url=404");
                }
            }

            // 页面加载错误（仅主框架）
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource failures such as a missing image are ignored; only the main
                // document sends the user to the error page.
                if (request.isForMainFrame()) {
                    String failingUrl = request.getUrl().toString();
                    if (failingUrl != null && !failingUrl.contains("so.videoportal.example/404.html")) {
                        LogUtils.e("SearchResultActivity", "页面加载出错: " + error.getErrorCode() + ", url: " + failingUrl);
                        // 跳转到404页面
                        view.loadUrl("https://so.videoportal.example/404.html?url=404");
                    }
                }
            }

            // 处理HTTP错误（404、400）
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    int statusCode = errorResponse.getStatusCode();
                    // Only 404 and 400 redirect; other HTTP statuses, e.g. 500, leave the server's
                    // own page shown.
                    if (statusCode == 404 || statusCode == 400) {
                        String url = request.getUrl().toString();
                        if (url != null && !url.contains("so.videoportal.example/404.html")) {
                            view.loadUrl("https://so.videoportal.example/404.html?url=404");
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web URLs are recorded and checked in the background, then handed to super, which
                // returns false so the WebView loads them itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    //如果是网络Url则优先加载
                    POST_URL = url;
                    containsImmediatePlay();
                } else {
                    Intent intent = null;
                    try {
                        intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // Non-web URLs always return true, so the WebView never tries to load them,
                    // whether an app handled the intent, none was found, or parsing failed and
                    // intent stayed null.
                    try {
                        if (intent != null) {
                            view.getContext().startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e) {
                        return true;
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        ((ActivitySearchResultBinding) binding).txtWindow.setText(String.valueOf(new WindowInfoDao().count()));
        // The clear icon starts visible when a keyword was passed in; the watcher below keeps it
        // in step with later edits.
        if (!TextUtils.isEmpty(((ActivitySearchResultBinding) binding).etSearch.getText()))
            ((ActivitySearchResultBinding) binding).ivClear.setVisibility(View.VISIBLE);
        ((ActivitySearchResultBinding) binding).etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    ((ActivitySearchResultBinding) binding).ivClear.setVisibility(View.VISIBLE);
                } else {
                    ((ActivitySearchResultBinding) binding).ivClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Runs the marker check for the starting URL, since no click has set POST_URL yet.
        containsImmediatePlay();
    }

    @Override
    protected void initListener() {
        ((ActivitySearchResultBinding) binding).ivClose.setOnClickListener(this);
        ((ActivitySearchResultBinding) binding).ivMore.setOnClickListener(this);
        ((ActivitySearchResultBinding) binding).ivGoHome.setOnClickListener(this);
        ((ActivitySearchResultBinding) binding).ivRefresh.setOnClickListener(this);
        ((ActivitySearchResultBinding) binding).ivRetreat.setOnClickListener(this);
        ((ActivitySearchResultBinding) binding).ivForward.setOnClickListener(this);
        ((ActivitySearchResultBinding) binding).txtSearch.setOnClickListener(this);
        ((ActivitySearchResultBinding) binding).ivClear.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.iv_clear:
                ((ActivitySearchResultBinding) binding).etSearch.setText("");
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_more:
                new UserToolDialog().show(getSupportFragmentManager(), "userToolDialog");
                break;
            case R.id.iv_go_home:
                ActivityUtils.getInstance().finishAllRemoveActivity(MainActivity.class);
                // The event is posted after the activity-stack call, so subscribers get it only
                // once that call returns.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.changer_main_to_search));
                break;
            case R.id.iv_refresh:
                agentWeb.getUrlLoader().reload();
                break;
            case R.id.iv_retreat:
                onBackPressed();
                break;
            case R.id.iv_forward:
                WebView webViewForward = agentWeb.getWebCreator().getWebView();
                if (webViewForward != null && webViewForward.canGoForward()) {
                    webViewForward.goForward();
                }
                break;
            case R.id.txt_search:
                // The page reads the new keyword through getParams after the reload; the URL
                // itself is not changed by the search text.
                keyWord = ((ActivitySearchResultBinding) binding).etSearch.getText().toString();
                agentWeb.getWebCreator().getWebView().loadUrl(POST_URL);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // agentWeb.back() returns true when it consumed the press, e.g. by stepping back in web
        // history; only otherwise does the activity close.
        if (agentWeb != null && agentWeb.back()) {

        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 类用法：交互类对象定义，js可以调用到该类中具体方法
     */
    public class AndroidInterface {
        /**
         * Holds the activity itself, passed in initViews, so bridge calls land in jsPullUpMethod.
         */
        private JsInterfaceListener jsInterface;

        public AndroidInterface(JsInterfaceListener CallJsInterface) {
            this.jsInterface = CallJsInterface;
        }

        /**
         * @param method 操作方法
         * @param value  要传递的值
         */
        @JavascriptInterface //供js调用
        public void jsCallMethod(String method, String value) {
            jsInterface.jsPullUpMethod(method, value);
        }

        @JavascriptInterface //供js调用
        public String getParams() {
            JSONObject resultJson = new JSONObject();

            // TextUtils.equals treats two nulls as equal; a page on any other host gets "" for
            // both token and device_id.
            boolean portal = TextUtils.equals(Uri.parse(pageUrl).getHost(), portalHost);
            try {
                resultJson.put("keyword", keyWord);
                // An unset token is sent as "" rather than null, so the JSON always carries the
                // key.
                resultJson.put("token", !portal || TextUtils.isEmpty(BaseConfig.getInstance().getToken()) ? "" : BaseConfig.getInstance().getToken());
                resultJson.put("device_id", portal ? App.deviceId : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }

    }

    @Override
    public void jsPullUpMethod(String method, String value) {
        try {
            // Expects method to be JSON shaped like {"baseInfo":{"url":"..."}}; value is only
            // logged.
            JSONObject jsonObject = new JSONObject(method);
            JSONObject jsonObject1 = jsonObject.optJSONObject("baseInfo");
            String link = jsonObject1.optString("url");
            // Bridge calls arrive off the UI thread, and the WebView may only be driven from it,
            // hence runOnUiThread.
            runOnUiThread(
                    () -> agentWeb.getWebCreator().getWebView().loadUrl(link)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("@@@@@@@@@@@@@@@@@:" + value + "  " + method);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; only keys it does not consume reach the default handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // Resumes the web view's timers and media along with the activity.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the web view first so page scripts and media stop while the activity is hidden.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 清理超时检测
        loadingTimeoutHandler.removeCallbacks(loadingTimeoutRunnable);
        isPageLoading = false;
        
        // Tears down the web view before the EventBus unregister, so a late refresh event could
        // still reach a destroyed view in between.
        agentWeb.getWebLifeCycle().onDestroy();
        EventBus.getDefault().unregister(this);
        agentWeb.clearWebCache();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(MessageEvent event) {
        // Only a page refresh is handled; every other event type is ignored.
        switch (event.getEventType()) {
            case MessageEvent.UPDATE_REFRESH_PAGE:
                agentWeb.getUrlLoader().reload();
                break;
        }
    }

    private void containsImmediatePlay() {
        // Skips the request when POST_URL does not start with "http".
        if (!(POST_URL.startsWith("http") || POST_URL.startsWith("https"))) return;
        // Fetches the page body asynchronously; on failure nothing happens and the label keeps its
        // last state.
        RequestManager.okHttpGet(POST_URL, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                LogUtils.e(response);
                // Skips the update when the activity is finishing, so a slow response does not
                // touch views of a closing screen.
                if (!isFinishing()) {
                    // The label appears only when the raw page body contains the marker text, and
                    // is hidden otherwise.
                    if (response.contains("maccms"))
                        ((ActivitySearchResultBinding) binding).txtRefreshingMode.setVisibility(View.VISIBLE);
                    else
                        ((ActivitySearchResultBinding) binding).txtRefreshingMode.setVisibility(View.GONE);
                }
            }
        });
    }

}
