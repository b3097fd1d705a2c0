/*
 * Shows two server-loaded lists: a five-column grid of websites fetched with typeCode "home" and a
 * vertical list of quick-nav entries fetched with typeCode "quickNav". Each request runs through
 * RxUtils scheduling and result conversion, is auto-disposed at ON_DESTROY, and its onNext
 * replaces the matching adapter's whole list. Tapping a grid item opens WebViewActivity with the
 * site's address under POST_URL.
 */
package com.belrerio.luna.ui.search;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.adapter.QuickNavAdapter;
import com.belrerio.luna.adapter.WebsitesAllAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityWebsitesAllBinding;
import com.belrerio.luna.model.QuickNavModel;
import com.belrerio.luna.model.WebsitesModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.HtmlParserUtils;

import java.util.HashMap;
import java.util.Map;

public class WebsitesAllActivity extends BaseActivity<ActivityWebsitesAllBinding> {
    /**
     * Grid adapter, filled by getWebsitesAll; quickNavAdapter is filled by getQuickNav and backs
     * the vertical list.
     */
    private WebsitesAllAdapter adapter = new WebsitesAllAdapter();
    private QuickNavAdapter quickNavAdapter = new QuickNavAdapter();

    @Override
    protected ActivityWebsitesAllBinding createBinding(LayoutInflater inflater) {
        return ActivityWebsitesAllBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // Five items per row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        binding.recyclerView.setHasFixedSize(true);
        // Nested scrolling is off on both lists, so neither sends nested scroll events to a
        // scrolling parent.
        binding.recyclerView.setNestedScrollingEnabled(false);

        binding.recyclerView2.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView2.setHasFixedSize(true);
        binding.recyclerView2.setNestedScrollingEnabled(false);
        binding.recyclerView2.setAdapter(quickNavAdapter);

        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter1, View view, int position) -> {
            // The tap is acted on only when ClickUtils.isRepeatClick() returns true; otherwise
            // nothing happens.
            if (ClickUtils.isRepeatClick()) {
                WebsitesModel model = (WebsitesModel) adapter1.getItem(position);
                String url;
                if (model.getUrl().startsWith("www.")) {
                    url = "https://" + model.getUrl();
                } else {
                    url = model.getUrl();
                }
                if (HtmlParserUtils.isUrl(url)) {
                    openActivity(WebViewActivity.class, "POST_URL", url);
                } else {
                    openActivity(WebViewActivity.class, "POST_URL", model.getUrl());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The two requests are independent and can finish in either order, since each fills only
        // its own adapter.
        getWebsitesAll();

        getQuickNav();
    }

    @Override
    protected void initListener() {
        binding.txtTitle.getBack().setOnClickListener(view -> finish());
    }

    private void getWebsitesAll() {
        Map<String, String> params = new HashMap<>();
        params.put("typeCode", "home");
        // handleResultRows turns the response into a PageResult whose rows are WebsitesModel
        // items.
        HttpRequest.getApiImpl().getSearchWebsites(params)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResultRows(WebsitesModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<WebsitesModel>>() {
                    // A failed request leaves the grid as it was.
                    @Override
                    protected void onError(ApiHttpException error) {

                    }

                    @Override
                    public void onNext(PageResult<WebsitesModel> data) {
                        // setNewInstance swaps in the returned rows as the grid's full content.
                        adapter.setNewInstance(data.getRows());
                    }
                });
    }

    private void getQuickNav() {
        Map<String, String> params = new HashMap<>();
        params.put("typeCode", "quickNav");
        // Uses handleResultData2 instead of handleResultRows, but still yields a PageResult whose
        // rows fill the vertical list.
        HttpRequest.getApiImpl().getQuickNav(params)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResultData2(QuickNavModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<QuickNavModel>>() {
                    // A failed request leaves the quick-nav list unchanged.
                    @Override
                    protected void onError(ApiHttpException error) {

                    }

                    @Override
                    public void onNext(PageResult<QuickNavModel> data) {
                        quickNavAdapter.setNewInstance(data.getRows());
                    }
                });
    }
}
