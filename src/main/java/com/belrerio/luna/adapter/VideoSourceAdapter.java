/*
 * Renders selectable video-source titles and shows the checked item in bold. A flag switches every
 * row to white text; otherwise checked rows are dark grey and unchecked rows light grey.
 */
package com.belrerio.luna.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.model.VideoSourceChildModel;

public class VideoSourceAdapter extends BaseQuickAdapter<VideoSourceChildModel, CustomViewHolder> {

    private boolean useWhiteText = false;

    public VideoSourceAdapter() {
        super(R.layout.item_video_source);
    }

    /**
     * Only stores the flag; rows already on screen pick up the new colour scheme the next time
     * they are bound.
     */
    public void setUseWhiteText(boolean useWhiteText) {
        this.useWhiteText = useWhiteText;
    }

    @Override
    protected void convert(CustomViewHolder holder, VideoSourceChildModel itemData) {
        AppCompatTextView txtTitle = holder.getView(R.id.txt_title);
        txtTitle.setText(itemData.getTitle());
        if (useWhiteText) {
            // With white text, colour no longer marks the selection, so bold alone shows which
            // item is checked.
            txtTitle.getPaint().setFakeBoldText(itemData.isChecked());
            holder.setTextColor(R.id.txt_title, android.graphics.Color.WHITE);
        } else {
            if (itemData.isChecked()) {
                txtTitle.getPaint().setFakeBoldText(true);
                holder.setTextColor(R.id.txt_title, android.graphics.Color.rgb(51, 51, 51));
            } else {
                txtTitle.getPaint().setFakeBoldText(false);
                holder.setTextColor(R.id.txt_title, android.graphics.Color.rgb(153, 153, 153));
            }
        }
    }
}
