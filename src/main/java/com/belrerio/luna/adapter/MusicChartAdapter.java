/*
 * Binds a music chart row with its 1-based rank number, cover, title and singer line, taken from a
 * HotSearchModel.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.HotSearchModel;

public class MusicChartAdapter extends BaseQuickAdapter<HotSearchModel, CustomViewHolder> {
    public MusicChartAdapter() {
        super(R.layout.item_music_chart);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, HotSearchModel item) {
        int position = getItemPosition(item);
        // The first three ranks get the highlight colour and the rest grey. Both branches set a
        // colour, so a recycled holder never keeps the wrong one.
        if (position == 0 || position == 1 || position == 2) {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_E75C4C));
        } else {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_ccc));
        }
        // The rank shown is the index plus one, for example index 0 shows "1".
        holder.setText(R.id.txt_top, String.valueOf(position + 1));
        holder.loadImage(R.id.iv_cover, item.getImgUrl());
        holder.setText(R.id.txt_title, item.getKeyword());
        holder.setText(R.id.txt_singer, item.getDesc());
    }
}
