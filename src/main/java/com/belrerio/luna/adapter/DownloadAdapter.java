/*
 * Shows a list of download tasks and keeps each row's status, progress bar and transfer speed
 * current without rebinding the whole list. Progress reports come in through updateProgress, which
 * posts them to a main-thread handler. The handler copies the new sizes and status into the
 * matching list item and asks for a partial rebind with a "progress" payload, which skips the file
 * name, size and time. A per-task map holds the last size sample, its time and its speed text; the
 * bind path and the update path share it to work out bytes per second. release drops queued
 * reports and clears that map.
 */
package com.belrerio.luna.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.belrerio.luna.R;
import com.belrerio.luna.model.DownloadEntity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadAdapter extends BaseQuickAdapter<DownloadEntity, CustomViewHolder> {
    private static final String TAG = "DownloadAdapter";
    private static final int MSG_UPDATE_PROGRESS = 1;

    /**
     * Keyed by task id. Entries are added only for tasks in status 1 and removed by any progress
     * report with another status.
     */
    private Map<Integer, ProgressInfo> progressInfoMap = new HashMap<>();
    /**
     * Bound to the main looper, so every list change caused by a progress report runs on the UI
     * thread, whatever thread called updateProgress.
     */
    private ProgressHandler progressHandler;

    public DownloadAdapter() {
        super(R.layout.item_download);
        this.progressHandler = new ProgressHandler(this);
    }

    @Override
    protected void convert(CustomViewHolder holder, DownloadEntity model) {
        Log.d(TAG, "Converting item: " + model.getFileName());
        // 完整绑定所有视图
        bindView(holder, model, null);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind through the base class, which ends in convert.
        // The "progress" payload sent by updateItemProgress lands in the else branch and rebinds
        // only the status-dependent views.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // 使用payloads进行局部更新，不重新绑定文件信息
            DownloadEntity model = getItem(position);
            if (model != null) {
                bindView(holder, model, payloads);
            }
        }
    }

    /**
     * Shared by full and partial binds. Only file size, name and creation time depend on the
     * payload check; everything else is rewritten on every bind so a recycled row does not keep
     * another task's state.
     */
    private void bindView(@NonNull CustomViewHolder holder, DownloadEntity model, List<Object> payloads) {
        // 如果payloads不为空，表示局部更新
        boolean isPartialUpdate = payloads != null && !payloads.isEmpty();
        
        // 预先获取所有需要的视图引用
        ProgressBar pb = holder.getView(R.id.progressBar);
        AppCompatTextView tvSpeed = holder.getView(R.id.tv_speed);
        AppCompatTextView tvStatus = holder.getView(R.id.tv_status);
        AppCompatTextView tvFileName = holder.getView(R.id.tv_file_name);
        AppCompatTextView tvFileSize = holder.getView(R.id.tv_file_size);
        AppCompatTextView tvTime = holder.getView(R.id.tv_time);
        AppCompatImageView checkbox = holder.getView(R.id.checkbox);
        AppCompatImageView ivActionButton = holder.getView(R.id.iv_action_button);
        ShapeTextView txtOpen = holder.getView(R.id.txt_open);
        
        // 如果不是局部更新，则绑定全部数据
        if (!isPartialUpdate) {
            // A new formatter is made for each full bind, and the creation time is read as epoch
            // milliseconds.
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            tvFileSize.setText(formatFileSize(model.getTotalSize()));
            tvFileName.setText(model.getFileName());
            tvTime.setText(sdf.format(new Date(model.getCreateTime())));
        }
        // 状态显示逻辑
        if (model.getStatus() == 0) {
            // 等待中
            tvStatus.setText("等待中");
            // Waiting (0) and downloading (1) get the same controls: stop icon, progress bar
            // shown, open button hidden.
            ivActionButton.setImageResource(R.drawable.icon_stop);
            ivActionButton.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            txtOpen.setVisibility(View.GONE);
        } else if (model.getStatus() == 1) {
            // 下载中
            tvStatus.setText("下载中");
            ivActionButton.setImageResource(R.drawable.icon_stop);
            ivActionButton.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            txtOpen.setVisibility(View.GONE);
        } else if (model.getStatus() == 2) {
            // 完成
            tvStatus.setText("完成");
            // Only a finished task (2) shows the open button; its progress bar and action button
            // are hidden.
            pb.setVisibility(View.GONE);
            ivActionButton.setVisibility(View.GONE);
            txtOpen.setVisibility(View.VISIBLE);
        } else if (model.getStatus() == 3) {
            // 失败
            tvStatus.setText("失败");
            // Failed (3) and paused (4) both offer the download icon, but the bar is hidden on
            // failure and kept on pause so the partial progress stays visible.
            ivActionButton.setImageResource(R.drawable.icon_download);
            ivActionButton.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            txtOpen.setVisibility(View.GONE);
        } else if (model.getStatus() == 4) {
            // 已暂停
            tvStatus.setText("已暂停");
            ivActionButton.setImageResource(R.drawable.icon_download);
            ivActionButton.setVisibility(View.VISIBLE);
            pb.setVisibility(View.VISIBLE);
            txtOpen.setVisibility(View.GONE);
        } else {
            // 处理未知状态
            tvStatus.setText("未知");
            // Any other status code hides both buttons.
            ivActionButton.setVisibility(View.GONE);
            txtOpen.setVisibility(View.GONE);
        }
        // 控制checkbox显示与图片
        if (model.isShow()) {
            // Visibility follows isShow and the icon follows isSelect independently, so a hidden
            // checkbox still gets the right selected or unselected image.
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
        // 设置checkbox状态
        if (model.isSelect()) {
            checkbox.setImageResource(R.drawable.icon_select);
        } else {
            checkbox.setImageResource(R.drawable.icon_unselect);
        }
        // 设置下载速度
        if (model.getStatus() == 1 && model.getTotalSize() > 0) {
            // Speed shows only while downloading with a known total. calculateSpeed reads the
            // task's stored sample but never moves it forward.
            String speedText = calculateSpeed(model);
            tvSpeed.setText(speedText);
            tvSpeed.setVisibility(View.VISIBLE);
        } else {
            tvSpeed.setVisibility(View.GONE);
        }
        
        // 更新进度条
        if (model.getTotalSize() > 0) {
            pb.setMax(100);
            // A whole percentage truncated toward zero: 2,500,000 of 10,000,000 bytes gives
            // 250,000,000 / 10,000,000 = 25. A zero or negative total resets the bar to 0.
            int progress = (int) (model.getDownloadedSize() * 100 / model.getTotalSize());
            pb.setProgress(progress);
        } else {
            pb.setProgress(0);
        }
    }

    /**
     * 计算下载速度
     * @param model 下载实体
     * @return 格式化的速度文本
     */
    private String calculateSpeed(DownloadEntity model) {
        // The first call for a task stores a sample and returns empty text. Later calls measure
        // from that sample once 500 ms have passed and the size has not gone down; otherwise they
        // return the speed text last stored. Example: 512,000 more bytes after 1,000 ms gives
        // 512,000 * 1000 / 1000 = 512,000 B/s, shown as 500.0KB/s.
        long currentTime = System.currentTimeMillis();
        int taskId = model.getId();
        
        // 获取或创建该任务的进度信息
        if (progressInfoMap.containsKey(taskId)) {
            ProgressInfo info = progressInfoMap.get(taskId);
            long timeDiff = currentTime - info.timestamp;
            long sizeDiff = model.getDownloadedSize() - info.downloadedSize;
            
            // 避免除零错误和防止初始化时速度过高
            if (timeDiff >= 500 && sizeDiff >= 0) {
                // 计算每秒字节数
                return formatSpeed(sizeDiff * 1000 / timeDiff);
            } else {
                // 时间间隔太短，使用上次计算的速度
                return info.speedText;
            }
        } else {
            // 初次使用，只记录进度，不计算速度
            progressInfoMap.put(taskId, new ProgressInfo(
                model.getDownloadedSize(), 
                currentTime, 
                ""));
            
            return "";
        }
    }
    
    /**
     * 格式化速度显示
     * @param bytesPerSecond 每秒字节数
     * @return 格式化后的速度文本
     */
    private String formatSpeed(long bytesPerSecond) {
        // Units step by 1024, with one decimal above bytes: 1,310,720 B/s is 1.25 MB and prints as
        // 1.3MB/s. Below 1024 the raw count prints with no decimal.
        if (bytesPerSecond < 0) {
            return "";  // 不显示负数速度
        } else if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        } else if (bytesPerSecond < 1024 * 1024) {
            return String.format("%.1fKB/s", bytesPerSecond / 1024.0);
        } else if (bytesPerSecond < 1024 * 1024 * 1024) {
            return String.format("%.1fMB/s", bytesPerSecond / (1024.0 * 1024));
        } else {
            return String.format("%.1fGB/s", bytesPerSecond / (1024.0 * 1024 * 1024));
        }
    }

    /**
     * 通用进度更新方法
     * 
     * @param taskId 任务ID
     * @param downloadedSize 已下载大小
     * @param totalSize 总大小
     * @param status 下载状态
     */
    public void updateProgress(int taskId, long downloadedSize, long totalSize, int status) {
        // 发送消息到Handler处理，而不是直接通知数据集变化
        Message msg = progressHandler.obtainMessage(MSG_UPDATE_PROGRESS);
        // Safe to call from any thread. It only builds a carrier entity with the id, sizes and
        // status and posts it, so the list changes later on the main thread in posting order.
        DownloadEntity model = new DownloadEntity();
        model.setId(taskId);
        model.setDownloadedSize(downloadedSize);
        model.setTotalSize(totalSize);
        model.setStatus(status);
        msg.obj = model;
        progressHandler.sendMessage(msg);
    }
    
    /**
     * 更新单个项目的进度，避免整体刷新
     */
    private void updateItemProgress(DownloadEntity model) {
        // 计算并更新速度信息
        if (model.getStatus() == 1) {
            // The sample is refreshed before the rebind is requested, so calculateSpeed in the
            // partial bind finds a sample under 500 ms old and shows the speed text just stored.
            // Any other status drops the sample, so a resumed download shows no speed until a
            // report at least 500 ms after its first one.
            String speedText = calculateAndSaveSpeed(model);
            
            // 更新缓存中的速度文本
            ProgressInfo info = progressInfoMap.get(model.getId());
            if (info != null) {
                info.speedText = speedText;
            }
        } else {
            // 如果不是下载状态，移除速度信息
            progressInfoMap.remove(model.getId());
        }
        
        // 查找对应位置的项目
        for (int i = 0; i < getData().size(); i++) {
            DownloadEntity item = getData().get(i);
            // Linear scan by id that updates only the first match. Only sizes and status are
            // copied; name and times stay, matching the partial bind that does not redraw them.
            // With no match nothing is redrawn, though the sample above has already changed.
            if (item.getId() == model.getId()) {
                // 只更新该项目的数据，不做完整绑定
                item.setDownloadedSize(model.getDownloadedSize());
                item.setTotalSize(model.getTotalSize());
                item.setStatus(model.getStatus());
                
                // 通知特定项目局部更新
                notifyItemChanged(i, "progress");
                break;
            }
        }
    }
    
    /**
     * 计算并保存速度信息
     */
    private String calculateAndSaveSpeed(DownloadEntity model) {
        // Unlike calculateSpeed, this replaces the stored sample with the current size and time
        // once at least 500 ms have passed since it. When there is no earlier sample, it returns
        // empty text.
        long currentTime = System.currentTimeMillis();
        int taskId = model.getId();
        String speedText = "";
        
        if (progressInfoMap.containsKey(taskId)) {
            ProgressInfo info = progressInfoMap.get(taskId);
            long timeDiff = currentTime - info.timestamp;
            long sizeDiff = model.getDownloadedSize() - info.downloadedSize;
            
            // 避免除零错误和防止初始化时速度过高
            if (timeDiff >= 500 && sizeDiff >= 0) {
                // 计算每秒字节数
                speedText = formatSpeed(sizeDiff * 1000 / timeDiff);
            } else {
                // 时间间隔太短，使用上次计算的速度
                speedText = info.speedText;
                // A negative size change after 500 ms falls through instead. It stores the new
                // size and time but keeps the old speed text, so the next reading is measured from
                // the smaller size.
                if (timeDiff < 500) {
                    return speedText;
                }
            }
        }
        
        // 更新进度信息
        progressInfoMap.put(taskId, new ProgressInfo(
            model.getDownloadedSize(), 
            currentTime, 
            speedText));
            
        return speedText;
    }
    
    /**
     * 格式化文件大小显示
     * @param size 文件大小(字节数)
     * @return 格式化后的文件大小文本
     */
    private String formatFileSize(long size) {
        // Zero and negative sizes both print as 0 B. The KB step uses integer division, so 1,536
        // bytes shows as 1 KB, while MB and GB keep one decimal: 5,242,880 bytes is 5.0 MB.
        if (size <= 0) {
            return "0 B";
        }
        
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return (size / 1024) + " KB";
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1f MB", size / (1024.0 * 1024));
        } else {
            return String.format("%.1f GB", size / (1024.0 * 1024 * 1024));
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // 移除所有待处理的消息
        if (progressHandler != null) {
            // Passing null removes every pending message and callback, so reports posted before
            // release are never applied.
            progressHandler.removeCallbacksAndMessages(null);
        }
        
        // 清理进度信息缓存
        if (progressInfoMap != null) {
            progressInfoMap.clear();
        }
    }
    
    /**
     * 进度信息数据类
     */
    private static class ProgressInfo {
        /**
         * One sample per task: the downloaded size, the wall-clock time it was taken, and the last
         * speed text, which is reused when a new reading comes too soon.
         */
        long downloadedSize;  // 已下载大小
        long timestamp;       // 时间戳
        String speedText;     // 格式化后的速度文本
        
        ProgressInfo(long downloadedSize, long timestamp, String speedText) {
            this.downloadedSize = downloadedSize;
            this.timestamp = timestamp;
            this.speedText = speedText;
        }
    }
    
    /**
     * 使用弱引用的Handler，避免内存泄漏
     */
    private static class ProgressHandler extends Handler {
        /**
         * Held weakly, so a queued message does not keep the adapter reachable. Once the adapter
         * has been collected, messages are ignored.
         */
        private WeakReference<DownloadAdapter> adapterRef;
        
        public ProgressHandler(DownloadAdapter adapter) {
            super(Looper.getMainLooper());
            this.adapterRef = new WeakReference<>(adapter);
        }
        
        @Override
        public void handleMessage(@NonNull Message msg) {
            DownloadAdapter adapter = adapterRef.get();
            if (adapter == null) return;
            
            if (msg.what == MSG_UPDATE_PROGRESS) {
                DownloadEntity model = (DownloadEntity) msg.obj;
                adapter.updateItemProgress(model);
            }
        }
    }

}
