/*
 * Binds each suggested search term into the title text of a simple list row, with no other fields
 * or per-item state.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.KeyWordModel;

public class WantToSearchAdapter extends BaseQuickAdapter<KeyWordModel, CustomViewHolder> {
    public WantToSearchAdapter() {
        super(R.layout.item_want_to_search);
    }

    @Override
    protected void convert(CustomViewHolder holder, KeyWordModel itemData) {
        holder.setText(R.id.txt_title, itemData.getTerm());
    }
}
