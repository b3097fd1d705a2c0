package com.belrerio.luna.adapter;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.model.HotBoardModel;
import com.belrerio.luna.model.RankingModel;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.HtmlParserUtils;
import com.belrerio.luna.utils.SearchTagManager;

public class HotSearchListAdapter extends BaseQuickAdapter<RankingModel, CustomViewHolder> {
    public HotSearchListAdapter() {
        super(R.layout.item_hot_search_list);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, RankingModel item) {
        holder.setText(R.id.txt_title, item.getName());
        holder.loadImage(R.id.iv_image, item.getIcon());
        // The inner adapter and its click listener are rebuilt on every bind, so a recycled holder
        // never keeps the previous board's entries or handler.
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        HotSearchListItemAdapter hotSearchListItemAdapter = new HotSearchListItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the outer list handles scrolling and the inner list only lays
        // out its rows.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(hotSearchListItemAdapter);
        hotSearchListItemAdapter.setNewInstance(item.getHotSearchModels());
        hotSearchListItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The handler body runs only when ClickUtils.isRepeatClick() returns true; otherwise
            // the tap is ignored.
            if (ClickUtils.isRepeatClick()) {
                HotBoardModel boardModel = (HotBoardModel) adapter.getItem(position);
                // 点击列表中的热搜词，需要跳转链接
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                String jmpUrl = boardModel.getWord();
                if (jmpUrl.startsWith("www.")) {
                    jmpUrl = "https://" + jmpUrl;
                } else if (HtmlParserUtils.isUrl(jmpUrl)) {
                    // 如果是URL，直接使用原URL，不添加后缀
                } else {
                    // 添加后缀词跳转搜索，后缀词根据榜单类型替换{$name}
                    // 检查是否有展示权限，如果有则添加后缀词
                    boolean displayOrNot = BaseConfig.getInstance().getDisplayOrNot(); // 决定是否添加关键词、后缀词等
                    // A suffix is added only when BaseConfig allows it and App.searchText is
                    // non-null and non-empty; in any other case the bare word is sent.
                    if (displayOrNot && App.searchText != null && !App.searchText.isEmpty()) {
                        String processedSearchText = App.searchText;
                        // 替换{$name}参数
                        if (App.searchText.contains("{$name}")) {
                            // 获取榜单类型并处理"连续剧"为"电视剧"
                            String typeName = item.getType();
                            // Worked example: searchText "{$name}榜" with board type "连续剧" gives
                            // typeName "电视剧", then "电视剧榜", and after the trailing "榜" is cut,
                            // "电视剧". At most one trailing character is removed.
                            if ("连续剧".equals(typeName)) {
                                typeName = "电视剧";
                            }
                            // 进行替换
                            processedSearchText = App.searchText.replace("{$name}", typeName);
                            // 去除末尾的"榜"字
                            if (processedSearchText.endsWith("榜")) {
                                processedSearchText = processedSearchText.substring(0, processedSearchText.length() - 1);
                            }
                            // 添加日志输出，方便调试
                            LogUtils.e("HotSearchListAdapter", "替换{$name}为类型 - 原始后缀词: " + App.searchText + ", 原始类型: " + item.getType() + ", 处理后类型: " + typeName + ", 处理后后缀词: " + processedSearchText);
                        }
                        // 添加日志输出，方便调试
                        LogUtils.e("HotSearchListAdapter", "添加处理后后缀词的完整URL: " + jmpUrl + " " + processedSearchText);
                        // The word and the suffix are joined by a single space, for example word
                        // "abc" and suffix "电视剧" give "abc 电视剧".
                        jmpUrl = jmpUrl + " " + processedSearchText; // 直接添加搜索关键字到URL后面
                    } else {
                        // 添加日志输出，方便调试
                        LogUtils.e("HotSearchListAdapter", "未添加后缀词的URL: " + jmpUrl + " (原因: hasDisplayPermission=" + displayOrNot + ", searchText=" + App.searchText + ")");
                    }
                }
                // The same string is both launched and saved as a tag below, so the history holds
                // the prefixed or suffixed form rather than the raw word.
                intent.putExtra("POST_URL", jmpUrl);
                getContext().startActivity(intent);
                // 添加到本地搜索标签
                SearchTagManager.getInstance().addTag(jmpUrl);
            }
        });
    }
}
