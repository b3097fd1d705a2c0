/*
 * Shows the user's saved bookmarks as a paged list, opens a bookmark in WebViewActivity, and
 * supports deleting chosen bookmarks or all loaded ones. getCollectUrlList is the single loader:
 * initData, pull-to-refresh, load-more and a successful delete all call it, with pageNum and the
 * refresh layout's load-more flags deciding which page is fetched. Edit mode is held in isShow and
 * copied into every model's show flag, with the bottom bar cvBottom visible only while it is on.
 * Selection lives on the models themselves, so selectAll, isAllSelected, deleteSelected and
 * clearSelected all read and write the same bookmarkModels list.
 */
package com.belrerio.luna.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.BookmarkAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityBookmarkBinding;
import com.belrerio.luna.dialog.DeleteDialog;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.model.BookmarkModel;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.network.model.NetResponse;
import com.belrerio.luna.network.model.PageResult;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkActivity extends BaseActivity<ActivityBookmarkBinding> {
    /**
     * 适配器
     */
    private BookmarkAdapter adapter = new BookmarkAdapter();
    /**
     * Page number of the next request; it is reset to 1 before a full reload and only advanced
     * after a page arrives while the server reports more rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Rows loaded so far; it is replaced with the first page's rows on each page-1 load, and all
     * selection and delete logic reads it.
     */
    private List<BookmarkModel> bookmarkModels = new ArrayList<>();
    /**
     * Edit-mode flag; it is copied into each model's show flag, including rows that arrive later,
     * so newly loaded items match the current mode.
     */
    private boolean isShow = false;

    @Override
    protected ActivityBookmarkBinding createBinding(LayoutInflater inflater) {
        return ActivityBookmarkBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                getCollectUrlList();
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                // A refresh restarts from page 1 and turns load-more back on, because an earlier
                // load may have turned it off at the last page.
                pageNum = 1;
                binding.smartRefreshLayout.setEnableLoadMore(true);
                binding.smartRefreshLayout.setNoMoreData(false);
                getCollectUrlList();
            }
        });

        adapter.addChildClickViewIds(R.id.checkbox);
        // The row's checkbox toggles that item's selection in any mode, but it leaves the bottom
        // select-all icon unchanged.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            BookmarkModel bookmark = (BookmarkModel) adapter.getItem(position);
            if (bookmark.isSelect()) {
                bookmark.setSelect(false);
            } else {
                bookmark.setSelect(true);
            }
            adapter.notifyItemChanged(position);
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the bookmark only outside edit mode and when ClickUtils.isRepeatClick() is
            // true. Only clicks in edit mode toggle selection.
            if (!isShow) {
                if (ClickUtils.isRepeatClick()) {
                    BookmarkModel bookmark = (BookmarkModel) adapter.getItem(position);
                    openActivity(WebViewActivity.class, "POST_URL", bookmark.getCollectUrl());
                }
                return;
            }
            BookmarkModel bookmark = (BookmarkModel) adapter.getItem(position);
            if (bookmark.isSelect()) {
                bookmark.setSelect(false);
                binding.checkbox.setImageResource(R.drawable.icon_unselect);
            } else {
                bookmark.setSelect(true);
                // After selecting, the select-all icon is turned on only when this makes every
                // loaded row selected.
                binding.checkbox.setImageResource(isAllSelected() ? R.drawable.icon_select : R.drawable.icon_unselect);
            }
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    protected void initData() {
        getCollectUrlList();
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> finish());
        // Toggles edit mode, using cvBottom's visibility as the current state. Leaving it also
        // clears every selection, so entering it again always starts with nothing selected;
        // notifyDataSetChanged redraws every row with the new show flag.
        binding.titleBar.getRightTextButton().setOnClickListener(view -> {
            if (binding.cvBottom.getVisibility() == View.VISIBLE) {
                binding.cvBottom.setVisibility(View.GONE);
                for (BookmarkModel bookmarkModel : bookmarkModels) {
                    bookmarkModel.setShow(false);
                    bookmarkModel.setSelect(false);
                }
                isShow = false;
            } else {
                isShow = true;
                binding.cvBottom.setVisibility(View.VISIBLE);
                for (BookmarkModel bookmarkModel : bookmarkModels) {
                    bookmarkModel.setShow(true);
                }
            }
            adapter.notifyDataSetChanged();
        });
        binding.txtAll.setOnClickListener(this);
        binding.txtClear.setOnClickListener(this);
        binding.txtDelete.setOnClickListener(this);
        binding.checkbox.setOnClickListener(this);
    }

    /**
     * Requests page pageNum with pageSize rows, as string query values, and maps the response into
     * a PageResult of BookmarkModel. The subscription is disposed at ON_DESTROY, so no callback
     * touches the views after the activity is destroyed.
     */
    private void getCollectUrlList() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        HttpRequest.getApiImpl().getCollectUrlList(params).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultRows(BookmarkModel.class))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new HttpSubscriber<PageResult<BookmarkModel>>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        // On failure only the spinners are stopped; pageNum is left as it was, so
                        // the next pull or load-more asks for the same page again.
                        binding.smartRefreshLayout.finishRefresh();
                        binding.smartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onNext(PageResult<BookmarkModel> bookmarkModelPageResult) {
                        binding.smartRefreshLayout.finishRefresh();
                        binding.smartRefreshLayout.finishLoadMore();
                        for (BookmarkModel bookmarkModel : bookmarkModelPageResult.getRows()) {
                            bookmarkModel.setShow(isShow);
                        }
                        // Page 1 replaces the whole list, and both bookmarkModels and the adapter
                        // are given getRows(); any later page is appended.
                        if (pageNum == 1) {
                            bookmarkModels.clear();
                            bookmarkModels = bookmarkModelPageResult.getRows();
                            adapter.setNewInstance(bookmarkModelPageResult.getRows());
                        } else {
                            // bookmarkModels is the adapter's data list, so adding to the adapter fills both
                            adapter.addData(bookmarkModelPageResult.getRows());
                        }

                        // Example with total 25 and pageSize 10: after page 1 the adapter holds 10
                        // rows, so pageNum becomes 2; after page 2 it holds 20, so pageNum becomes
                        // 3; after page 3 it holds 25, which is not greater than 25, so load-more
                        // is turned off and the no-more-data footer is shown.
                        if (bookmarkModelPageResult.getTotal() > adapter.getItemCount()) {
                            pageNum++;
                        } else {
                            binding.smartRefreshLayout.setEnableLoadMore(false);
                            binding.smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            // The bottom checkbox and the "all" text both toggle select-all.
            case R.id.checkbox:
            case R.id.txt_all:
                selectAll();
                break;
            case R.id.txt_clear:
                clearSelected();
                break;
            case R.id.txt_delete:
                deleteSelected();
                break;
        }
    }

    /**
     * Collects the selected loaded bookmarks and asks for confirmation before deleting them. The
     * list is built when the button is pressed, so the confirm callback deletes exactly the rows
     * that were counted in the dialog message.
     */
    private void deleteSelected() {
        List<BookmarkModel> selectedItems = new ArrayList<>();
        for (BookmarkModel bookmarkModel : bookmarkModels) {
            if (bookmarkModel.isSelect()) {
                selectedItems.add(bookmarkModel);
            }
        }
        // With nothing selected a toast is shown and no dialog opens.
        if (selectedItems.isEmpty()) {
            showToastLong("请选择要删除的书签！");
            return;
        }
        DeleteDialog dialog = new DeleteDialog();
        Bundle bundle1 = new Bundle();
        bundle1.putString("content", "确定要删除选中的 " + selectedItems.size() + " 个书签吗？");
        dialog.setArguments(bundle1);
        dialog.show(getSupportFragmentManager(), "tipsDialog");
        dialog.setOnClickListener(new OnConfirmCancelListener() {
            @Override
            public void onConfirm() {
                performDeleteSelected(selectedItems);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Sends every id in one call as a comma-joined string, for example ids 3, 7 and 12 become
     * "3,7,12".
     */
    private void performDeleteSelected(List<BookmarkModel> selectedItems) {
        List<String> ids = new ArrayList<>();
        for (BookmarkModel bookmarkModel : selectedItems) {
            // 将id添加到列表中
            ids.add(String.valueOf(bookmarkModel.getId()));
        }

        HttpRequest.getApiImpl().deleteCollectUrl(String.join(",", ids))
                .compose(RxUtils.rxSchedulerHelper())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new HttpSubscriber<NetResponse>() {
                    @Override
                    protected void onError(ApiHttpException e) {
                        showToastLong(e.getMessage());
                    }

                    @Override
                    public void onNext(NetResponse netResponse) {
                        // A successful delete leaves edit mode and reloads from page 1 with
                        // load-more turned back on. Because isShow is false before the reload, the
                        // new rows arrive with their show flag off.
                        if (netResponse.isSuccess()) {
                            showToastLong("删除成功！");
                            pageNum = 1;
                            binding.smartRefreshLayout.setEnableLoadMore(true);
                            binding.smartRefreshLayout.setNoMoreData(false);
                            binding.cvBottom.setVisibility(View.GONE);
                            isShow = false;
                            getCollectUrlList();
                        } else {
                            showToastLong(netResponse.getMsg());
                        }
                    }
                });
    }

    /**
     * Returns true for an empty list, since no row is unselected.
     */
    private boolean isAllSelected() {
        for (BookmarkModel bookmarkModel : bookmarkModels) {
            if (!bookmarkModel.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works as a toggle: if every loaded row is already selected, all are deselected; otherwise
     * all are selected. For example, with 2 of 5 selected all 5 become selected, and pressing
     * again clears all 5. An empty list counts as all selected, so the icon is set to unselected.
     */
    private void selectAll() {
        boolean allSelected = true;
        for (BookmarkModel bookmarkModel : bookmarkModels) {
            if (!bookmarkModel.isSelect()) {
                allSelected = false;
                break;
            }
        }

        for (BookmarkModel bookmarkModel : bookmarkModels) {
            bookmarkModel.setSelect(!allSelected);
        }

        if (!allSelected) {
            binding.checkbox.setImageResource(R.drawable.icon_select);
        } else {
            binding.checkbox.setImageResource(R.drawable.icon_unselect);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes every loaded bookmark after confirmation; rows on pages not yet fetched are neither
     * counted nor deleted.
     */
    private void clearSelected() {
        if (bookmarkModels.isEmpty()) {
            showToastLong("暂无书签可删除！");
            return;
        }
        DeleteDialog dialog = new DeleteDialog();
        Bundle bundle1 = new Bundle();
        bundle1.putString("content", "确定要删除全部 " + bookmarkModels.size() + " 个书签吗？");
        dialog.setArguments(bundle1);
        dialog.show(getSupportFragmentManager(), "tipsDialog");
        dialog.setOnClickListener(new OnConfirmCancelListener() {
            @Override
            public void onConfirm() {
                // A copy is passed, so the delete request works from the rows as they stood when
                // the user confirmed.
                performDeleteSelected(new ArrayList<>(bookmarkModels));
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
