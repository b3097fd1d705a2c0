/*
 * Shows saved search tags as plain strings. Any "连续剧" is displayed as "电视剧" on screen only, while
 * the stored item stays unchanged, and a null item skips the replacement.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;

public class SearchTagAdapter extends BaseQuickAdapter<String, CustomViewHolder> {

    public SearchTagAdapter() {
        super(R.layout.item_search_tag);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, String item) {
        // 把连续剧的展示改为电视剧
        String displayText = item;
        if (displayText != null && displayText.contains("连续剧")) {
            displayText = displayText.replace("连续剧", "电视剧");
        }
        holder.setText(R.id.txt_name, displayText);
    }

}
