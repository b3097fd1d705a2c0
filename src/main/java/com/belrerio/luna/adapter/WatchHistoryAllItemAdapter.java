/*
 * Binds one visit log inside a date group: title, optional episode line, URL, time of day and a
 * selection checkbox. Video logs take their title and episode from the local playback record when
 * one exists; otherwise the episode line is hidden. The checkbox is visible only while the log's
 * show flag is set, and its icon follows the checked flag.
 */
package com.belrerio.luna.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.database.dao.VideoHistoryDao;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.VideoHistoryEntity;
import com.belrerio.luna.model.VisitLog;

import org.greenrobot.eventbus.EventBus;

public class WatchHistoryAllItemAdapter extends BaseQuickAdapter<VisitLog, CustomViewHolder> {

    private final VideoHistoryDao videoHistoryDao = new VideoHistoryDao();

    public WatchHistoryAllItemAdapter() {
        super(R.layout.item_watch_history_all_item);
    }

    @Override
    protected void convert(CustomViewHolder holder, VisitLog data) {
        if (TextUtils.equals(data.getQueryType(), "VIDEO")) {
            VideoHistoryEntity videoHistoryEntity = videoHistoryDao.findById(data.getVideoHistoryId());
            if (videoHistoryEntity != null) {
                holder.setText(R.id.txt_title, videoHistoryEntity.getTitle());
                holder.setText(R.id.txt_episode, videoHistoryEntity.getEpisode() + " " + videoHistoryEntity.getPlayTimeFormatted());
                // setGone(false) makes the episode line visible again, which is needed because a
                // recycled row may have hidden it.
                holder.setGone(R.id.txt_episode, false);
            } else {
                holder.setText(R.id.txt_title, data.getTitle());
                holder.setGone(R.id.txt_episode, true);
            }
        } else {
            holder.setText(R.id.txt_title, data.getTitle());
            holder.setGone(R.id.txt_episode, true);
        }
        holder.setText(R.id.txt_subtitle, data.getUrl());
        // Parses the full timestamp and keeps only hours and minutes, so a time part of 14:05:33
        // shows as 14:05.
        String timeText = TimeUtils.date2String(TimeUtils.string2Date(data.getTimestamp(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
        holder.setText(R.id.txt_time, timeText);
        // The checkbox is looked up once here and reused below for both its icon and its click
        // listener.
        AppCompatImageView imageView = holder.findView(R.id.checkbox);
        if (data.isShow()) {
            holder.setGone(R.id.checkbox, false);
        } else {
            holder.setGone(R.id.checkbox, true);
        }
        if (data.isChecked()) {
            imageView.setImageResource(R.drawable.icon_select);
        } else {
            imageView.setImageResource(R.drawable.icon_unselect);
        }
        // Toggles only in selection mode. It redraws the whole list and posts the same
        // NOTICE_CHANGE_HISTORY_SELECT as a row tap in the outer adapter.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isShow()) {
                    data.setChecked(!data.isChecked());
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.NOTICE_CHANGE_HISTORY_SELECT));
                }
            }
        });
    }
}
