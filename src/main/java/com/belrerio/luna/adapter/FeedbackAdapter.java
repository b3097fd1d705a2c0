/*
 * Binds dictionary entries as selectable feedback options, each showing its label and a selected
 * or unselected icon chosen by isCheck.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.DictDataModel;

public class FeedbackAdapter extends BaseQuickAdapter<DictDataModel, CustomViewHolder> {

    public FeedbackAdapter() {
        super(R.layout.item_feedback);
    }

    @Override
    protected void convert(CustomViewHolder holder, DictDataModel item) {
        // The icon is set in both cases, so recycled rows always match the current selection.
        if (item.isCheck()) {
            holder.loadImage(R.id.iv_image, R.drawable.icon_select);
        } else {
            holder.loadImage(R.id.iv_image, R.drawable.icon_unselect);
        }
        holder.setText(R.id.txt_name, item.getDictLabel());
    }

}
