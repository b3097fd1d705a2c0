/*
 * Binds a hot-search list whose first row shows a top image instead of a number, with later rows
 * numbered by list index, plus an optional new/hot badge and tag image.
 */
package com.belrerio.luna.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.HotBoardModel;

public class HotSearchAdapter extends BaseQuickAdapter<HotBoardModel, CustomViewHolder> {

    public HotSearchAdapter() {
        super(R.layout.item_hot_search);
    }

    @Override
    protected void convert(CustomViewHolder holder, HotBoardModel item) {
        int position = getItemPosition(item);
        // Other rows print the index itself, not index plus one. The row at index 1 shows 1 in
        // rgb_E75C4C, indexes 2 and 3 use rgb_F1A543 and rgb_FCC623, and the rest use rgb_ccc.
        if (position == 0) {
            holder.setGone(R.id.txt_top, true);
            holder.setGone(R.id.iv_top, false);
        } else {
            holder.setGone(R.id.txt_top, false);
            holder.setGone(R.id.iv_top, true);
            holder.setText(R.id.txt_top, "" + position);
            if (position == 1) {
                holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_E75C4C));
            } else if (position == 2) {
                holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_F1A543));
            } else if (position == 3) {
                holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_FCC623));
            } else {
                holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_ccc));
            }
        }
        holder.setText(R.id.txt_content, item.getWord());
        // Unlike HotSearch2Adapter, the badge here does not depend on a tab: 新 shows hot_xin, 热
        // shows hot_re, and anything else hides it.
        if (!TextUtils.isEmpty(item.getNewHotName())) {
            if ("新".equals(item.getNewHotName())) {
                holder.setImageResource(R.id.iv_new_hot, R.drawable.hot_xin);
                holder.setGone(R.id.iv_new_hot, false);
            } else if ("热".equals(item.getNewHotName())) {
                holder.setImageResource(R.id.iv_new_hot, R.drawable.hot_re);
                holder.setGone(R.id.iv_new_hot, false);
            } else {
                holder.setGone(R.id.iv_new_hot, true);
            }
        } else {
            holder.setGone(R.id.iv_new_hot, true);
        }
        if (!TextUtils.isEmpty(item.getHotTagImg())) {
            holder.loadImage(R.id.iv_image, item.getHotTagImg());
            holder.setGone(R.id.iv_image, false);
        } else {
            holder.setGone(R.id.iv_image, true);
        }
    }

}
