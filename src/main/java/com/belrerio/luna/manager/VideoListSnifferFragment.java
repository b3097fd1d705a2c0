/*
 * Loads a page in its own AgentWeb-hosted WebView for each request, waits for the page to finish,
 * reads the page's outer HTML through JavaScript, and hands it to PlayerParser on a background
 * thread to build a PlayerVideoModel. startSniff keys each session by a random UUID, attaches the
 * WebView and posts a 10-second timeout on a main-looper Handler. Success, error and timeout race
 * through markCompleted, so the listener gets at most one callback, after which the session is
 * removed and its AgentWeb destroyed. stopSniff and onDestroy cancel timers and clean up without
 * calling the listener, and onResume and onPause pass the lifecycle on to every live session's
 * AgentWeb.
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
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.databinding.FragmentVideoSnifferBinding;
import com.belrerio.luna.interfaces.OnVideoParseListener;
import com.belrerio.luna.model.PlayerVideoModel;
import com.belrerio.luna.utils.PlayerParser;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频列表嗅探Fragment
 * 
 * 功能：
 * 1. 使用AgentWeb加载网页，页面加载完成后异步解析网页内容获取视频列表
 * 2. 每次嗅探对应一个会话，由startSniff返回的请求ID标识
 * 3. 10秒超时机制，超时后回调错误
 * 
 * 用法：
 * - 开始嗅探：startSniff("完整URL", listener)
 * - 停止嗅探：stopSniff(requestId) 或 stopSniff()
 * 
 * 技术实现：
 * - 使用PlayerParser解析网页内容
 * - 使用AgentWeb执行WebView加载
 * - 通过Handler实现超时机制
 * - 返回PlayerVideoModel包含完整的视频列表信息
 */
public class VideoListSnifferFragment extends BaseFragment<FragmentVideoSnifferBinding> {
    
    /**
     * Delay in milliseconds before handleTimeout runs for a session; 10000 ms is 10 s.
     */
    private static final int SNIFF_TIMEOUT = 10000; // 10 seconds
    
    /**
     * Sessions stay here from startSniff until cleanupSession removes them, and removal is the
     * only way out, so an entry can be completed but not yet cleaned up for a short time.
     */
    private ConcurrentHashMap<String, SniffSession> activeSessions = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so timeout runnables and the fallback error path in notifyError
     * run on the UI thread whatever thread posted them.
     */
    private Handler mainHandler;
    
    /**
     * Per-request state. isCompleted is volatile and is set under the session's own monitor by
     * markCompleted, so only one of success, error or timeout goes on. parseVideoList and the
     * evaluateJavascript callback read it without the lock, only to exit early.
     */
    private static class SniffSession {
        String requestId;
        String url;
        OnVideoParseListener listener;
        volatile boolean isCompleted;
        /**
         * Kept so that notifySuccess, stopSniff and onDestroy can remove this exact runnable from
         * mainHandler.
         */
        Runnable timeoutRunnable;
        /**
         * Null until initAgentWebForSession builds it and null again after cleanupSession, so
         * every reader checks it first.
         */
        AgentWeb agentWeb;
        
        SniffSession(String requestId, String url, OnVideoParseListener listener) {
            this.requestId = requestId;
            this.url = url;
            this.listener = listener;
            this.isCompleted = false;
        }
    }
    
    @Override
    protected FragmentVideoSnifferBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentVideoSnifferBinding.inflate(inflater, container, false);
    }
    
    @Override
    protected void initData() {

    }
    
    @Override
    protected void initViews() {

    }
    
    @Override
    protected void initListener() {
    }

    /**
     * The Handler exists from construction, so startTimeoutTimer can post whatever the fragment's
     * lifecycle state is.
     */
    public VideoListSnifferFragment() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * Returns the ID at once, and results arrive later through the listener. The session goes into
     * the map before the WebView is built because a setup failure calls notifyError, which removes
     * it by ID. The timeout is still posted in that case, but it finds the session already
     * completed and does nothing.
     */
    public String startSniff(String url, OnVideoParseListener listener) {
        String requestId = UUID.randomUUID().toString();
        
        // 创建新的会话
        SniffSession session = new SniffSession(requestId, url, listener);
        activeSessions.put(requestId, session);
        
        // 初始化AgentWeb
        initAgentWebForSession(session);
        
        // 启动超时定时器
        startTimeoutTimer(session);
        
        return requestId;
    }
    
    
    /**
     * Needs an attached fragment and a created binding, because the WebView is added to
     * binding.llWebContainer with -1, -1 (MATCH_PARENT) for both sizes. Each session adds its own
     * WebView to the same container.
     */
    private void initAgentWebForSession(SniffSession session) {
        if (getActivity() == null) {
            notifyError(session, "Fragment未初始化");
            return;
        }
        
        // 创建AgentWeb实例
        session.agentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.llWebContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(createWebViewClient(session))
                .setWebChromeClient(createWebChromeClient())
                .createAgentWeb()
                .ready()
                .go(session.url);
        
        // 配置WebView设置
        if (session.agentWeb != null) {
            // WebView timers are shared by all WebViews in the process, so this restarts them in
            // case another WebView paused them and left this page's scripts stalled.
            WebView webView = session.agentWeb.getWebCreator().getWebView();
            webView.resumeTimers();
            
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            // LOAD_NO_CACHE makes the WebView fetch each page from the network instead of reusing
            // cached copies.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }
    
    /**
     * The runnable is stored on the session before it is posted, so later removeCallbacks calls
     * can match it by identity.
     */
    private void startTimeoutTimer(SniffSession session) {
        session.timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                handleTimeout(session);
            }
        };
        mainHandler.postDelayed(session.timeoutRunnable, SNIFF_TIMEOUT);
    }
    
    /**
     * Atomic test-and-set: only the first caller gets true and every later call gets false. For
     * example, if parsing finishes at 9.9 s and the timeout fires at 10 s, only the one that takes
     * the lock first delivers a callback.
     */
    private static boolean markCompleted(SniffSession session) {
        synchronized (session) {
            if (session.isCompleted) {
                return false;
            }
            session.isCompleted = true;
            return true;
        }
    }
    
    /**
     * Runs on the main thread from mainHandler. If the activity is gone, the session is still
     * marked completed, but the listener is not called.
     */
    private void handleTimeout(SniffSession session) {
        if (markCompleted(session)) {
            
            if (session.listener != null && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    session.listener.onError("嗅探超时");
                    cleanupSession(session.requestId);
                });
            }
        }
    }
    
    /**
     * May be called from the parsing worker thread. With an attached activity, the callback and
     * cleanup go through runOnUiThread. Otherwise they go through mainHandler, which still cleans
     * up when there is no listener. The timeout is not removed here: when it fires later,
     * markCompleted returns false.
     */
    private void notifyError(SniffSession session, String error) {
        if (markCompleted(session)) {
            if (session.listener != null && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    session.listener.onError(error);
                    cleanupSession(session.requestId);
                });
            } else {
                mainHandler.post(() -> {
                    if (session.listener != null) {
                        session.listener.onError(error);
                    }
                    cleanupSession(session.requestId);
                });
            }
        }
    }
    
    /**
     * The pending timeout is removed first so it cannot fire after a success. The success is
     * passed on only while an activity is attached and a listener is set.
     */
    private void notifySuccess(SniffSession session, PlayerVideoModel videoList) {
        if (markCompleted(session)) {
            
            // 取消超时定时器
            if (session.timeoutRunnable != null) {
                mainHandler.removeCallbacks(session.timeoutRunnable);
            }
            
            if (session.listener != null && getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    session.listener.onSuccess(videoList);
                    cleanupSession(session.requestId);
                });
            }
        }
    }
    
    /**
     * Called from each onPageFinished, so a redirect can start more than one read of the same
     * session. The isCompleted checks and markCompleted make sure only the first result is
     * delivered.
     */
    private void parseVideoList(SniffSession session) {
        if (session.isCompleted || session.agentWeb == null) {
            return;
        }
        
        WebView webView = session.agentWeb.getWebCreator().getWebView();
        if (webView == null) {
            notifyError(session, "WebView为空");
            return;
        }
        
        // evaluateJavascript hands back the value on the UI thread as a JSON-encoded string, so
        // the HTML arrives quoted and escaped. Unescaping and parsing move to a new thread to keep
        // the UI thread free, and any exception there becomes an error callback.
        webView.evaluateJavascript("(function() { return document.documentElement.outerHTML; })();", response -> {
            if (session.isCompleted) {
                return;
            }
            
            new Thread(() -> {
                try {
                    if (response != null && !response.isEmpty()) {
                        String htmlContent = unescapeJsString(response);
                        parseHtmlContent(session, htmlContent);
                    } else {
                        notifyError(session, "获取页面内容为空");
                    }
                } catch (Exception e) {
                    notifyError(session, e.getMessage());
                }
            }).start();
        });
    }
    
    /**
     * Runs on the worker thread. PlayerParser gets the URL the session was started with, not the
     * final URL after redirects. A null model and any exception are both reported through
     * notifyError.
     */
    private void parseHtmlContent(SniffSession session, String htmlContent) {
        if (htmlContent == null || htmlContent.isEmpty()) {
            notifyError(session, "获取页面内容为空");
            return;
        }
        
        try {
            PlayerVideoModel model = PlayerParser.parse(session.url, htmlContent);
            if (model != null) {
                notifySuccess(session, model);
            } else {
                notifyError(session, "解析失败：无有效视频列表");
            }
        } catch (Exception e) {
            notifyError(session, e.getMessage());
        }
    }
    
    private String unescapeJsString(String jsString) {
        if (jsString == null || jsString.length() < 2) {
            return jsString;
        }
        String s = jsString.substring(1, jsString.length() - 1);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash at the very end has nothing after it to decode, so it is copied as is.
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char next = s.charAt(++i);
            if (next == 'n') {
                sb.append('\n');
            } else if (next == 'r') {
                sb.append('\r');
            } else if (next == 't') {
                sb.append('\t');
            } else if (next == 'b') {
                sb.append('\b');
            } else if (next == 'f') {
                sb.append('\f');
            } else if (next == 'u' && i + 4 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                sb.append(next);
            }
        }
        return sb.toString();
    }
    
    /**
     * Cancels quietly: it sets isCompleted so that any later parse result or timeout does nothing,
     * removes the timeout and destroys the WebView, but the listener is never called. Null or
     * unknown IDs are ignored.
     */
    public void stopSniff(String requestId) {
        if (requestId != null) {
            SniffSession session = activeSessions.get(requestId);
            if (session != null) {
                session.isCompleted = true;
                if (session.timeoutRunnable != null) {
                    mainHandler.removeCallbacks(session.timeoutRunnable);
                }
                cleanupSession(requestId);
            }
        }
    }
    
    /**
     * The keySet iterator of ConcurrentHashMap allows removal while it loops, so each stopSniff
     * call can remove its entry mid-iteration without a ConcurrentModificationException.
     */
    public void stopSniff() {
        // 停止所有活跃的会话
        for (String requestId : activeSessions.keySet()) {
            stopSniff(requestId);
        }
    }
    
    /**
     * Removing from the map first means that a second call for the same ID finds null and does
     * nothing. Errors while destroying the WebView are swallowed, and agentWeb is nulled so the
     * lifecycle loops and parseVideoList skip it.
     */
    private void cleanupSession(String requestId) {
        SniffSession session = activeSessions.remove(requestId);
        if (session != null && session.agentWeb != null) {
            try {
                // 清理AgentWeb资源
                session.agentWeb.getWebLifeCycle().onDestroy();
            } catch (Throwable throwable) {
                // 忽略清理过程中的异常
            }
            session.agentWeb = null;
        }
    }
    
    /**
     * True while any entry remains, including a completed session whose cleanup has not run yet.
     */
    public boolean isSniffing() {
        return !activeSessions.isEmpty();
    }
    
    /**
     * False for null results, unknown or cleaned-up IDs, and sessions already marked completed.
     */
    public boolean isSniffing(String requestId) {
        SniffSession session = activeSessions.get(requestId);
        return session != null && !session.isCompleted;
    }
    
    /**
     * Each session gets its own client, so onPageFinished knows which session's page finished.
     */
    private WebViewClient createWebViewClient(SniffSession session) {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                parseVideoList(session);
            }
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }
    
    /**
     * Cancels alert, confirm and prompt dialogs. Returning true marks each one as handled, so no
     * dialog appears and the page is not left blocked waiting for a user.
     */
    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
            
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
            
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }
        };
    }
    
    
    // AgentWeb生命周期管理
    @Override
    public void onResume() {
        super.onResume();
        // 通知所有活跃会话的AgentWeb恢复
        for (SniffSession session : activeSessions.values()) {
            if (session.agentWeb != null) {
                // Only sessions whose AgentWeb still exists are resumed; completed sessions that
                // have been cleaned up hold null here.
                session.agentWeb.getWebLifeCycle().onResume();
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // 通知所有活跃会话的AgentWeb暂停
        for (SniffSession session : activeSessions.values()) {
            if (session.agentWeb != null) {
                session.agentWeb.getWebLifeCycle().onPause();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // 清理所有活跃会话
        for (SniffSession session : activeSessions.values()) {
            // Timeouts are removed before cleanup so none can fire after the fragment is gone.
            if (session.timeoutRunnable != null) {
                mainHandler.removeCallbacks(session.timeoutRunnable);
            }
        }
        // Listeners are not told about these sessions; each WebView is destroyed and its entry
        // removed while the loop runs.
        for (String requestId : activeSessions.keySet()) {
            cleanupSession(requestId);
        }
        activeSessions.clear();
        super.onDestroy();
    }
}
