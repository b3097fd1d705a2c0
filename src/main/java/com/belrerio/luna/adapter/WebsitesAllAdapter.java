/*
 * Fills each website row with its title and loads the icon image from the site's icon URL.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.WebsitesModel;

public class WebsitesAllAdapter extends BaseQuickAdapter<WebsitesModel, CustomViewHolder> {
    public WebsitesAllAdapter() {
        super(R.layout.item_websites_all);
    }

    @Override
    protected void convert(CustomViewHolder holder, WebsitesModel itemData) {
        holder.setText(R.id.txt_title, itemData.getTitle());
        // The icon is loaded without a placeholder drawable.
        holder.loadImage(R.id.iv_image, itemData.getIconUrl());
    }
}
