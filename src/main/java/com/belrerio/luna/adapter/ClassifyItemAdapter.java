/*
 * Binds video items into item_classify_item rows: the cover loaded through
 * CustomViewHolder.loadImage, the name as title and the message as description.
 */
package com.belrerio.luna.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.VodItem;

public class ClassifyItemAdapter extends BaseQuickAdapter<VodItem, CustomViewHolder> {

    public ClassifyItemAdapter() {
        super(R.layout.item_classify_item);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void convert(CustomViewHolder holder, VodItem model) {
        holder.loadImage(R.id.iv_cover, model.getImg());
        holder.setText(R.id.txt_title, model.getName());
        holder.setText(R.id.txt_desc, model.getMsg());

    }
}
