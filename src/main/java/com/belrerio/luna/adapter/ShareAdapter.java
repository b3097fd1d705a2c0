/*
 * Binds each share target row with the name and icon taken from its ShareModel, loading the icon
 * through the holder's loadImage.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.ShareModel;

public class ShareAdapter extends BaseQuickAdapter<ShareModel, CustomViewHolder> {

    public ShareAdapter() {
        super(R.layout.item_share);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, ShareModel item) {
        holder.setText(R.id.txt_name, item.getName());
        holder.loadImage(R.id.iv_icon, item.getIcon());
    }
}
