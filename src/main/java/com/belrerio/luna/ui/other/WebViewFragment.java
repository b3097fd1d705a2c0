/*
 * Shows a web page or search result inside a lazily loaded fragment. Arguments become a start URL,
 * an AgentWeb-wrapped WebView is set up in initViews, and the page itself is only requested in
 * onLazyLoad. Clients built by WebViewUtils report back through WebClientCallback. Page start and
 * finish arm and cancel a 20-second timeout that redirects to an error page, and main-frame
 * requests can start video sniffing, which stores playerVideoModel and opens
 * VideoRefreshingModeActivity. A display text and an edit box swap visibility for typing a new
 * address or search term, and a keyboard-height listener restores the display text when the
 * keyboard closes.
 */
package com.belrerio.luna.ui.other;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseLazyFragment;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.databinding.FragmentWebviewBinding;
import com.belrerio.luna.dialog.DownloadDialog;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.manager.VideoListSniffer;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.model.SniffResult;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.ui.search.VideoRefreshingModeActivity;
import com.belrerio.luna.utils.ActivityUtils;
import com.belrerio.luna.utils.DownloadUtils;
import com.belrerio.luna.utils.HtmlParserUtils;
import com.belrerio.luna.utils.StringUtils;
import com.belrerio.luna.utils.ThemeUtils;
import com.belrerio.luna.utils.Utils;
import com.belrerio.luna.utils.WebViewUtils;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements WebClientCallback so the shared clients from WebViewUtils deliver title, progress,
 * page start and finish, errors, main-frame requests and full-screen views to this instance.
 */
public class WebViewFragment extends BaseLazyFragment<FragmentWebviewBinding>
        implements WebViewUtils.WebClientCallback {
    private static final String TAG = "WebViewFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreate; the two sides must use the
     * same keys.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_POST_URL = "postUrl";
    private static final String ARG_SEARCH_CONTENT = "searchContent";
    private static final String ARG_ENGINE_NAME = "engineName";
    private static final String ARG_UA_SELECT = "uaSelect";

    /**
     * Copied from the arguments in onCreate. Of the uaSelect values, only "pc" changes the WebView
     * settings.
     */
    private int position;
    private String postUrl;
    private String searchContent;
    private String engineName;
    private String uaSelect;
    
    // 使用 AgentWeb 替代原生 WebView
    private AgentWeb agentWeb;
    /**
     * Holds the latest sniff result; performSearch and a successful goBack reset it to null, and
     * the refreshing-mode button opens the activity only while it is non-null.
     */
    private PlayerVideoModel playerVideoModel = null;
    /**
     * Kept so that a new sniff or a back navigation can dispose the previous subscription;
     * AutoDispose also ends it at ON_DESTROY.
     */
    private Disposable snifferSubscribe;
    private View rootView;
    /**
     * Remembers the last keyboard state seen by the layout listener, so onKeyboardHidden runs once
     * per shown-to-hidden change and not on every layout pass.
     */
    private boolean isKeyboardShowing = false;
    
    // 页面加载超时处理
    private static final long PAGE_LOAD_TIMEOUT = 20000; // 20秒超时
    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread where the WebView
     * may be touched.
     */
    private Handler loadingTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * True from onPageStarted until onPageFinished; the timeout checks it, so a page that finished
     * just before the delay ran out is left alone.
     */
    private boolean isPageLoading = false;
    /**
     * Runs PAGE_LOAD_TIMEOUT ms after the latest onPageStarted unless onPageFinished or
     * onDestroyView removed it first.
     */
    private Runnable loadingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPageLoading) {
                if (agentWeb != null && agentWeb.getWebCreator() != null) {
                    WebView webView = agentWeb.getWebCreator().getWebView();
                    if (webView != null) {
                        // 检查当前URL是否已经是404页面，避免重复跳转
                        String currentUrl = webView.getUrl();
                        if (currentUrl == null || !currentUrl.contains("errors.pages.example/404.html")) {
                            LogUtils.w(TAG, "页面加载超时，跳转到404页面: " + currentUrl);
                            // 停止当前加载
                            webView.stopLoading();
                            // 跳转到404页面
                            webView.loadUrl("https://errors.pages.example/404.html?url=404");
                            
                            // 确保进度条隐藏
                            if (agentWeb.getIndicatorController() != null) {
                                agentWeb.getIndicatorController().setProgress(100);
                            }
                            
                            isPageLoading = false;
                        }
                    }
                }
            }
        }
    };

    /**
     * Set by the host through setOnWebViewFragmentListener; each use checks for null, so close and
     * report clicks do nothing without a host listener.
     */
    private OnWebViewFragmentListener listener;
    
    /**
     * Updated by onTitleReceived and onPageFinished and returned by getTitle.
     */
    private String title;


    // WebView 回调实例 - 使用工具类统一的实现
    private WebChromeClient myWebChromeClient;
    private WebViewClient myWebViewClient;
    /**
     * The full-screen view attached in onShowCustomView; it is non-null only while attached, which
     * lets onHideCustomView skip when nothing is shown.
     */
    private View customView;

    /**
     * Callbacks to the hosting screen; the int passed back is the position given to newInstance.
     */
    public interface OnWebViewFragmentListener {
        void onRefreshingModeChanged(int position, boolean isClean, PlayerVideoModel playerVideoModel);
        void onReportClicked(String websiteName, String currentUrl);
        void onCloseClicked();
    }

    /**
     * Passes the values in a Bundle rather than a constructor, so they survive when the system
     * re-creates the fragment.
     */
    public static WebViewFragment newInstance(int position, String postUrl, String searchContent, String engineName, String uaSelect) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_POST_URL, postUrl);
        args.putString(ARG_SEARCH_CONTENT, searchContent);
        args.putString(ARG_ENGINE_NAME, engineName);
        args.putString(ARG_UA_SELECT, uaSelect);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and position stays 0; buildLoadUrl later
        // replaces a null postUrl with the default search URL.
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION, 0);
            postUrl = getArguments().getString(ARG_POST_URL, "");
            searchContent = getArguments().getString(ARG_SEARCH_CONTENT, "");
            engineName = getArguments().getString(ARG_ENGINE_NAME, "");
            // A missing UA choice falls back to "phone", which keeps the WebView's own user-agent
            // string.
            uaSelect = getArguments().getString(ARG_UA_SELECT, "phone");
        }
    }

    @Override
    protected FragmentWebviewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        return FragmentWebviewBinding.inflate(inflater, container, false);
    }

    /**
     * Builds and configures the WebView but does not load anything: the URL only goes into
     * txtSearch here, and onLazyLoad issues the request.
     */
    @Override
    protected void initViews() {
        // 构建要加载的URL（但不立即加载，延迟加载）
        String loadUrl = buildLoadUrl();

        // 使用 WebViewUtils 创建统一的回调实现
        myWebChromeClient = WebViewUtils.createWebChromeClient(this);
        myWebViewClient = WebViewUtils.createWebViewClient(this);

        // 使用 AgentWeb 的 with() 方式创建
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.llView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(myWebViewClient)
                .setWebChromeClient(myWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(null);

        // 配置夜间模式
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Force-dark follows the app's night mode only where the WebView supports the feature;
            // elsewhere the page renders unchanged.
            boolean isDark = ThemeUtils.isNightModeEnabled();
            WebSettings webSettings = agentWeb.getAgentWebSettings().getWebSettings();
            WebSettingsCompat.setForceDark(webSettings,
                    isDark ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF);
        }

        // 恢复计时器
        WebView webView = agentWeb.getWebCreator().getWebView();
        // resumeTimers acts on every WebView in the process, undoing an earlier pauseTimers call
        // made anywhere.
        webView.resumeTimers();

        // 配置 WebView 设置
        WebSettings webSettings = webView.getSettings();
        // Desktop mode turns on pinch zoom without on-screen buttons, starts at 80% scale and
        // sends a desktop browser user-agent so sites serve their PC layout.
        if ("pc".equals(uaSelect)) {
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webView.setInitialScale(80);
            webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/93.0.4577.63 " +
                    "Safari/537.36");
        }
        // Applied in both modes. LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it has
        // expired, so revisited pages may show old content.
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // 设置下载监听器
        setupDownloadListener();

        // 获取rootView用于监听键盘
        rootView = binding.getRoot();
        // rootView has to be assigned before this call because the layout listener reads it.
        setupKeyboardListener();

        // The edit box starts with the raw search text, while the display text shows the full URL
        // until a page title replaces it.
        binding.etSearch.setText(searchContent);
        
        // 设置初始搜索框显示
        binding.txtSearch.setText(loadUrl);
    }
    
    /**
     * 构建要加载的URL
     */
    private String buildLoadUrl() {
        // The fallback is written back into postUrl, so later searches from the edit box reuse it.
        // URL-like searchContent is loaded as-is; any other text is escaped and appended, e.g.
        // "cat video" becomes postUrl followed by the escaped words.
        if (TextUtils.isEmpty(postUrl)) {
            postUrl = "https://www.baidu.com/s?wd=";
        }
        
        if (HtmlParserUtils.isUrl(searchContent)) {
            return searchContent;
        } else {
            return postUrl + StringUtils.escapeQueryValue(searchContent);
        }
    }
    
    @Override
    protected void onLazyLoad() {
        // 延迟加载URL
        String loadUrl = buildLoadUrl();
        // buildLoadUrl is called again and gives the same URL as in initViews, because postUrl was
        // already filled and searchContent is never changed.
        if (agentWeb != null && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
            agentWeb.getWebCreator().getWebView().loadUrl(loadUrl);
        }
    }

    @Override
    protected void initData() {
        // 已在 initViews 中处理
    }

    /**
     * The incognito flag is read from SharedPreferences on every resume, and before super.onResume
     * runs.
     */
    @Override
    public void onResume() {
        // 获取隐私模式状态（每次 onResume 都刷新，确保状态同步）
        App.incognitoMode = SPUtils.getInstance().getBoolean("Incognito_Mode", false);
        
        super.onResume();
        // Forwards the resume to AgentWeb's lifecycle wrapper so the WebView resumes together with
        // the fragment.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
    }

    /**
     * These clicks go to this fragment, which dispatches them by view id in onViewClicked.
     */
    @Override
    protected void initListener() {
        binding.ivClose.setOnClickListener(this);
        binding.txtRefreshingMode.setOnClickListener(this);
        binding.txtSearch.setOnClickListener(this);
        binding.txtSearch2.setOnClickListener(this);
        binding.ivReport.setOnClickListener(this);

        // 添加长按监听器，用于全选文字
        binding.etSearch.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 全选搜索框的文字
                binding.etSearch.selectAll();
                return false; // 返回 false，让系统继续处理长按事件（显示选择操作）
            }
        });

        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = binding.etSearch.getText().toString().trim();
                    // Blank input is consumed without loading anything.
                    if (TextUtils.isEmpty(searchText)) {
                        return true;
                    }
                    String searchUrl;
                    if (HtmlParserUtils.isUrl(searchText)) {
                        searchUrl = searchText;
                        loadUrl(searchUrl);
                    } else {
                        // 如果不是URL，视为搜索词，使用配置的搜索引擎
                        String baseUrl = TextUtils.isEmpty(postUrl) ? "https://www.baidu.com/s?wd=" : postUrl;
                        searchUrl = baseUrl + StringUtils.escapeQueryValue(searchText);
                        loadUrl(searchUrl);
                    }
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Close returns right after notifying the host. Report sends the current display text, which
     * is the page title once one has arrived, together with the live URL.
     */
    @Override
    protected void onViewClicked(View view){
        int id = view.getId();
        if (id == R.id.iv_close) {
            if (listener != null) {
                listener.onCloseClicked();
            }
            return;
        } else if (id == R.id.txt_refreshing_mode) {
            // Reopens the refreshing activity with the last sniffed model serialized to JSON; does
            // nothing before a sniff has delivered a result.
            if (playerVideoModel != null) {
                openActivity(VideoRefreshingModeActivity.class, "videoData", GsonAdapter.getGson().toJson(playerVideoModel));
            }
        } else if (id == R.id.txt_search) {
            showSearchInput();
        } else if (id == R.id.txt_search2) {
            performSearch();
        } else if (id == R.id.iv_report) {
            if (listener != null) {
                listener.onReportClicked(binding.txtSearch.getText().toString()
                        , getCurrentUrl());
            }
        }
    }
    
    /**
     * 显示搜索输入框，隐藏搜索文本
     */
    private void showSearchInput() {
        // Hides the display text and report icon and shows the edit box and its confirm button;
        // performSearch and onKeyboardHidden reverse this.
        binding.txtSearch.setVisibility(View.GONE);
        binding.etSearch.setVisibility(View.VISIBLE);
        binding.txtSearch2.setVisibility(View.VISIBLE);
        binding.ivReport.setVisibility(View.GONE);


        // 确保输入框获得焦点并弹出键盘
        binding.etSearch.post(new Runnable() {
            @Override
            public void run() {
                binding.etSearch.requestFocus();
                // 光标移到最后
                binding.etSearch.setSelection(binding.etSearch.getText().length());
                KeyboardUtils.showSoftInput(binding.etSearch);
            }
        });
    }
    
    /**
     * 执行搜索，显示搜索文本，隐藏输入框
     */
    private void performSearch() {
        // 清除焦点
        binding.etSearch.clearFocus();
        // Leaving the current page drops the sniffed video and hides its button, so neither
        // carries over to the new page.
        binding.txtRefreshingMode.setVisibility(View.GONE);
        playerVideoModel = null;

        binding.txtSearch.setVisibility(View.VISIBLE);
        binding.etSearch.setVisibility(View.GONE);
        binding.ivReport.setVisibility(View.VISIBLE);
        binding.txtSearch2.setVisibility(View.GONE);
        // 执行搜索
        String searchText = binding.etSearch.getText().toString().trim();
        
        // 检查是否是 www.xxx 这种格式，自动加上 https://
        if (searchText.startsWith("www.")) {
            searchText = "https://" + searchText;
        }

        // A URL is saved as a tag in full, while a search saves only the typed words and not the
        // built search URL.
        String searchUrl;
        if (HtmlParserUtils.isUrl(searchText)) {
            searchUrl = searchText;
            Utils.saveTag(searchUrl);
            loadUrl(searchUrl);
        } else {
            String baseUrl = TextUtils.isEmpty(postUrl) ? "https://www.baidu.com/s?wd=" : postUrl;
            searchUrl = baseUrl + StringUtils.escapeQueryValue(searchText);
            Utils.saveTag(searchText);
            loadUrl(searchUrl);
        }
    }
    /**
     * 加载URL
     */
    public void loadUrl(String url) {
        // Used by both search paths and by outside callers; does nothing before initViews or once
        // the WebView is gone.
        if (agentWeb != null && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
            agentWeb.getWebCreator().getWebView().loadUrl(url);
        }
    }
    /**
     * Infers the keyboard from layout: when the visible frame's bottom is more than 15% of the
     * root height above the bottom, the keyboard counts as shown. Example: root 2000 and visible
     * bottom 1200 give 800 > 300, so shown; a bottom of 1950 gives 50, so hidden.
     */
    private void setupKeyboardListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) { // 键盘显示
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                    }
                } else { // 键盘隐藏
                    // Only a change from shown to hidden calls onKeyboardHidden, so dismissing the
                    // keyboard returns to the display text even without a search.
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        onKeyboardHidden();
                    }
                }
            }
        });
    }

    /**
     * 处理键盘隐藏后的逻辑
     */
    private void onKeyboardHidden() {
        // Skips the view swap when binding is null.
        if (binding != null) {
            // 键盘隐藏时，显示搜索文本，隐藏输入框
            binding.txtSearch.setVisibility(View.VISIBLE);
            binding.etSearch.setVisibility(View.GONE);
            binding.txtSearch2.setVisibility(View.GONE);
            binding.ivReport.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置下载监听器
     */
    private void setupDownloadListener() {
        // Every download asks first through DownloadDialog; only confirm hands the URL,
        // content-disposition and length to DownloadUtils, and cancel does nothing.
        WebView webView = agentWeb.getWebCreator().getWebView();
        if (webView == null) {
            return;
        }

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogUtils.i(TAG, ":Download started: url > " + url);
                DownloadDialog dialog = new DownloadDialog();
                dialog.show(getChildFragmentManager(), "download_dialog");
                dialog.setOnClickListener(new OnConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        // getActivity() is cast to AppCompatActivity, so the host activity has to
                        // be one.
                        DownloadUtils.handleDownload((AppCompatActivity) getActivity(), url, contentDisposition, contentLength);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * 尝试打开视频刷新模式
     */
    private void tryOpenVideoRefreshingMode(String url) {
        // Runs only when the sniffer is initialized and both clean mode and switch mode are on.
        // Any running sniff is disposed first, so at most one is active and an earlier page's
        // result cannot arrive late.
        if (VideoListSniffer.getInstance().isInitialized() && BaseConfig.getInstance().getCleanMode() && BaseConfig.getInstance().getSwitchMode()) {
            if (snifferSubscribe != null && !snifferSubscribe.isDisposed()) {
                snifferSubscribe.dispose();
                snifferSubscribe = null;
            }
            snifferSubscribe = VideoListSniffer.getInstance().sniff(url)
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<SniffResult>() {
                        @Override
                        public void accept(SniffResult result) throws Throwable {
                            playerVideoModel = result.getVideoModel();
                            // If the refreshing activity is not open, the button is shown and the
                            // activity opened; if it is open, only results flagged as updates
                            // reach it through EventBus, and others change only playerVideoModel.
                            if (!ActivityUtils.getInstance().isExistActivity(VideoRefreshingModeActivity.class)) {
                                binding.txtRefreshingMode.setVisibility(View.VISIBLE);
                                openActivity(VideoRefreshingModeActivity.class, "videoData", GsonAdapter.getGson().toJson(playerVideoModel));
                            } else if (result.isUpdate()) {
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_VIDEO_DATA, playerVideoModel));
                            }
                        }
                    });
        }
    }

    // ========== WebClientCallback 回调实现 ==========

    @Override
    public void onTitleReceived(WebView view, String newTitle) {
        // Replaces the URL shown in txtSearch with the page title once it is known.
        title = newTitle;
        if (binding != null) {
            binding.txtSearch.setText(newTitle);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (agentWeb != null) {
            agentWeb.getIndicatorController().setProgress(newProgress);
        }
    }

    /**
     * Removing and then posting restarts the timer, so in a redirect chain the 20-second limit
     * counts from the latest start, not the first.
     */
    @Override
    public void onPageStarted(WebView view, String url) {
        // 页面开始加载，启动超时计时
        isPageLoading = true;
        loadingTimeoutHandler.removeCallbacks(loadingTimeoutRunnable);
        loadingTimeoutHandler.postDelayed(loadingTimeoutRunnable, PAGE_LOAD_TIMEOUT);
        LogUtils.d(TAG, "页面开始加载，启动超时计时器: " + url);
    }

    /**
     * The URL check keeps the error page from redirecting to itself if it also fails; a null
     * failingUrl leaves the current page untouched.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // 页面加载错误（404、网络错误等）
        if (failingUrl != null && !failingUrl.contains("errors.pages.example/404.html")) {
            LogUtils.e(TAG, "页面加载出错: " + errorCode + ", url: " + failingUrl);
            // 跳转到404页面
            view.loadUrl("https://errors.pages.example/404.html?url=404");
        }
    }

    /**
     * Clearing the flag and removing the callback together keep the timeout from firing for this
     * load.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // 页面加载完成，取消超时计时
        isPageLoading = false;
        loadingTimeoutHandler.removeCallbacks(loadingTimeoutRunnable);
        LogUtils.d(TAG, "页面加载完成，取消超时计时器: " + url);

        // Updates title but not txtSearch; only onTitleReceived changes the displayed text.
        if(view !=null){
            title =view.getTitle();
        }
    }

    /**
     * Only URLs that WebViewUtils accepts as video pages start sniffing.
     */
    @Override
    public void onMainFrameRequest(String url) {
        if (!WebViewUtils.isValidVideoPageUrl(url)) {
            return;
        }
        tryOpenVideoRefreshingMode(url);
    }

    /**
     * Lays the player's full-screen view over the activity's content root and keeps the screen on;
     * onHideCustomView removes the view and clears the flag.
     */
    @Override
    public void onShowCustomView(View view) {
        // 显示自定义视图（视频全屏）
        customView = view;
        if (getActivity() != null) {
            ((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(customView);
            getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onHideCustomView() {
        // 隐藏自定义视图
        if (customView != null && getActivity() != null) {
            ((ViewGroup) getActivity().findViewById(android.R.id.content)).removeView(customView);
            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            customView = null;
        }
    }

    /**
     * The action is dropped when the fragment has no activity to run it on.
     */
    @Override
    public void runOnUiThread(Runnable action) {
        // 在 UI 线程执行
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    // ========== Public 方法供外部调用 ==========

    /**
     * 获取当前URL
     */
    public String getCurrentUrl() {
        if (agentWeb != null && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
            return agentWeb.getWebCreator().getWebView().getUrl();
        }
        return postUrl;
    }

    /**
     * 获取 WebView 实例
     */
    public WebView getWebView() {
        if (agentWeb != null && agentWeb.getWebCreator() != null) {
            return agentWeb.getWebCreator().getWebView();
        }
        return null;
    }

    /**
     * 获取 AgentWeb 实例
     */
    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    /**
     * 检查是否可以后退（使用 AgentWeb 的 back() 方法）
     */
    public boolean canGoBack() {
        // This only queries the WebView history; goBack() is what navigates.
        return agentWeb != null && agentWeb.getWebCreator() != null
                && agentWeb.getWebCreator().getWebView() != null
                && agentWeb.getWebCreator().getWebView().canGoBack();
    }

    /**
     * 后退（使用 AgentWeb 的 back() 方法）
     * @return true表示已经后退
     */
    public boolean goBack() {
        // The going-back flag is set before back() so the navigation it causes is treated as a
        // back step; it is cleared only when back() did nothing, and stays set on success.
        if (agentWeb != null) {
            // 设置返回标志，防止触发新页面跳转检测
            WebViewUtils.setGoingBack(true);
            // After a successful back, the sniffed video belongs to the page left behind, so the
            // button, the model and any running sniff are cleared.
            if(agentWeb.back()){
                // 隐藏刷新视图按钮
                binding.txtRefreshingMode.setVisibility(View.GONE);
                playerVideoModel = null; // 清除视频数据
                
                // 清除视频嗅探订阅
                if(snifferSubscribe != null && !snifferSubscribe.isDisposed()){
                    snifferSubscribe.dispose();
                    snifferSubscribe = null;
                }
                return true;
            } else {
                // 如果 AgentWeb 的后退失败（比如已经在搜索首页），清除标志
                WebViewUtils.setGoingBack(false);
                return false;
            }
        }
        return false;
    }

    /**
     * 检查是否可以前进
     */
    public boolean canGoForward() {
        if (agentWeb != null && agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
            return agentWeb.getWebCreator().getWebView().canGoForward();
        }
        return false;
    }

    /**
     * 前进
     */
    public void goForward() {
        // Relies on canGoForward's null checks, so agentWeb and its WebView are non-null here.
        if (canGoForward()) {
            agentWeb.getWebCreator().getWebView().goForward();
        }
    }

    /**
     * 刷新
     */
    public void reload() {
        // Reloads through AgentWeb's URL loader; does nothing before initViews.
        if (agentWeb != null) {
            agentWeb.getUrlLoader().reload();
        }
    }

    /**
     * 获取当前的视频数据
     */
    public PlayerVideoModel getPlayerVideoModel() {
        return playerVideoModel;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取位置索引
     */
    public int getPosition() {
        return position;
    }

    /**
     * 设置监听器
     */
    public void setOnWebViewFragmentListener(OnWebViewFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * The pending timeout is removed first so it cannot act on a destroyed WebView; AgentWeb then
     * destroys the WebView and clears its cache before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        // 取消页面加载超时计时器
        loadingTimeoutHandler.removeCallbacks(loadingTimeoutRunnable);
        isPageLoading = false;
        
        // 销毁 AgentWeb
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
            agentWeb.clearWebCache();
        }
        super.onDestroyView();
    }

}
