/*
 * Binds one quick-navigation website chip and shows only its title. Taps are handled by the
 * listener that QuickNavAdapter sets on this adapter.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.QuickNavModel;

public class QuickNavItemAdapter extends BaseQuickAdapter<QuickNavModel.Website, CustomViewHolder> {

    public QuickNavItemAdapter() {
        super(R.layout.item_quick_nav_item);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, QuickNavModel.Website item) {
        holder.setText(R.id.txt_name, item.getTitle());
    }
}
