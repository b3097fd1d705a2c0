/*
 * Loads web pages in hidden AgentWeb views inside this fragment to catch a video stream URL,
 * keeping any number of independent requests alive at once. startSniff files a SniffSession under
 * a random UUID in activeSessions, builds its AgentWeb in binding.llWebContainer, hands the
 * WebView to a ResourceSniffingHandler and arms a timeout on the main-thread Handler. A session
 * ends on a sniffed URL, on a timeout once its iframe candidate URLs are used up, on an error, or
 * on stopSniff, and the isCompleted flag is checked so that later events are not reported again.
 * Listener callbacks run on the UI thread and are followed by cleanupSession, which removes the
 * session, releases its handler and destroys its web view.
 */
package com.belrerio.luna.manager;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.belrerio.luna.App;
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.databinding.FragmentVideoSnifferBinding;
import com.belrerio.luna.interfaces.OnVideoUrlSniffedListener;
import com.belrerio.luna.utils.ResourceSniffingHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fragment 通用视频嗅探组件
 * 基于 ResourceSniffingHandler 实现视频链接嗅探
 * 支持多个并行的嗅探请求
 */
public class StreamUrlSnifferFragment extends BaseFragment<FragmentVideoSnifferBinding> {
    
    /**
     * 嗅探超时时间（毫秒）
     */
    private static final int SNIFF_TIMEOUT = 8000;
    
    /**
     * Iframe 候选 URL 嗅探超时时间（毫秒）
     */
    private static final int IFRAME_SNIFF_TIMEOUT = 10000;

    /**
     * 嗅探会话信息（用于管理多个并行请求）
     */
    private static class SniffSession {
        /**
         * Key of this session in activeSessions, returned to the caller by startSniff and accepted
         * by stopSniff.
         */
        String requestId;
        String url;
        OnVideoUrlSniffedListener listener;
        ResourceSniffingHandler resourceSniffingHandler;
        AgentWeb agentWeb;
        /**
         * The one pending timeout for this session; startTimeoutTimer removes the previous
         * runnable before storing a new one, so removeCallbacks on this field cancels whatever
         * timer is live.
         */
        Runnable timeoutRunnable;
        /**
         * Shared with the ResourceSniffingHandler through setIframeCandidateUrls and drained
         * front-first by handleTimeout; the list is synchronized, and handleTimeout also locks it
         * so its empty check and remove(0) happen as one step.
         */
        final List<String> iframeCandidateUrls = Collections.synchronizedList(new ArrayList<>());
        /**
         * Set by every ending path (sniffed URL, final timeout, error, stopSniff, cleanupSession)
         * and checked before reporting, so a session that has ended ignores further results and
         * timeouts.
         */
        boolean isCompleted;
        
        SniffSession(String requestId, String url, OnVideoUrlSniffedListener listener) {
            this.requestId = requestId;
            this.url = url;
            this.listener = listener;
            this.isCompleted = false;
        }
    }
    
    /**
     * 活跃的嗅探会话映射表（requestId -> SniffSession）
     */
    private ConcurrentHashMap<String, SniffSession> activeSessions = new ConcurrentHashMap<>();
    
    /**
     * 主线程Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected FragmentVideoSnifferBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentVideoSnifferBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        // 不在这里初始化 AgentWeb，每个会话在 startSniff() 时各自创建
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // 监听器将在 AgentWeb 创建时设置
    }

    /**
     * 为会话创建 AgentWeb 并加载页面
     */
    private void initAgentWebForSession(SniffSession session) {
        // Without an attached activity no AgentWeb can be built, so the session fails at once;
        // startSniff still arms a timer afterwards, but handleTimeout then finds isCompleted
        // already set and does nothing.
        if (getActivity() == null) {
            notifyError(session, "Fragment未初始化");
            return;
        }

        // 设置 WebView
        session.agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.llWebContainer, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(createWebViewClient())
                .setWebChromeClient(createWebChromeClient())
                .createAgentWeb()
                .ready()
                .go(session.url);

        // 配置 WebView 设置
        if (session.agentWeb != null) {
            // go(session.url) has already started the load, so these settings apply to a page in
            // flight; LOAD_NO_CACHE makes each session fetch from the network rather than reuse
            // cached responses.
            WebView webView = session.agentWeb.getWebCreator().getWebView();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // 启动资源嗅探
            startResourceSniffing(session, webView);
        }
    }

    /**
     * 启动资源嗅探
     */
    private void startResourceSniffing(SniffSession session, WebView webView) {
        // Each session gets its own handler built from its page URL, with the matching rule taken
        // from the shared App.sniffMatchRule.
        session.resourceSniffingHandler = new ResourceSniffingHandler(session.url);
        session.resourceSniffingHandler.setRegex(App.sniffMatchRule);
        session.resourceSniffingHandler.setCallback(new ResourceSniffingHandler.BaiduCookieHandlerCallback() {
            @Override
            public boolean resource(String videoUrl) {
                // Only the first URL is accepted: it marks the session done, stops the handler and
                // cancels the timer before reporting, and the return value tells the handler
                // whether the URL was taken (true) or arrived after the session ended (false).
                if (!session.isCompleted) {
                    session.isCompleted = true;
                    
                    // 停止资源嗅探
                    if (session.resourceSniffingHandler != null) {
                        session.resourceSniffingHandler.release();
                    }
                    
                    // 取消超时callback
                    if (session.timeoutRunnable != null) {
                        mainHandler.removeCallbacks(session.timeoutRunnable);
                    }
                    
                    // 回调结果
                    if (session.listener != null && getActivity() != null) {
                        // Reporting and cleanup are paired in one UI-thread task, so the listener
                        // hears of the URL before the web view is destroyed.
                        getActivity().runOnUiThread(() -> {
                            session.listener.onVideoUrlSniffed(videoUrl);
                            cleanupSession(session.requestId);
                        });
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void cookie(String cookies) {
                // 不需要处理 Cookie
            }
        });
        // The candidate list is attached before run starts the handler on the WebView; it is the
        // same list handleTimeout later drains.
        session.resourceSniffingHandler.setIframeCandidateUrls(session.iframeCandidateUrls);
        session.resourceSniffingHandler.run(webView);
    }

    /**
     * 启动超时计时器
     */
    private void startTimeoutTimer(SniffSession session) {
        startTimeoutTimer(session, SNIFF_TIMEOUT);
    }
    
    /**
     * 启动超时计时器（自定义超时时间）
     */
    private void startTimeoutTimer(SniffSession session, int timeoutMs) {
        // Removing the old runnable first keeps at most one timer per session pending;
        // handleTimeout re-arms through here for each iframe candidate.
        if (session.timeoutRunnable != null) {
            mainHandler.removeCallbacks(session.timeoutRunnable);
        }
        session.timeoutRunnable = () -> handleTimeout(session);
        mainHandler.postDelayed(session.timeoutRunnable, timeoutMs);
    }
    
    /**
     * 处理超时事件
     */
    private void handleTimeout(SniffSession session) {
        // A timeout moves on to the next iframe candidate instead of failing while any remain.
        // Example: the default 8000 ms timer and two queued candidates give 8000 ms for the page,
        // then 10000 ms for each candidate, so onSniffTimeout fires after up to 28000 ms if
        // nothing matches.
        if (!session.isCompleted) {
            // 尝试切换到下一个 iframe 候选 URL
            String nextCandidateUrl = null;
            synchronized (session.iframeCandidateUrls) {
                if (!session.iframeCandidateUrls.isEmpty()) {
                    nextCandidateUrl = session.iframeCandidateUrls.remove(0);
                }
            }
            
            // If the AgentWeb is gone, the activity is detached or the WebView is null, the popped
            // candidate is dropped and the session times out below.
            if (nextCandidateUrl != null && session.agentWeb != null && getActivity() != null) {
                // 加载下一个候选 URL
                WebView webView = session.agentWeb.getWebCreator().getWebView();
                if (webView != null) {
                    webView.loadUrl(nextCandidateUrl);
                    // 使用更长的超时时间用于加载 iframe URL
                    startTimeoutTimer(session, IFRAME_SNIFF_TIMEOUT);
                    return;
                }
            }
            
            // 没有更多候选 iframe URL，该会话嗅探超时（其他会话不受影响）
            session.isCompleted = true;
            
            // 回调超时
            if (session.listener != null && getActivity() != null) {
                // The timeout is reported and the session cleaned up together on the UI thread, as
                // in the success path.
                getActivity().runOnUiThread(() -> {
                    session.listener.onSniffTimeout();
                    cleanupSession(session.requestId);
                });
            }
        }
    }
    
    /**
     * 通知错误
     */
    private void notifyError(SniffSession session, String error) {
        // Unlike the success and timeout paths, errors are still delivered when the activity is
        // gone: the else branch posts to mainHandler, which is how an unattached fragment in
        // initAgentWebForSession reports and removes its session.
        if (!session.isCompleted) {
            session.isCompleted = true;
            if (session.listener != null && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    session.listener.onSniffError(error);
                    cleanupSession(session.requestId);
                });
            } else {
                mainHandler.post(() -> {
                    if (session.listener != null) {
                        session.listener.onSniffError(error);
                    }
                    cleanupSession(session.requestId);
                });
            }
        }
    }

    /**
     * 停止嗅探（通过 requestId）
     */
    public void stopSniff(String requestId) {
        // A null id is ignored up front because ConcurrentHashMap.get rejects null keys with a
        // NullPointerException.
        if (requestId == null) {
            return;
        }
        
        // Unknown or already removed ids do nothing, and stopping never calls the listener.
        SniffSession session = activeSessions.get(requestId);
        if (session != null) {
            session.isCompleted = true;
            
            // 取消超时回调
            if (session.timeoutRunnable != null) {
                mainHandler.removeCallbacks(session.timeoutRunnable);
            }
            
            // 清理会话
            cleanupSession(requestId);
        }
    }
    
    /**
     * 停止所有嗅探会话
     */
    public void stopSniff() {
        // Iterating the ConcurrentHashMap key set while stopSniff removes entries is allowed; the
        // iteration is weakly consistent rather than failing fast.
        for (String requestId : activeSessions.keySet()) {
            stopSniff(requestId);
        }
    }
    
    /**
     * 清理嗅探会话资源
     */
    private void cleanupSession(String requestId) {
        // Removing first makes the release work run once per session: a cleanup posted by a
        // listener callback after stopSniff has already run finds nothing and returns.
        SniffSession session = activeSessions.remove(requestId);
        if (session == null) {
            return;
        }

        // 标记为完成，防止后续回调
        session.isCompleted = true;

        if (session.resourceSniffingHandler != null) {
            session.resourceSniffingHandler.release();
            session.resourceSniffingHandler = null;
        }

        if (session.agentWeb != null) {
            // WebView teardown belongs on the main looper, so destruction runs inline there and is
            // posted otherwise; the field is cleared first so later code checking session.agentWeb
            // sees it gone.
            AgentWeb webToDestroy = session.agentWeb;
            session.agentWeb = null; // 立即置空，避免其他地方还在使用

            // 检查当前线程，如果不是UI线程则post到主线程
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                // 已经在UI线程，直接销毁
                destroyAgentWeb(webToDestroy);
            } else {
                // 不在UI线程，post到主线程
                mainHandler.post(() -> destroyAgentWeb(webToDestroy));
            }
        }
    }
    
    /**
     * 安全销毁 AgentWeb
     */
    private void destroyAgentWeb(AgentWeb agentWeb) {
        if (agentWeb != null) {
            try {
                // Any failure while destroying is swallowed so it cannot propagate to the caller,
                // including the cleanup loop in onDestroy.
                agentWeb.getWebLifeCycle().onDestroy();
            } catch (Throwable e) {
                // 忽略释放时的异常
            }
        }
    }

    /**
     * 是否正在嗅探
     */
    public boolean isSniffing() {
        // True while any session is in the map, including one already completed whose UI-thread
        // cleanup has not run yet.
        return !activeSessions.isEmpty();
    }
    
    /**
     * 是否正在嗅探指定的请求
     */
    public boolean isSniffing(String requestId) {
        // Stricter than isSniffing(): the session must both exist and not be completed; requestId
        // must not be null, since the map rejects null keys.
        SniffSession session = activeSessions.get(requestId);
        return session != null && !session.isCompleted;
    }

    /**
     * 创建 WebViewClient（用于处理页面加载等）
     */
    private WebViewClient createWebViewClient() {
        // Both overrides only delegate to the base AgentWeb client, so page loading and navigation
        // keep the library's default behavior.
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    /**
     * 创建 WebChromeClient（用于处理JS弹窗等）
     */
    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // JavaScript dialogs in the hidden page are cancelled and reported as handled
                // (true), so no dialog is shown and the page script gets a cancel answer instead
                // of waiting.
                result.cancel(); // 取消JS弹窗
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel(); // 取消JS确认弹窗
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel(); // 取消JS提示弹窗
                return true;
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复所有 AgentWeb
        for (SniffSession session : activeSessions.values()) {
            // Lifecycle events are forwarded to the web view of each session still in the map.
            if (session.agentWeb != null) {
                session.agentWeb.getWebLifeCycle().onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停所有 AgentWeb
        for (SniffSession session : activeSessions.values()) {
            if (session.agentWeb != null) {
                session.agentWeb.getWebLifeCycle().onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // 清理所有超时回调
        for (SniffSession session : activeSessions.values()) {
            // Timers are removed before cleanup so none fires handleTimeout against a session
            // being torn down.
            if (session.timeoutRunnable != null) {
                mainHandler.removeCallbacks(session.timeoutRunnable);
            }
        }
        
        // 清理所有会话
        for (String requestId : activeSessions.keySet()) {
            cleanupSession(requestId);
        }
        activeSessions.clear();
        
        super.onDestroy();
    }
    
    /**
     * 发起视频链接嗅探请求
     * 支持多个并行请求，每个请求独立管理
     * 
     * @param url 需要嗅探视频链接的网页地址
     * @param listener 回调监听器
     * @return requestId 请求ID，用于取消嗅探
     */
    public String startSniff(String url, OnVideoUrlSniffedListener listener) {
        // Convenience overload with the 8000 ms default window.
        return startSniff(url, listener, SNIFF_TIMEOUT);
    }

    public String startSniff(String url, OnVideoUrlSniffedListener listener, int timeoutMs) {
        // 生成唯一的请求ID
        String requestId = UUID.randomUUID().toString();
        
        // 创建新的嗅探会话
        SniffSession session = new SniffSession(requestId, url, listener);
        // The session is stored before its AgentWeb is built, so an immediate notifyError can
        // still find and remove it through cleanupSession.
        activeSessions.put(requestId, session);
        
        // 为该会话创建 AgentWeb
        initAgentWebForSession(session);
        
        // 启动超时计时器
        startTimeoutTimer(session, timeoutMs);
        
        return requestId;
    }
}
