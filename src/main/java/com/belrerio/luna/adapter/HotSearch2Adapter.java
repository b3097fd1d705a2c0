/*
 * Binds a ranked hot-search board. The rank number and highlight depend on the item's place in the
 * list, and the new/hot badge depends on which board tab is shown. The tab lives in a field, and
 * setTab triggers a full rebind because every row's badge may change with it.
 */
package com.belrerio.luna.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.belrerio.luna.R;
import com.belrerio.luna.model.HotBoardModel;

public class HotSearch2Adapter extends BaseQuickAdapter<HotBoardModel, CustomViewHolder> {

    private String tab;

    public HotSearch2Adapter(String tab) {
        super(R.layout.item_hot_search2);
        this.tab = tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(CustomViewHolder holder, HotBoardModel item) {

        // The rank comes from looking the item up in the data list, not from the holder. The
        // number shown is that index plus one, so index 0 displays 1 in rgb_E75C4C; from index 3
        // on, every number uses rgb_ccc.
        int position = getItemPosition(item);
        holder.setGone(R.id.txt_top, false);
        holder.setText(R.id.txt_top, "" + (position + 1));
        if (position == 0) {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_E75C4C));
        } else if (position == 1) {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_F1A543));
        } else if (position == 2) {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_FCC623));
        } else {
            holder.setTextColor(R.id.txt_top, getContext().getColor(R.color.rgb_ccc));
        }
        ShapeLinearLayout shapeLinearLayout = holder.getView(R.id.cl_bg);
        // Indexes 0 to 2 get a three-stop gradient background and every other row a solid one, so
        // a recycled row loses a gradient it no longer earns.
        if (position <= 2) {
            // 前三名使用渐变背景
            shapeLinearLayout.getShapeDrawableBuilder()
                    .setSolidGradientColors(
                            Color.parseColor("#006049FF"),
                            Color.parseColor("#046049FF"),
                            Color.parseColor("#086049FF")
                    ).intoBackground();
        } else {
            shapeLinearLayout.getShapeDrawableBuilder().setSolidColor(getContext().getColor(R.color.setting_item_background_color)).intoBackground();
        }
        holder.setText(R.id.txt_content, item.getWord());
        // The tag image is shown only for a non-empty URL; otherwise the view is hidden so no
        // earlier image shows.
        if (!TextUtils.isEmpty(item.getHotTagImg())) {
            holder.loadImage(R.id.iv_image, item.getHotTagImg());
            holder.setGone(R.id.iv_image, false);
        } else {
            holder.setGone(R.id.iv_image, true);
        }
        // Only the realtime, homepage, finance and phrase tabs show badges: 新 shows hot_xin, 热
        // shows hot_re, and any other or empty value hides it. On every other tab the badge is
        // always hidden.
        if ("realtime".equals(tab) || "homepage".equals(tab) || "finance".equals(tab) || "phrase".equals(tab)) {
            if (!TextUtils.isEmpty(item.getNewHotName())) {
                if ("新".equals(item.getNewHotName())) {
                    holder.setImageResource(R.id.iv_new_hot, R.drawable.hot_xin);
                    holder.setGone(R.id.iv_new_hot, false);
                } else if ("热".equals(item.getNewHotName())) {
                    holder.setImageResource(R.id.iv_new_hot, R.drawable.hot_re);
                    holder.setGone(R.id.iv_new_hot, false);
                } else {
                    holder.setGone(R.id.iv_new_hot, true);
                }
            } else {
                holder.setGone(R.id.iv_new_hot, true);
            }
        } else {
            holder.setGone(R.id.iv_new_hot, true);
        }

    }
}
