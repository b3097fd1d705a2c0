/*
 * Shows visit-log entries as history rows. For video entries it looks up the matching local
 * playback record by id. When a record is found, the row shows that record's title with its
 * episode and formatted play time. Other entries show the log's own title and an empty episode
 * line.
 */
package com.belrerio.luna.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.database.dao.VideoHistoryDao;
import com.belrerio.luna.model.VideoHistoryEntity;
import com.belrerio.luna.model.VisitLogListModel;

public class WatchHistoryAdapter extends BaseQuickAdapter<VisitLogListModel, CustomViewHolder> {

    private final VideoHistoryDao videoHistoryDao = new VideoHistoryDao();

    public WatchHistoryAdapter() {
        super(R.layout.item_watch_history);
    }

    @Override
    protected void convert(CustomViewHolder holder, VisitLogListModel itemData) {
        if (TextUtils.equals(itemData.getQueryType(), "VIDEO")) {
            // Video rows load the thumbnail with a video icon as placeholder; other rows load it
            // without one.
            holder.loadImage(R.id.iv_cover, itemData.getThumbnailUrl(), R.drawable.ic_history_video);
            // The lookup runs every time the row is bound, so the text follows the stored record.
            VideoHistoryEntity videoHistoryEntity = videoHistoryDao.findById(itemData.getVideoHistoryId());
            // When no local record matches, the log's own title is shown with an empty episode.
            if (videoHistoryEntity != null) {
                holder.setText(R.id.txt_name, videoHistoryEntity.getTitle());
                holder.setText(R.id.txt_episode, videoHistoryEntity.getEpisode() + " " + videoHistoryEntity.getPlayTimeFormatted());
            } else {
                holder.setText(R.id.txt_name, itemData.getTitle());
                holder.setText(R.id.txt_episode, "");
            }
        } else {
            holder.setText(R.id.txt_name, itemData.getTitle());
            holder.setText(R.id.txt_episode, "");
            holder.loadImage(R.id.iv_cover, itemData.getThumbnailUrl());
        }
    }
}
