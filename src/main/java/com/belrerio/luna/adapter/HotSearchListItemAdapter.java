/*
 * Binds one hot-search entry row with a rank badge chosen by its position, plus the word, its
 * description and a cover image. HotSearchListAdapter uses it as the adapter of each board's
 * nested list.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.HotBoardModel;

public class HotSearchListItemAdapter extends BaseQuickAdapter<HotBoardModel, CustomViewHolder> {

    public HotSearchListItemAdapter() {
        super(R.layout.item_hot_search_list_item);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, HotBoardModel model) {
        // getItemPosition looks the model up in this adapter's data, so the badge follows the
        // item's index. Indexes 0 to 9 map to the ten badge drawables, for example index 3 shows
        // icon_hot_list_four.
        int position = getItemPosition(model);
        if (position == 0) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_one);
        } else if (position == 1) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_two);
        } else if (position == 2) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_three);
        } else if (position == 3) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_four);
        } else if (position == 4) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_five);
        } else if (position == 5) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_six);
        } else if (position == 6) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_seven);
        } else if (position == 7) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_eight);
        } else if (position == 8) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_nine);
        } else if (position == 9) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_ten);
        } else {
            // From the eleventh entry on, the badge is cleared. This also removes a badge left
            // behind on a recycled holder.
            holder.setImageDrawable(R.id.iv_ranking, null);
        }
        holder.setText(R.id.txt_title, model.getWord());
        holder.setText(R.id.txt_introduction, model.getDesc());
        holder.loadImage(R.id.iv_cover, model.getImg());
    }
}
