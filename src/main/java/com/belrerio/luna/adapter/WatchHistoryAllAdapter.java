/*
 * Lays out watch history grouped by date: each outer row shows a date key and hosts a nested
 * vertical list of that day's visit logs. Taps on inner rows either toggle selection, announced
 * over EventBus, or open the logged URL in a web view screen.
 */
package com.belrerio.luna.adapter;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerio.luna.R;
import com.belrerio.luna.event.MessageEvent;
import com.belrerio.luna.model.VisitLog;
import com.belrerio.luna.model.VisitLogList;
import com.belrerio.luna.ui.other.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

public class WatchHistoryAllAdapter extends BaseQuickAdapter<VisitLogList, CustomViewHolder> {
    public WatchHistoryAllAdapter() {
        super(R.layout.item_watch_history_all);
    }

    @Override
    protected void convert(CustomViewHolder holder, VisitLogList itemData) {
        holder.setText(R.id.txt_date, itemData.getDateKey());
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        // Each bind builds a fresh layout manager and inner adapter, so a recycled row never keeps
        // the previous group's list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Scrolling is left to the outer list; the inner list only lays out its rows.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        WatchHistoryAllItemAdapter adapter = new WatchHistoryAllItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(itemData.getVisitLogList());
        // The listener has to be set on every bind, because the inner adapter is new each time.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            VisitLog visitLog = (VisitLog) adapter1.getItem(position);
            // In selection mode, a tap toggles the checked state and posts NOTICE_CHANGE_HISTORY_SELECT.
            // Otherwise the tap opens the logged URL in WebViewActivity.
            if (visitLog.isShow()) {
                visitLog.setChecked(!visitLog.isChecked());
                adapter1.notifyItemChanged(position);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.NOTICE_CHANGE_HISTORY_SELECT));
            } else {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("POST_URL", visitLog.getUrl());
                getContext().startActivity(intent);
            }
        });
    }
}
