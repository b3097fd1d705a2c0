/*
 * Renders a ranking list of video entries: title, class, cover image, actor line, and a rank badge
 * taken from the item's position in the adapter's data.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.VodRankItem;

public class ClassificationAdapter extends BaseQuickAdapter<VodRankItem, CustomViewHolder> {

    public ClassificationAdapter() {
        super(R.layout.item_classification);
    }

    @Override
    protected void convert(CustomViewHolder holder, VodRankItem model) {
        holder.setText(R.id.txt_title, model.getName());
        holder.setText(R.id.txt_content, model.getVodClass());
        holder.loadImage(R.id.iv_image, model.getImg());
        holder.setText(R.id.txt_introduction, model.getActor());
        // The position comes from looking the model up in the adapter's data, not from the holder,
        // so the badge reflects list order at bind time.
        int position = getItemPosition(model);
        // Positions 0 to 9 map to the first through tenth badge images.
        if (position == 0) {
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_one);
        }else if (position == 1){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_two);
        }else if (position == 2){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_three);
        }else if (position == 3){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_four);
        }else if (position == 4){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_five);
        }else if (position == 5){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_six);
        }else if (position == 6){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_seven);
        }else if (position == 7){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_eight);
        }else if (position == 8){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_nine);
        }else if (position == 9){
            holder.setImageResource(R.id.iv_ranking, R.drawable.icon_hot_list_ten);
        }else {
            // Any later row gets its badge cleared, for example position 10; without this a
            // recycled view could keep a badge from an earlier top-ten row.
            holder.setImageDrawable(R.id.iv_ranking,null);
        }
    }
}
