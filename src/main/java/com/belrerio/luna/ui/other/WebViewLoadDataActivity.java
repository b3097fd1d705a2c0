/*
 * Displays an HTML string from the "data" extra in a WebView, and the title bar's back control
 * closes the screen.
 */
package com.belrerio.luna.ui.other;

import android.util.Base64;
import android.view.LayoutInflater;

import java.nio.charset.StandardCharsets;

import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityWebViewLoadDataBinding;

public class WebViewLoadDataActivity extends BaseActivity<ActivityWebViewLoadDataBinding> {
    @Override
    protected ActivityWebViewLoadDataBinding createBinding(LayoutInflater inflater) {
        return ActivityWebViewLoadDataBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        //用webview加载html字符串
        String data = getExtraString("data");
        // The HTML is passed Base64-encoded from UTF-8 bytes, so characters such as '#' or '%' and
        // non-ASCII text are not read as URL syntax.
        binding.webView.loadData(Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
    }
}
