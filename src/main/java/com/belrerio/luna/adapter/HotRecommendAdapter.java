/*
 * Binds recommended searches as cards showing the keyword, its description and an image loaded by
 * GlideUtils.loadImageAdjustHeight.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.model.HotSearchModel;
import com.belrerio.luna.utils.GlideUtils;

public class HotRecommendAdapter extends BaseQuickAdapter<HotSearchModel, CustomViewHolder> {

    public HotRecommendAdapter() {
        super(R.layout.item_hot_recommend);
    }

    @Override
    protected void convert(CustomViewHolder holder, HotSearchModel item) {
        // The load gets the application context from App.getInstance rather than the view's
        // context.
        GlideUtils.loadImageAdjustHeight(
                App.getInstance(),
                item.getImgUrl(),
                holder.getView(R.id.iv_image)
        );
        holder.setText(R.id.txt_title, item.getKeyword());
        holder.setText(R.id.txt_introduction, item.getDesc());
    }

}
