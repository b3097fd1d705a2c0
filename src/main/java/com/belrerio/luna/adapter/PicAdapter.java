/*
 * Binds image thumbnails in one of two modes fixed at construction. Type 1 is an editable picker:
 * an item whose file name is "add" shows the add-picture icon, and every other item shows its
 * image with a delete button. Any other type shows images without a delete button.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.PicModel;

public class PicAdapter extends BaseQuickAdapter<PicModel, CustomViewHolder> {

    /**
     * 样式
     * 1 选择添加图片（带删除按钮）；2 显示图片（不带删除按钮）
     */
    private int type;

    public PicAdapter(int type) {
        super(R.layout.item_pic);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, PicModel item) {
        if (type == 1) {
            // The file name must be non-null here, because equals is called on it.
            if (item.getFileName().equals("add")) {
                holder.setGone(R.id.iv_del_pic, true);
                holder.setImageResource(R.id.iv_image, R.drawable.icon_add_pic);
            } else {
                holder.loadImage(R.id.iv_image, item.getFilePath());
                holder.setGone(R.id.iv_del_pic, false);
            }
        } else {
            holder.loadImage(R.id.iv_image, item.getFilePath());
            holder.setGone(R.id.iv_del_pic, true);
        }

    }
}
