/*
 * Lets the user set two network options for playback, each stored in SPUtils as an item index.
 * Tapping a row reads the saved index (default 0) and opens a single-choice AlertDialog with that
 * item preselected. Picking an item writes its index back and closes the dialog, while cancel
 * writes nothing.
 */
package com.belrerio.luna.ui.mine;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.belrerio.luna.R;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.databinding.ActivityPlayAndNetworkSettingsBinding;

public class PlayAndNetworkSettingsActivity extends BaseActivity<ActivityPlayAndNetworkSettingsBinding> {

    @Override
    protected ActivityPlayAndNetworkSettingsBinding createBinding(LayoutInflater inflater) {
        return ActivityPlayAndNetworkSettingsBinding.inflate(inflater);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(view -> {
            this.finish();
        });
        binding.nonNetworkPlaybackReminder.setOnClickListener(this);
        binding.nonNetworkTraffic.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.non_network_playback_reminder:
                // Index 0 is the remind-once item and 1 is remind-every-time, matching the order
                // of items.
                int reminder = SPUtils.getInstance().getInt("non_network_playback_reminder", 0);
                String[] items = {"提醒一次", "每次提醒"};
                showSingleChoiceDialog(items,"非WLAN网络播放提醒",reminder);
                break;
            case R.id.non_network_traffic:
                int traffic = SPUtils.getInstance().getInt("non_network_traffic", 0);
                // The stored value is a position in this array, so reordering these strings
                // changes the meaning of indexes already saved.
                String[] items2 = {"最佳效果(下载大图)", "轻省流量(智能下图)","极省流量(不下载图)"};
                showSingleChoiceDialog(items2,"非WLAN网络流量",traffic);
                break;
        }
    }

    private void showSingleChoiceDialog(String[] items,String title,int choosePosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        builder.setSingleChoiceItems(items, choosePosition, (dialog, which) -> {
            // The key is chosen by comparing the title, so this literal must equal the title
            // passed for the reminder row. Any other title, such as the traffic one, writes
            // non_network_traffic.
            if (title.equals("非WLAN网络播放提醒")) {
                SPUtils.getInstance().put("non_network_playback_reminder", which);
            }else {
                SPUtils.getInstance().put("non_network_traffic", which);
            }
            // Selecting an item saves it and dismisses the dialog at once, with no separate
            // confirm button.
            dialog.dismiss();
        });

        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.create().show();
    }
}
