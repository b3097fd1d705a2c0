/*
 * Binds each KernelModel row with its name and its local icon resource. The remote icon URL is not
 * used by this adapter.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.KernelModel;

public class SearchMoreAdapter extends BaseQuickAdapter<KernelModel, CustomViewHolder> {

    public SearchMoreAdapter() {
        super(R.layout.itme_search_more);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, KernelModel item) {
        holder.setText(R.id.txt_name, item.getName());
        holder.loadImage(R.id.iv_logo, item.getIcon());
    }
}
