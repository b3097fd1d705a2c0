/*
 * Renders video type names as selectable chips. Each item's own select flag decides the look, so
 * the caller sets flags and refreshes.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.model.VideoType;

public class ClassifyAdapter extends BaseQuickAdapter<VideoType, CustomViewHolder> {

    public ClassifyAdapter() {
        super(R.layout.item_classify);
    }

    @Override
    protected void convert(CustomViewHolder holder, VideoType model) {
        ShapeTextView shapeTextView = holder.getView(R.id.txt_type_name);
        shapeTextView.setText(model.getTypeName());

        if (model.isSelect()) {
             // The shape background is rebuilt on every bind in both states, so a recycled chip
             // never keeps the previous item's fill.
             shapeTextView.getShapeDrawableBuilder().setSolidColor(getContext().getColor(R.color.rgb_F0F0FF)).intoBackground();
            shapeTextView.setTextColor(getContext().getColor(R.color.rgb_6049FF));
        } else {
            shapeTextView.getShapeDrawableBuilder().setSolidColor(getContext().getColor(R.color.transparent)).intoBackground();
            shapeTextView.setTextColor(getContext().getColor(R.color.title_color));
        }
    }



}
