/*
 * Lists the user's feedback records page by page, with pull-to-refresh and load-more. Tapping a
 * row opens FeedbackDetailActivity with that record serialized to JSON. pageNum is shared state:
 * refresh resets it to 1 and re-enables load-more, and each successful response moves it on while
 * the server total is larger than the loaded count. Page 1 replaces the adapter data, and later
 * pages are appended to it.
 */
package com.belrerio.luna.ui.mine;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrerio.luna.adapter.FeedbackHistoryAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityFeedbackHistoryBinding;
import com.belrerio.luna.model.FeedbackModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.PageResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈记录
 */
public class FeedbackHistoryActivity extends BaseActivity<ActivityFeedbackHistoryBinding> {

    /**
     * The next page to request, starting at 1; it only moves forward after a successful response.
     */
    private int pageNum = 1;
    /**
     * A fixed page size, sent as a string with every request.
     */
    private int pageSize = 10;
    private FeedbackHistoryAdapter adapter = new FeedbackHistoryAdapter();

    @Override
    protected ActivityFeedbackHistoryBinding createBinding(LayoutInflater inflater) {
        return ActivityFeedbackHistoryBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The first page is loaded once when the screen starts, with no pull needed.
        getFeedbackList();
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> finish());
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the current pageNum, which the previous response has already moved
                // forward.
                getFeedbackList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes its response replace the list rather
                // than add to it.
                pageNum = 1;
                binding.smartRefreshLayout.setEnableLoadMore(true);
                // Clears the no-more-data state left by the last page, so that load-more works
                // again.
                binding.smartRefreshLayout.setNoMoreData(false);
                getFeedbackList();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                FeedbackModel item = (FeedbackModel) baseQuickAdapter.getItem(i);
                // The record is serialized with GsonAdapter's Gson and parsed back by the detail
                // screen.
                openActivity(FeedbackDetailActivity.class, "feedbackModel", GsonAdapter.getGson().toJson(item));
            }
        });
    }

    private void getFeedbackList() {
        Map<String, String> map = new HashMap<>();
        // Values are sent as strings, for example "1" and "10".
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        HttpRequest.getApiImpl().getFeedbackList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultRows(FeedbackModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<FeedbackModel>>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        // An error only stops the spinners; pageNum is unchanged, so the next
                        // load-more retries the same page.
                        binding.smartRefreshLayout.finishRefresh();
                        binding.smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(PageResult<FeedbackModel> pageResult) {
                        binding.smartRefreshLayout.finishRefresh();
                        binding.smartRefreshLayout.finishLoadMore();
                        // Page 1 replaces all rows, which drops stale data after a refresh.
                        if (pageNum == 1) {
                            adapter.setNewInstance(pageResult.getRows());
                        } else {
                            adapter.addData(pageResult.getRows());
                        }
                        // Example: with a total of 23, pages 1 and 2 give 20 rows, fewer than 23,
                        // so pageNum becomes 3. Page 3 brings the count to 23, and load-more is
                        // turned off.
                        if (pageResult.getTotal() > adapter.getItemCount()) {
                            pageNum++;
                        } else {
                            // 没有更多数据了
                            binding.smartRefreshLayout.setEnableLoadMore(false);
                            binding.smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }
}
