/*
 * Shows a browsable video catalogue with five parts: a horizontal row of navigation categories,
 * three filter rows (type, year, area) and a three-column video grid with pull-to-refresh and
 * load-more. getTypeList fetches the categories and selects the one whose name matches the source
 * argument, or else the first. It then fills the filter rows through setupFilterData and starts
 * advancedSearch. Each tap in the category or filter rows resets pageNum to 1 and reruns
 * advancedSearch, which sends the area, year, categories, the current category id and the page
 * number. The click handlers and the network callbacks share year, categories, area, pageNum,
 * searchCount and currentNavItem.
 */
package com.belrerio.luna.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.belrerio.luna.adapter.ClassifyAdapter;
import com.belrerio.luna.adapter.ClassifyItemAdapter;
import com.belrerio.luna.adapter.SearchEngineAdapter;
import com.belrerio.luna.base.BaseFragment;
import com.belrerio.luna.databinding.FragmentClassifyBinding;
import com.belrerio.luna.model.HomeNavItem;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.model.NavFilter;
import com.belrerio.luna.model.VideoType;
import com.belrerio.luna.model.VodItem;
import com.belrerio.luna.model.VodListResponse;
import com.belrerio.luna.network.ApiHttpException;
import com.belrerio.luna.network.GsonAdapter;
import com.belrerio.luna.network.HttpRequest;
import com.belrerio.luna.network.HttpSubscriber;
import com.belrerio.luna.network.RxUtils;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment<FragmentClassifyBinding> {
    /**
     * adapter backs the category row, typeAdapter, yearAdapter and areaAdapter back the filter
     * rows, and itemAdapter backs the grid; the four row adapters hold VideoType objects whose
     * select flag the click handlers toggle.
     */
    private final ClassifyAdapter adapter = new ClassifyAdapter();
    private final ClassifyAdapter typeAdapter = new ClassifyAdapter();
    private final ClassifyAdapter yearAdapter = new ClassifyAdapter();
    private final ClassifyAdapter areaAdapter = new ClassifyAdapter();
    private final ClassifyItemAdapter itemAdapter = new ClassifyItemAdapter();
    private final int pageSize = 20;
    /**
     * Filter values sent with every list request; the row's "all" entry and setupFilterData both
     * set them to an empty string.
     */
    private String year = "";
    private String categories = "";
    private String area = "";
    /**
     * Page to request next: 1 for a fresh search, then raised by one after each non-empty page, so
     * load-more asks for the following page.
     */
    private int pageNum = 1;
    /** Counts the searches started from page 1, so a late page of an older search is dropped. */
    private int searchCount;
    private String source;
    /**
     * Post URL read from the saved kernel settings in initViews; it stays empty when nothing is
     * saved or the parse yields null.
     */
    private String postUrl = "";
    /**
     * Categories from the last nav response, in the same order as the category row, so a row
     * position indexes this list directly.
     */
    private List<HomeNavItem> navItemList;
    private HomeNavItem currentNavItem; // 当前选中的导航项

    /**
     * initViews reads source back through getArguments(), so the fragment needs the arguments this
     * factory sets.
     */
    public static ClassifyFragment newInstance(String source) {
        ClassifyFragment fragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FragmentClassifyBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentClassifyBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        source = getArguments().getString("source");
        // 第一行为分类列表
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setNestedScrollingEnabled(false);

        // 第二行为类型筛选列表
        binding.recyclerView1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView1.setHasFixedSize(true);
        binding.recyclerView1.setNestedScrollingEnabled(false);

        // 第三行为年份列表
        binding.recyclerView2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView2.setHasFixedSize(true);
        binding.recyclerView2.setNestedScrollingEnabled(false);

        // 第四行为地区列表
        binding.recyclerView3.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView3.setHasFixedSize(true);
        binding.recyclerView3.setNestedScrollingEnabled(false);

        // 第五行为视频列表
        binding.recyclerView4.setLayoutManager(new GridLayoutManager(context, 3));
        binding.recyclerView4.setHasFixedSize(true);
        binding.recyclerView4.setNestedScrollingEnabled(false);

        // 下拉刷新与上拉加载
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more reuses advancedSearch with the current pageNum, which the last non-empty
            // page already advanced, so it fetches the next page under the same search count.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 上拉加载更多
                advancedSearch();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新
                pageNum = 1;
                // Refetching the nav list reruns setupFilterData, so a pull-to-refresh also clears
                // any type, year and area choice before reloading page 1.
                getTypeList();
            }
        });

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView1.setAdapter(typeAdapter);
        binding.recyclerView2.setAdapter(yearAdapter);
        binding.recyclerView3.setAdapter(areaAdapter);
        binding.recyclerView4.setAdapter(itemAdapter);

        // The saved kernel JSON is optional; when it is missing or empty, postUrl keeps its empty
        // default.
        String kernelJson = SPUtils.getInstance().getString(SearchEngineAdapter.KEY_KERNEL);
        if (!TextUtils.isEmpty(kernelJson)) {
            KernelModel kernelModel = GsonAdapter.getGson().fromJson(kernelJson,
                KernelModel.class);
            if (kernelModel != null) {
                postUrl = kernelModel.getPostUrl();
            }
        }
    }

    @Override
    protected void initData() {
        // Load-more is switched back on because an empty page in advancedSearch switches it off.
        pageNum = 1; // 重置页码
        // 启用上拉加载功能
        binding.smartRefreshLayout.setEnableLoadMore(true);
        binding.smartRefreshLayout.setNoMoreData(false);
        getTypeList();
    }

    @Override
    protected void initListener() {
        // Marks only the tapped category and rebuilds the filter rows from its msg, which also
        // clears the filter values, then searches page 1 in that category.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The handler goes on only when ClickUtils.isRepeatClick() returns true; otherwise the
            // tap is ignored.
            if (!ClickUtils.isRepeatClick()) return;

            // 更新分类选择状态
            for (int idx = 0; idx < adapter.getData().size(); idx++) {
                ((VideoType) adapter.getData().get(idx)).setSelect(false);
            }
            VideoType videoType = (VideoType) adapter.getData().get(position);
            videoType.setSelect(true);

            // 根据选中的分类更新筛选条件
            if (navItemList != null && position < navItemList.size()) {
                // The bounds check relies on the category row being built one-to-one from
                // navItemList; if it fails, the previous category and filters stay in use.
                currentNavItem = navItemList.get(position);
                setupFilterData(currentNavItem);
            }

            adapter.notifyDataSetChanged();
            pageNum = 1; // 重置页码
            advancedSearch();
        });
        // The three filter rows share one pattern: clear every select flag, mark the tapped entry,
        // store its name as the filter value and search from page 1.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickUtils.isRepeatClick()) return;
            for (int i = 0; i < adapter.getData().size(); i++) {
                ((VideoType) adapter.getData().get(i)).setSelect(false);
            }
            VideoType bean = (VideoType) adapter.getData().get(position);
            categories = bean.getTypeName();
            // Only an entry with exactly this text means no type filter; any other name is sent
            // unchanged.
            if (categories.equals("全部类型")) categories = "";
            bean.setSelect(true);
            typeAdapter.notifyDataSetChanged();
            pageNum = 1; // 重置页码
            advancedSearch();
        });
        yearAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickUtils.isRepeatClick()) return;
            for (int i = 0; i < adapter.getData().size(); i++) {
                ((VideoType) adapter.getData().get(i)).setSelect(false);
            }
            VideoType bean = (VideoType) adapter.getData().get(position);
            year = bean.getTypeName();
            // As with types, only this exact text clears the year filter.
            if (year.equals("全部年份")) year = "";
            bean.setSelect(true);
            yearAdapter.notifyDataSetChanged();
            pageNum = 1; // 重置页码
            advancedSearch();
        });
        areaAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickUtils.isRepeatClick())     return;
            for (int i = 0; i < adapter.getData().size(); i++) {
                ((VideoType) adapter.getData().get(i)).setSelect(false);
            }
            VideoType bean = (VideoType) adapter.getData().get(position);
            area = bean.getTypeName();
            // As with types, only this exact text clears the area filter.
            if (area.equals("全部地区")) area = "";
            bean.setSelect(true);
            areaAdapter.notifyDataSetChanged();
            pageNum = 1; // 重置页码
            advancedSearch();
        });
        // Opens WebViewActivity with the video name, followed by a space and the current category
        // name when one is set; for example, a title "A" in category "B" gives "A B".
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickUtils.isRepeatClick()) return;

            // 获取点击的影视项目
            VodItem vodItem = (VodItem) adapter.getData().get(position);
            String itemName = vodItem.getName();

            // 构建POST_URL参数：影视名称 + 当前导航名称
            String postUrl = itemName;
            if (currentNavItem != null) {
                postUrl = itemName + " " + currentNavItem.getName();
            }

            // 打开WebViewActivity并传递参数
            openActivity(WebViewActivity.class, "POST_URL", postUrl);
        });
    }

    /**
     * Fetches the nav categories, builds the category row, selects the source match and starts the
     * page-1 search; the subscription is disposed at ON_DESTROY, so no callback runs after that
     * event.
     */
    private void getTypeList() {
        HttpRequest.getCmsApiImpl().getHomeNav()
            .compose(RxUtils.rxSchedulerHelper())
            .to(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new HttpSubscriber<List<HomeNavItem>>() {
                @Override
                public void onNext(List<HomeNavItem> homeNavItems) {
                    // An empty response changes nothing: the previous categories, filters and grid
                    // stay.
                    if (homeNavItems.size() > 0) {
                        navItemList = homeNavItems; // 保存导航数据
                        boolean find = false;
                        int findPosition = 0;
                        List<VideoType> typeList = new ArrayList<>();
                        for (int i = 0; i < homeNavItems.size(); i++) {
                            HomeNavItem navItem = homeNavItems.get(i);
                            VideoType videoType = new VideoType();
                            videoType.setTypeId(navItem.getId());
                            videoType.setTypeName(navItem.getName());
                            // Matches by name against the source argument; with duplicate names
                            // the last match wins, because each match overwrites findPosition and
                            // currentNavItem.
                            if (source != null && source.equals(navItem.getName())) {
                                find = true;
                                findPosition = i;
                                videoType.setSelect(true);
                                currentNavItem = navItem;
                            }
                            typeList.add(videoType);
                        }
                        // With no match, for example a null source, the first category is
                        // selected.
                        if (!find) {
                            typeList.get(0).setSelect(true);
                            currentNavItem = homeNavItems.get(0);
                        }

                        // 设置筛选栏数据
                        setupFilterData(currentNavItem);

                        // 分类
                        adapter.setNewInstance(typeList);

                        // findPosition starts at 0, so this scrolls to the matched category or
                        // else to the first one.
                        if (findPosition >= 0) {
                            binding.recyclerView.scrollToPosition(findPosition);
                        }

                        // 获取视频列表
                        advancedSearch();
                    }
                }

                @Override
                protected void onError(ApiHttpException ex) {
                    binding.smartRefreshLayout.finishRefresh();
                }
            });
    }

    /**
     * 根据导航项设置筛选栏数据
     */
    private void setupFilterData(HomeNavItem navItem) {
        List<VideoType> typeOptions = new ArrayList<>();
        List<VideoType> areaOptions = new ArrayList<>();
        List<VideoType> yearOptions = new ArrayList<>();

        // 从msg中解析筛选数据
        if (navItem.getMsg() != null) {
            for (NavFilter filter : navItem.getMsg()) {
                if ("type".equals(filter.getName())) {
                    // 类型筛选
                    for (String typeName : filter.getData()) {
                        VideoType videoType = new VideoType();
                        videoType.setTypeName(typeName);
                        typeOptions.add(videoType);
                    }
                } else if ("area".equals(filter.getName())) {
                    // 地区筛选
                    for (String areaName : filter.getData()) {
                        VideoType videoType = new VideoType();
                        videoType.setTypeName(areaName);
                        areaOptions.add(videoType);
                    }
                } else if ("year".equals(filter.getName())) {
                    // 年份筛选
                    for (String yearName : filter.getData()) {
                        VideoType videoType = new VideoType();
                        videoType.setTypeName(yearName);
                        yearOptions.add(videoType);
                    }
                }
            }
        }

        // 重置筛选条件
        categories = "";
        area = "";
        year = "";

        // 设置适配器数据
        typeAdapter.setNewInstance(typeOptions);
        yearAdapter.setNewInstance(yearOptions);
        areaAdapter.setNewInstance(areaOptions);
    }

    /**
     * Does nothing until getTypeList or a category tap has set currentNavItem.
     */
    private void advancedSearch() {
        if (currentNavItem == null) return;
        // For example, a filter tap sets pageNum to 1 and raises searchCount from 1 to 2; a page-2
        // reply tagged 1 that is still in flight is then dropped in onNext. Load-more calls keep
        // the current count.
        if (pageNum == 1) searchCount++;
        final int search = searchCount;

        HttpRequest.getCmsApiImpl().getVodList(area, year, categories, currentNavItem.getId(), pageNum)
            .compose(RxUtils.rxSchedulerHelper())
            .to(AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new HttpSubscriber<VodListResponse>() {
                @Override
                protected void onError(ApiHttpException ex) {
                    // 请求失败，结束刷新
                    binding.smartRefreshLayout.finishRefresh();
                    binding.smartRefreshLayout.finishLoadMore();
                }

                @Override
                public void onNext(VodListResponse vodListResponse) {
                    // A page answered after a newer search started belongs to an older search.
                    if (search != searchCount) return;
                    // 请求成功，结束刷新
                    binding.smartRefreshLayout.finishRefresh();
                    binding.smartRefreshLayout.finishLoadMore();

                    List<VodItem> items = vodListResponse.getList();
                    boolean isRequestSuccess = items != null && !items.isEmpty();

                    // A page-1 reply replaces the grid even when empty, and the check below then
                    // switches load-more off again; so 0 items leaves an empty grid marked as
                    // having no more data.
                    if (pageNum == 1) {
                        // 第一页直接设置新数据
                        itemAdapter.setNewInstance(items);
                        // 重置加载更多状态，允许继续加载
                        binding.smartRefreshLayout.setEnableLoadMore(true);
                        binding.smartRefreshLayout.setNoMoreData(false);
                    } else if (isRequestSuccess) {
                        // 后续页面有数据才添加
                        itemAdapter.addData(items);
                    }

                    // Any non-empty page counts, even a short one, so the end is detected only
                    // when a later page comes back empty.
                    if (isRequestSuccess) {
                        pageNum++;
                    } else {
                        // 没有返回数据，说明没有更多数据了
                        binding.smartRefreshLayout.setEnableLoadMore(false);
                        binding.smartRefreshLayout.setNoMoreData(true);
                    }
                }
            });
    }
}
