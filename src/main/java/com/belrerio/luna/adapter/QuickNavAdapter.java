package com.belrerio.luna.adapter;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.QuickNavModel;
import com.belrerio.luna.ui.other.WebViewActivity;
import com.belrerio.luna.utils.ClickUtils;
import com.belrerio.luna.utils.HtmlParserUtils;

public class QuickNavAdapter extends BaseQuickAdapter<QuickNavModel, CustomViewHolder> {
    public QuickNavAdapter() {
        super(R.layout.layout_quick_nav);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, QuickNavModel model) {
        holder.setText(R.id.txt_classify, model.getCategoryName());
        // The inner adapter and its listener are rebuilt on each bind, so a recycled row always
        // shows the current category's sites.
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // 创建子RecyclerView的LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 启用固定大小优化
        recyclerView.setHasFixedSize(true);
        // 禁用嵌套滚动，让父RecyclerView处理滚动
        recyclerView.setNestedScrollingEnabled(false);
        // 设置适配器
        QuickNavItemAdapter adapter = new QuickNavItemAdapter();
        adapter.setNewInstance(model.getWebsites());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            QuickNavModel.Website item = (QuickNavModel.Website) adapter1.getItem(position);
            // The item is read before the ClickUtils.isRepeatClick() gate, and the page opens only
            // when that gate returns true.
            if (ClickUtils.isRepeatClick()) {
                String itemUrl;
                if (item.getUrl().startsWith("www.")) {
                    itemUrl = "https://" + item.getUrl();
                } else {
                    itemUrl = item.getUrl();
                }
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                if (HtmlParserUtils.isUrl(itemUrl)) {
                    intent.putExtra("POST_URL", itemUrl);
                } else {
                    intent.putExtra("POST_URL", item.getUrl());
                }
                getContext().startActivity(intent);
            }
        });
    }
}
