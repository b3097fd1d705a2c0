/*
 * Supplies item_diamond_exchaged rows for DiamondExchangedModel lists; convert sets nothing, so
 * each row shows its layout as inflated.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.DiamondExchangedModel;

public class DiamondExchangedAdapter  extends BaseQuickAdapter<DiamondExchangedModel, CustomViewHolder> {
    public DiamondExchangedAdapter() {
        super(R.layout.item_diamond_exchaged);
    }

    @Override
    protected void convert(CustomViewHolder holder, DiamondExchangedModel vodItem) {
    }




}
