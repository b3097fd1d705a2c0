package com.belrerio.luna.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.belrerio.luna.AppTestBase;
import com.belrerio.luna.R;
import com.belrerio.luna.ui.MainActivity;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.ui.other.WebViewFragment;

/** The Mine tab and the screens it leads to, reached as a new user does. */
public abstract class MineTestBase extends AppTestBase {

    /** The Mine tab's first recommended site (示例影视) opened in the browser, its title received. */
    protected static WebViewFragment browseFirstSite(MainActivity main) {
        View site = mineTab(main).requireView().findViewById(R.id.ll_jkd);
        runUntil(() -> site.getTag() != null);
        click(site);
        WebViewFragment page = page(open(main, WebViewActivity.class), 0);
        WebView web = page.getWebView();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "示例影视");
        return page;
    }

    /** The value a Settings row shows on its right. */
    protected static String right(Activity screen, int row) {
        return text(screen.findViewById(row).findViewById(R.id.txt_right));
    }
}
