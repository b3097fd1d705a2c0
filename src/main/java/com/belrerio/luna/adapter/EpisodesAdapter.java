/*
 * Binds each episode's title and marks checked episodes by text color: rgb_6049FF when isChecked
 * is true, text_color_primary otherwise.
 */
package com.belrerio.luna.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.EpisodeInfo;

public class EpisodesAdapter extends BaseQuickAdapter<EpisodeInfo, CustomViewHolder> {

    public EpisodesAdapter() {
        super(R.layout.item_episodes);
    }

    @Override
    protected void convert(CustomViewHolder holder, EpisodeInfo item) {
        holder.setText(R.id.txt_title, item.getTitle());
        AppCompatTextView txt_title = holder.getView(R.id.txt_title);
        // Both branches set a color, so a recycled row does not keep the highlight of the episode
        // it showed before.
        if(item.isChecked()){
            txt_title.setTextColor(getContext().getResources().getColor(R.color.rgb_6049FF));
        }else{
            txt_title.setTextColor(getContext().getResources().getColor(R.color.text_color_primary));
        }
    }

}
