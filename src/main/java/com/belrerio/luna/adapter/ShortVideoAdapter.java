/*
 * Binds hot-search entries into ranked list rows. Each row shows its one-based rank with a leading
 * zero, the keyword as the title and the description beneath it. The first three ranks each get
 * their own highlight colour.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.HotSearchModel;

public class ShortVideoAdapter extends BaseQuickAdapter<HotSearchModel, CustomViewHolder> {
    public ShortVideoAdapter() {
        super(R.layout.item_short_video);
    }

    @Override
    protected void convert(CustomViewHolder holder, HotSearchModel itemData) {
        // The rank comes from the item's index in the adapter data, so position 0 shows "01".
        int position = getItemPosition(itemData);
        if (position == 0) {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_E75C4C));
        } else if (position == 1) {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_F1A543));
        } else if (position == 2) {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_FCC623));
        }
        holder.setText(R.id.txt_top, "0" + (position + 1));
        holder.setText(R.id.txt_title, itemData.getKeyword());
        holder.setText(R.id.txt_singer, itemData.getDesc());
    }
}
