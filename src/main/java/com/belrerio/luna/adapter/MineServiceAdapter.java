/*
 * Binds a service tile from a Hashtable row, reading "title" as text and "icon" as an Integer
 * resource. The "title" value must be non-null, because toString is called on it.
 */
package com.belrerio.luna.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;

import java.util.Hashtable;

public class MineServiceAdapter extends BaseQuickAdapter<Hashtable<String, Object>, CustomViewHolder> {

    public MineServiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull CustomViewHolder holder, Hashtable<String, Object> item) {
        holder.setText(R.id.txt_title, item.get("title").toString());
        holder.loadImage(R.id.iv_image, (Integer) item.get("icon"));
    }
}
