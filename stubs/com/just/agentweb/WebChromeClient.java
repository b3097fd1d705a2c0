// Stand-in for AgentWeb's WebChromeClient base: an android.webkit.WebChromeClient that moves AgentWeb's progress indicator.
package com.just.agentweb;

import android.webkit.WebView;

public class WebChromeClient extends android.webkit.WebChromeClient {

    /** Set by AgentWeb when the client is applied to its WebView. */
    AgentWeb.IndicatorController indicatorController;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicatorController != null) {
            indicatorController.setProgress(newProgress);
        }
    }
}
