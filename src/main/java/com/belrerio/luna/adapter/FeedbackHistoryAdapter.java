/*
 * Binds past feedback entries, showing each one's description and creation time; the time text is
 * shown exactly as the model returns it, with no formatting here.
 */
package com.belrerio.luna.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.FeedbackModel;

public class FeedbackHistoryAdapter extends BaseQuickAdapter<FeedbackModel, CustomViewHolder> {

    public FeedbackHistoryAdapter() {
        super(R.layout.item_feedback_history);
    }

    @Override
    protected void convert(CustomViewHolder holder, FeedbackModel item) {
        holder.setText(R.id.txt_content, item.getFeedbackDesc());
        holder.setText(R.id.txt_time, item.getCreateTime());
    }

}
