/*
 * Binds a KernelModel row with its name, a logo and a check mark on the selected entry, using a
 * layout passed in by the caller. A remote icon URL is loaded through GlideUtils with a
 * placeholder from SearchEngineIconHelper. Otherwise the local icon resource, or a default image,
 * is used. When source is 2, the divider of the last row is hidden.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.KernelModel;
import com.belrerio.luna.utils.GlideUtils;
import com.belrerio.luna.utils.SearchEngineIconHelper;

public class ListXAttachAdapter extends BaseQuickAdapter<KernelModel, CustomViewHolder> {

    /**
     * 来源，为 2 时最后一条隐藏分隔线
     */
    private int source;

    public ListXAttachAdapter(int layoutResId, int source) {
        super(layoutResId);
        this.source = source;
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, KernelModel item) {
        holder.setText(R.id.txt_name, item.getName());
        AppCompatImageView imageView = holder.getView(R.id.iv_logo);
        // 使用 Glide 加载实际图标
        if (item.getIconUrl() != null && !item.getIconUrl().isEmpty()) {
            // 根据搜索引擎选择合适的 placeholder
            int placeholder = SearchEngineIconHelper.getLocalIconResId(item);
            GlideUtils.loadImage(imageView.getContext(), item.getIconUrl(), imageView, placeholder, placeholder);
        } else {
            // An icon of 0 means no local resource is set, so icon_default_img is shown instead.
            holder.setImageResource(R.id.iv_logo, item.getIcon() != 0 ? item.getIcon() : R.drawable.icon_default_img);
        }
        // 判断当前选择
        if (item.isSelect()) {
            // 显示对号
            holder.setGone(R.id.iv_checked, false);
        } else {
            // 隐藏对号
            holder.setGone(R.id.iv_checked, true);
        }
        // For any source other than 2, the line's visibility is left as the layout or an earlier
        // bind set it.
        if (source == 2) {
            // 最后一条隐藏 spline
            int lengthPosition = getItemPosition(item) + 1;
            // With 5 items, the item at index 4 gives 5, which equals getItemCount, so only its
            // line is hidden.
            if (lengthPosition == getItemCount()) {
                holder.setGone(R.id.line, true);
            } else {
                holder.setGone(R.id.line, false);
            }
        }
    }
}
