/*
 * Lists the download records stored in Realm, newest first, and drives their FileDownloader tasks:
 * start, pause, resume, delete, and open or install finished files. FileDownloader listener
 * callbacks write status and progress into Realm on background threads. While visible, a
 * one-second Timer polls the waiting and downloading rows on progressExecutor, and ProgressHandler
 * hands detached copies to the adapter on the main thread. Completion and error post a local
 * broadcast that makes loadDownloads re-read the whole list. downloadTaskIdMap links record ids to
 * live task ids; it is filled by the listener and read by the pause and delete paths.
 */
package com.belrerio.luna.ui.other;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.adapter.DownloadAdapter;
import com.belrerio.luna.base.BaseActivity;
import com.belrerio.luna.database.DatabaseHelper;
import com.belrerio.luna.databinding.ActivityDownloadBinding;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.model.DownloadEntity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Status codes used throughout: 0 waiting, 1 downloading, 2 finished, 3 error, 4 paused. Edit mode
 * is the cvBottom bar being visible together with the show flag on the list items; the select
 * flags on those items feed the batch delete.
 */
public class DownloadActivity extends BaseActivity<ActivityDownloadBinding> {

    /**
     * Rows are pushed in through setNewInstance after each reload, and progress ticks are applied
     * per record id through updateProgress.
     */
    private DownloadAdapter adapter = new DownloadAdapter();
    /**
     * Holds detached copies made by copyFromRealm, so they can be read on the UI thread after
     * their Realm is closed. A reload replaces these objects with fresh copies whose show flag is
     * cleared.
     */
    private List<DownloadEntity> downloadList = new ArrayList<>();
    private DatabaseHelper database;
    /**
     * Non-null only while polling runs; startProgressUpdate cancels any earlier timer before
     * making a new one, so at most one is active.
     */
    private Timer progressTimer;
    private NotificationManager notificationManager;
    /**
     * The only notification id this class touches, and it is used only to cancel.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "download_channel";
    
    // 进度更新相关
    private static final long PROGRESS_UPDATE_INTERVAL = 1000; // 1秒更新一次
    /**
     * One thread, so polls queued by successive timer ticks run one after another instead of
     * overlapping; onDestroy shuts it down.
     */
    private final ExecutorService progressExecutor = Executors.newSingleThreadExecutor();
    /** Status writes run one after another, in the order they were requested. */
    private static final ExecutorService statusExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so poll results posted from progressExecutor are applied to the
     * adapter on the UI thread.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);

    // 任务ID映射 - 将数据库中的下载实体ID映射到FileDownloader的下载任务ID
    private ConcurrentHashMap<Integer, Integer> downloadTaskIdMap = new ConcurrentHashMap<>();

    @Override
    protected ActivityDownloadBinding createBinding(LayoutInflater inflater) {
        // Supplies the view binding whose views the rest of the class reaches through binding.
        return ActivityDownloadBinding.inflate(inflater);
    }

    @Override
    protected void initViews() {
        // The helper must be set before the restart thread and loadDownloads below, since both
        // open their Realm through it.
        database = App.getDatabaseHelper();

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The action string must match the one the download listener puts on its completion and
        // error intents; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.belrerio.luna.DOWNLOAD_COMPLETED");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadCompletedReceiver, filter);

        // Restarts records left in the waiting or downloading state, for example by a process that
        // ended mid-download. Only the id crosses threads; each resumeDownload opens its own
        // Realm, so closing this one after the loop is fine.
        new Thread(() -> {
            Realm realm = database.getRealm();
            try {
                RealmResults<DownloadEntity> results = realm.where(DownloadEntity.class)
                        .sort("createTime", Sort.DESCENDING)
                        .findAll();
                for (DownloadEntity entity : results) {
                    // 0 等待中，1 下载中
                    if (entity.getStatus() == 0 || entity.getStatus() == 1) {
                        resumeDownload(entity.getId());
                    }
                }
            } finally {
                realm.close();
            }
        }).start();

        // Runs in parallel with the restart thread; every resumeDownload also triggers its own
        // reload once its status is written.
        loadDownloads();
    }

    @Override
    protected void initListener() {
        binding.titleBar.getBack().setOnClickListener(v -> finish());
        // The bottom bar's visibility is the edit-mode state: a click flips it and copies the new
        // state into the show flag of every item, which the adapter uses to show the checkboxes.
        binding.titleBar.getRightTextButton().setOnClickListener(v -> {
            if (binding.cvBottom.getVisibility() == View.VISIBLE) {
                binding.cvBottom.setVisibility(View.GONE);
                for (DownloadEntity entity : downloadList) {
                    entity.setShow(false);
                }
            } else {
                binding.cvBottom.setVisibility(View.VISIBLE);
                for (DownloadEntity entity : downloadList) {
                    entity.setShow(true);
                }
            }
            adapter.notifyDataSetChanged();
        });

        // The ids of these four views are the cases that onViewClicked switches on.
        binding.txtAll.setOnClickListener(this);
        binding.txtClear.setOnClickListener(this);
        binding.txtDelete.setOnClickListener(this);
        binding.checkbox.setOnClickListener(this);

        // A row tap changes selection only in edit mode. After the toggle it rescans the list so
        // the header checkbox shows selected only when every item is; for example, with two of
        // three selected, tapping the third switches the header to icon_select.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            DownloadEntity entity = downloadList.get(position);
            if (entity.isShow()) {
                entity.setSelect(!entity.isSelect());
                boolean isSelect = true;
                for (DownloadEntity item : downloadList) {
                    if (!item.isSelect()) {
                        isSelect = false;
                        break;
                    }
                }
                if (isSelect) {
                    binding.checkbox.setImageResource(R.drawable.icon_select);
                } else {
                    binding.checkbox.setImageResource(R.drawable.icon_unselect);
                }
                adapter.notifyItemChanged(position);
            }
        });

        adapter.addChildClickViewIds(R.id.iv_action_button, R.id.checkbox, R.id.txt_open);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // On the action button, status 1 or 0 pauses and status 4 or 3 resumes, while a
            // finished record (2) ignores the tap; the open button acts on status 2 alone.
            DownloadEntity entity = downloadList.get(position);
            // The row checkbox toggles even outside edit mode, and updates the header icon the
            // same way a row tap does.
            if (view.getId() == R.id.checkbox) {
                entity.setSelect(!entity.isSelect());
                boolean isSelect = true;
                for (DownloadEntity item : downloadList) {
                    if (!item.isSelect()) {
                        isSelect = false;
                        break;
                    }
                }
                if (isSelect) {
                    binding.checkbox.setImageResource(R.drawable.icon_select);
                } else {
                    binding.checkbox.setImageResource(R.drawable.icon_unselect);
                }
                adapter.notifyItemChanged(position);
            } else if (view.getId() == R.id.iv_action_button) {
                // Handle action button clicks
                if (entity.getStatus() == 1) {
                    // 下载中 -> Pause download
                    pauseDownload(entity.getId());
                } else if (entity.getStatus() == 4) {
                    // 已暂停 -> Resume download
                    resumeDownload(entity.getId());
                } else if (entity.getStatus() == 0) {
                    // 等待中 -> Pause download
                    pauseDownload(entity.getId());
                } else if (entity.getStatus() == 3) {
                    // 出错 -> Resume download
                    resumeDownload(entity.getId());
                }
            } else if (view.getId() == R.id.txt_open) {
                // Handle open button clicks
                if (entity.getStatus() == 2) {
                    // Open downloaded file
                    if (entity.getFileName().endsWith(".apk")) {
                        // A finished APK goes to the installer and skips the generic viewer below.
                        startInstall(entity.getFilePath());
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file = new File(entity.getFilePath());
                    // A file copied to the public Downloads is kept as its content:// Uri.
                    boolean isUri = entity.getFilePath().startsWith("content://");
                    if (isUri || file.exists()) {
                        Uri fileUri = isUri ? Uri.parse(entity.getFilePath()) : FileProvider.getUriForFile(context, 
                            "com.belrerio.luna.fileprovider", file);
                        // The MIME type comes from the resolver, so the system picks a viewer app
                        // by file type.
                        intent.setDataAndType(fileUri, getContentResolver().getType(fileUri));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Without this grant the viewer app cannot read the FileProvider or
                        // content Uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } else {
                        Toast.makeText(DownloadActivity.this, "文件不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void startInstall(String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 获取文件的Uri
        Uri uri = path.startsWith("content://") ? Uri.parse(path) : FileProvider.getUriForFile(context, "com.belrerio.luna.fileprovider", new File(path));
        //设置intent的data和Type属性。
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // 授权给目标
        context.grantUriPermission("com.belrerio.luna", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read grant on the intent lets the installer open the file behind the Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 删除下载任务及其文件
     */
    private void deleteDownload(DownloadEntity download, int position) {
        // Runs on a worker thread in a fixed order: file first, then the Realm record, then the
        // adapter row at the position passed in. If a step throws, the later steps are skipped and
        // an error toast is shown.
        new Thread(() -> {
            Realm realm = database.getRealm();
            try {
                // 1. 删除下载的文件
                // 优先使用 filePath，因为它可能包含 content:// URI
                if (download.getFilePath() != null && !TextUtils.isEmpty(download.getFilePath())) {
                    String filePath = download.getFilePath();
                    // 检查是否是 content:// URI
                    if (filePath.startsWith("content://")) {
                        // 对于 content:// URI，尝试通过 ContentResolver 删除
                        try {
                            Uri uri = Uri.parse(filePath);
                            // The resolver returns the number of rows it removed, so a count above
                            // zero is logged as success. A failure is only logged and the record
                            // is still deleted.
                            int deleted = getContentResolver().delete(uri, null, null);
                            LogUtils.d("DownloadActivity", "删除 content:// URI: " + (deleted > 0 ? "成功" : "失败"));
                        } catch (Exception e) {
                            LogUtils.e("DownloadActivity", "删除 content:// URI 失败: " + e.getMessage());
                        }
                    } else {
                        // 普通文件路径，尝试删除文件
                        File file = new File(filePath);
                        // A file that is already gone is skipped, and the record is deleted
                        // anyway.
                        if (file.exists()) {
                            boolean deleted = file.delete();
                            LogUtils.d("DownloadActivity", "删除文件: " + (deleted ? "成功" : "失败"));
                        }
                    }
                } else {
                    // filePath 为空，尝试通过 fileName 从下载目录删除
                    File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // The fallback path is the public Downloads directory joined with the stored
                    // file name.
                    File file = new File(downloadDir, download.getFileName());
                    if (file.exists()) {
                        file.delete();
                    }
                }

                // 2. 从数据库删除记录
                realm.beginTransaction();
                // Looked up by id in this thread's Realm; a record that no longer exists makes the
                // transaction an empty commit.
                DownloadEntity entity = realm.where(DownloadEntity.class).equalTo("id", download.getId()).findFirst();
                if (entity != null) {
                    entity.deleteFromRealm();
                }
                realm.commitTransaction();

                // 3. 从列表中移除
                runOnUiThread(() -> {
                    // Removes by the position captured when the delete was requested, then redraws
                    // the whole list.
                    adapter.remove(position);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(DownloadActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    Toast.makeText(DownloadActivity.this, "删除失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            } finally {
                realm.close();
            }
        }).start();
    }

    @Override
    protected void initData() {
        // Data loading is handled in initViews
    }

    /**
     * The check below sees the list as it was before the reload. The reload finishes later on the
     * UI thread and starts polling by itself when it finds rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reload downloads when activity becomes visible
        loadDownloads();
        
        // Start progress update if there are downloads
        if (downloadList != null && !downloadList.isEmpty()) {
            startProgressUpdate();
        }
    }

    /**
     * Stops polling while hidden; onResume restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stop progress update when activity is not visible
        stopProgressUpdate();
    }

    @Override
    protected void onDestroy() {
        // Order of teardown: stop the timer so no new polls are queued, then shut down the poll
        // executor, then drop the receiver so later completion broadcasts no longer reload this
        // screen.
        super.onDestroy();
        // Stop progress update
        stopProgressUpdate();
        
        // Shutdown progress executor
        if (progressExecutor != null && !progressExecutor.isShutdown()) {
            // shutdownNow discards queued polls and interrupts a running one.
            progressExecutor.shutdownNow();
        }
        
        // Release adapter resources
        if (adapter != null) {
            adapter.release();
        }
        
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadCompletedReceiver);
    }

    private void loadDownloads() {
        // Every call starts its own thread, so two quick calls each post a swap, and the one that
        // finishes later wins.
        new Thread(() -> {
            Realm realm = database.getRealm();
            try {
                RealmResults<DownloadEntity> results = realm.where(DownloadEntity.class)
                        .sort("createTime", Sort.DESCENDING)
                        .findAll();
                // Copy out of Realm so the list can be used on the UI thread
                List<DownloadEntity> unmanagedList = realm.copyFromRealm(results);
                
                // Mark all items as not in edit mode
                for (DownloadEntity entity : unmanagedList) {
                    // Fresh copies always start outside edit mode, whatever the bottom bar
                    // currently shows.
                    entity.setShow(false);
                }
                
                Log.d("DownloadActivity", "Database query completed, found " + unmanagedList.size() + " items");
                
                runOnUiThread(() -> {
                    downloadList.clear();
                    // downloadList and the adapter get separate list instances holding the same
                    // entity objects, so a flag changed through downloadList shows in the adapter
                    // after a notify call.
                    downloadList.addAll(unmanagedList);
                    adapter.setNewInstance(unmanagedList);
                    
                    Log.d("DownloadActivity", "Adapter updated with " + unmanagedList.size() + " items");
                    
                    // Add debug information
                    if (unmanagedList.isEmpty()) {
                        Log.d("DownloadActivity", "No downloads to display");
                    } else {
                        for (DownloadEntity entity : unmanagedList) {
                            Log.d("DownloadActivity", "Displaying: " + entity.getFileName() + 
                                ", Status: " + entity.getStatus() + 
                                ", Size: " + entity.getTotalSize());
                        }
                    }
                    
                    // Start progress update if there are downloads
                    if (unmanagedList.size() > 0) {
                        // Polling starts from the UI thread once rows exist; with an empty result
                        // no timer is started here.
                        startProgressUpdate();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                realm.close();
            }
        }).start();
    }

    /**
     * Starts polling with no initial delay and a one-second period; the earlier timer is cancelled
     * first, so calling this twice still leaves one timer.
     */
    private void startProgressUpdate() {
        stopProgressUpdate();
        
        // A new Timer is needed each time because a java.util.Timer cannot schedule tasks after it
        // has been cancelled.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateProgress();
            }
        }, 0, PROGRESS_UPDATE_INTERVAL);
    }

    /**
     * Does nothing when no timer is running, so the lifecycle methods and the handler can each
     * call it freely.
     */
    private void stopProgressUpdate() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Called on the timer thread; it only queues the Realm query on progressExecutor. Finished
     * rows (status 2) are not polled, and their final state reaches the list through the
     * completion broadcast and reload.
     */
    private void updateProgress() {
        // 使用异步方式更新进度
        progressExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = null;
                try {
                    realm = Realm.getDefaultInstance();
                    // 查询等待中(0)和下载中(1)的任务
                    RealmResults<DownloadEntity> results = realm.where(DownloadEntity.class)
                            .in("status", new Integer[]{0, 1})
                            .findAll();
                    
                    if (results == null || results.isEmpty()) {
                        // 发送空数据到主线程停止进度更新
                        Message msg = progressHandler.obtainMessage();
                        // An empty list tells ProgressHandler that nothing is active, and the
                        // handler then stops the timer.
                        msg.obj = new ArrayList<DownloadEntity>();
                        progressHandler.sendMessage(msg);
                        return;
                    }
                    
                    // 创建数据副本，避免在UI线程访问Realm对象
                    List<DownloadEntity> unmanagedList = realm.copyFromRealm(results);
                    
                    // 发送到主线程更新UI
                    Message msg = progressHandler.obtainMessage();
                    // The message carries detached copies, because managed Realm objects cannot be
                    // used on the main thread.
                    msg.obj = unmanagedList;
                    progressHandler.sendMessage(msg);
                    
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        });
    }
    
    /**
     * 进度更新处理器
     */
    private static class ProgressHandler extends Handler {
        /**
         * A weak reference, so a message still queued on the main looper does not keep a destroyed
         * activity alive.
         */
        private WeakReference<DownloadActivity> activityRef;
        
        public ProgressHandler(DownloadActivity activity) {
            // The main looper makes handleMessage run on the UI thread, where the adapter may be
            // touched.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the poll result is dropped.
            DownloadActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            
            @SuppressWarnings("unchecked")
            List<DownloadEntity> downloads = (List<DownloadEntity>) msg.obj;
            
            if (downloads != null) {
                // 更新适配器中的所有下载任务进度
                for (DownloadEntity download : downloads) {
                    // The adapter matches rows by record id, so the order of the polled list does
                    // not matter.
                    activity.adapter.updateProgress(
                        download.getId(), 
                        download.getDownloadedSize(), 
                        download.getTotalSize(), 
                        download.getStatus()
                    );
                }
                
                // 检查是否还有活动的下载任务
                if (downloads.isEmpty()) {
                    // An empty poll ends polling; the next loadDownloads or onResume that finds
                    // rows starts it again.
                    activity.stopProgressUpdate();
                }
            }
        }
    }
    
    /**
     * 暂停下载
     * @param downloadId 下载任务ID
     */
    private void pauseDownload(int downloadId) {
        // Runs on a worker thread. It pauses the live task, hides the notification, stores status
        // 4 with a fresh update time, then reloads the list. FileDownloader's paused callback
        // later writes the same status 4 again through statusExecutor.
        new Thread(() -> {
            Realm realm = database.getRealm();
            try {
                // 获取下载实体
                DownloadEntity download = realm.where(DownloadEntity.class).equalTo("id", downloadId).findFirst();
                // An unknown id does nothing and shows no toast.
                if (download != null) {
                    // 获取下载URL和路径
                    String url = download.getUrl();
                    String path = download.getFilePath();
                    
                    // 查找任务ID
                    Integer taskId = downloadTaskIdMap.get(downloadId);
                    
                    if (taskId != null) {
                        // 使用任务ID暂停下载
                        FileDownloader.getImpl().pause(taskId);
                    } else if (url != null && path != null) {
                        // 如果没有找到任务ID，尝试通过URL和路径生成ID
                        int id = FileDownloadUtils.generateId(url, path);
                        // When no mapping exists, for example after paused or error removed it,
                        // generateId computes the id FileDownloader uses for a task with this url
                        // and path.
                        FileDownloader.getImpl().pause(id);
                    }
                    
                    // 隐藏通知
                    runOnUiThread(() -> hideDownloadNotification());
                    
                    // 更新数据库状态为已暂停
                    realm.beginTransaction();
                    // The record is marked paused even when no running task was found to pause.
                    download.setStatus(4);
                    download.setUpdateTime(System.currentTimeMillis());
                    realm.commitTransaction();
                    
                    // 更新列表
                    runOnUiThread(() -> {
                        // loadDownloads moves its query onto its own thread, so calling it here on
                        // the UI thread does not block.
                        loadDownloads();
                        Toast.makeText(this, "下载已暂停", Toast.LENGTH_SHORT).show();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    Toast.makeText(this, "暂停失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            } finally {
                realm.close();
            }
        }).start();
    }

    /**
     * 隐藏下载通知
     */
    private void hideDownloadNotification() {
        // Called from the UI thread in pauseDownload and directly from the download listener
        // callbacks.
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * 恢复下载
     * @param downloadId 下载任务ID
     */
    private void resumeDownload(int downloadId) {
        // The record goes to waiting (0) before the task starts, so the next poll already shows it
        // as active. The listener then moves it through the later states. A null file path makes
        // new File throw, which ends in the start-failure toast.
        new Thread(() -> {
            Realm realm = database.getRealm();
            try {
                // 获取下载实体
                DownloadEntity download = realm.where(DownloadEntity.class).equalTo("id", downloadId).findFirst();
                if (download != null) {
                    // 状态置为等待中
                    realm.beginTransaction();
                    download.setStatus(0);
                    download.setUpdateTime(System.currentTimeMillis());
                    realm.commitTransaction();

                    // 获取下载路径
                    File file = new File(download.getFilePath());
                    
                    // 使用FileDownloader重新开始下载
                    startFileDownload(download.getUrl(), file, download.getId());
                    
                    // 更新列表
                    runOnUiThread(() -> {
                        // Reloading also restarts polling, which is what shows the resumed task's
                        // progress.
                        loadDownloads();
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    Toast.makeText(this, "开始失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            } finally {
                realm.close();
            }
        }).start();
    }

    /**
     * 使用FileDownloader开始文件下载
     * @param url 下载URL
     * @param path 保存路径
     * @param downloadId 数据库中的下载ID
     */
    private void startFileDownload(String url, File path, int downloadId) {
        // 创建下载任务
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(path.getAbsolutePath())
                .setAutoRetryTimes(3)
                .setCallbackProgressTimes(150) // 设置进度回调次数
                .setMinIntervalUpdateSpeed(1000) // 设置速度更新间隔（毫秒）
                .setListener(new FileDownloadLargeFileListener() {
                    // Starts at 0, so the first progress callback of a task is written at once.
                    // The task retries up to three times by itself, and FileDownloader is asked
                    // for about 150 progress callbacks, which the throttle below thins further.
                    private long lastProgressUpdateTime = 0;

                    // Pending is the first callback that carries the task id, so the map entry is
                    // stored here; from then on pauseDownload can stop this exact task.
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // 等待中
                        updateDownloadStatus(downloadId, 0);
                        // 保存任务ID映射
                        downloadTaskIdMap.put(downloadId, task.getId());
                    }

                    // Connection marks the record downloading (1); the resume flag and byte counts
                    // passed here are not stored.
                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
                        // 连接成功，下载中
                        updateDownloadStatus(downloadId, 1);
                    }

                    // FileDownloader calls this many times per task, so it is throttled here.
                    // Each task keeps its own lastProgressUpdateTime. For example, callbacks at
                    // 0 ms, 400 ms and 1000 ms lead to writes at 0 and 1000.
                    // The final callback, where soFarBytes equals totalBytes, is always written.
                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // 进度更新 - 按时间间隔节流
                        long currentTime = System.currentTimeMillis();
                        // 如果距离上次更新时间不足1秒，且不是最后一个更新，则跳过
                        if (currentTime - lastProgressUpdateTime < PROGRESS_UPDATE_INTERVAL && soFarBytes != totalBytes) {
                            // Skipped ticks write nothing, and the displayed progress catches up
                            // on the next written tick.
                            return;
                        }
                        // The timestamp moves only when a write happens, so the one-second gap is
                        // measured from the last stored value.
                        lastProgressUpdateTime = currentTime;
                        
                        // 更新进度
                        updateDownloadProgress(downloadId, soFarBytes, totalBytes);
                    }

                    // Completion and error both send DOWNLOAD_COMPLETED once their status is stored.
                    // This activity's own receiver answers it with a reload, which then shows it.
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // 下载完成
                        // 移除任务ID映射
                        downloadTaskIdMap.remove(downloadId);
                        // Clears the notification before the final status is stored.
                        hideDownloadNotification();
                        
                        // 发送广播通知
                        Intent intent = new Intent("com.belrerio.luna.DOWNLOAD_COMPLETED");
                        intent.putExtra("downloadId", downloadId);
                        // The broadcast runs in the follow-up after the status write, on the
                        // statusExecutor thread. LocalBroadcastManager then delivers it on the
                        // main thread, where the receiver reloads.
                        updateDownloadStatus(downloadId, 2, () -> LocalBroadcastManager.getInstance(DownloadActivity.this).sendBroadcast(intent));
                    }

                    // Removing the mapping here means a later pause on this record falls back to
                    // generateId.
                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // 已暂停
                        updateDownloadStatus(downloadId, 4);
                        // 移除任务ID映射
                        downloadTaskIdMap.remove(downloadId);
                        hideDownloadNotification();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // 错误
                        // 移除任务ID映射
                        downloadTaskIdMap.remove(downloadId);
                        hideDownloadNotification();
                        
                        // 发送广播通知
                        Intent intent = new Intent("com.belrerio.luna.DOWNLOAD_COMPLETED");
                        intent.putExtra("downloadId", downloadId);
                        // Status 3 makes the action button offer a resume, which starts a fresh
                        // task for the same url and path.
                        updateDownloadStatus(downloadId, 3, () -> LocalBroadcastManager.getInstance(DownloadActivity.this).sendBroadcast(intent));
                    }

                    // Warnings get no handling and change nothing in Realm.
                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                });
        
        // 开始下载
        task.start();
    }

    /**
     * 更新下载状态
     * @param downloadId 下载任务ID
     * @param status 新状态
     */
    private void updateDownloadStatus(int downloadId, int status) {
        // Plain status write with no follow-up action.
        updateDownloadStatus(downloadId, status, null);
    }

    /** Then, if given, runs on the same thread after the write. */
    private void updateDownloadStatus(int downloadId, int status, Runnable then) {
        // Calls run in order on one shared thread, each with its own Realm. A missing id does
        // nothing, and failures are only logged.
        statusExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = null;
                try {
                    realm = Realm.getDefaultInstance();
                    // executeTransaction commits on success and cancels on an exception, which
                    // then reaches the catch and is logged.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            DownloadEntity download = realm.where(DownloadEntity.class).equalTo("id", downloadId).findFirst();
                            if (download != null) {
                                download.setStatus(status);
                                download.setUpdateTime(System.currentTimeMillis());
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("DownloadActivity", "Error updating download status: " + e.getMessage());
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                    // The follow-up sits in finally, so it runs after the Realm is closed and even
                    // when the write failed. For example, completion writes status 2 and then
                    // sends the broadcast that triggers a reload.
                    if (then != null) {
                        then.run();
                    }
                }
            }
        });
    }

    /**
     * 更新下载进度
     * @param downloadId 下载任务ID
     * @param downloadedSize 已下载大小
     * @param totalSize 总大小
     */
    private void updateDownloadProgress(int downloadId, long downloadedSize, long totalSize) {
        // Each call gets its own thread and Realm; with the listener's throttle this is about one
        // thread per second per running task.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Realm realm = null;
                try {
                    realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            DownloadEntity download = realm.where(DownloadEntity.class).equalTo("id", downloadId).findFirst();
                            if (download != null) {
                                download.setDownloadedSize(downloadedSize);
                                // Total size is stored with every tick along with the downloaded
                                // size, and the adapter receives both through the poll.
                                download.setTotalSize(totalSize);
                                download.setUpdateTime(System.currentTimeMillis());
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("DownloadActivity", "Error updating download progress: " + e.getMessage());
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        }).start();
    }

    /**
     * 更新下载进度（兼容int类型参数）
     * @param downloadId 下载任务ID
     * @param downloadedSize 已下载大小
     * @param totalSize 总大小
     */
    private void updateDownloadProgress(int downloadId, int downloadedSize, int totalSize) {
        // Widens both sizes to long and delegates to the long version.
        updateDownloadProgress(downloadId, (long)downloadedSize, (long)totalSize);
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        // The header checkbox and the select-all text share one toggle; ids not listed here fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.txt_all:
            case R.id.checkbox:
                selectAll();
                break;
            case R.id.txt_delete:
                deleteSelected();
                break;
            case R.id.txt_clear:
                clearAllDownloads();
                break;
        }
    }

    /**
     * If every item is already selected, all are cleared; otherwise all are selected. For example,
     * with 2 of 3 selected the scan finds one unselected, so all three become selected and the
     * header shows icon_select. An empty list counts as all selected and ends with icon_unselect.
     */
    private void selectAll() {
        boolean isSelect = true;
        for (DownloadEntity entity : downloadList) {
            if (!entity.isSelect()) {
                isSelect = false;
                break;
            }
        }

        for (DownloadEntity entity : downloadList) {
            entity.setSelect(!isSelect);
        }
        
        if (!isSelect) {
            binding.checkbox.setImageResource(R.drawable.icon_select);
        } else {
            binding.checkbox.setImageResource(R.drawable.icon_unselect);
        }
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // The list is collected when the delete is tapped, and the dialog's confirm later works on
        // that same snapshot.
        List<DownloadEntity> selectedList = new ArrayList<>();
        for (DownloadEntity entity : downloadList) {
            if (entity.isSelect()) {
                selectedList.add(entity);
            }
        }

        // With nothing selected, a toast is shown and no dialog opens.
        if (selectedList.isEmpty()) {
            Toast.makeText(this, "请选择要删除的项目", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示确认对话框
        TipsDialog dialog = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", "确定要删除选中的 " + selectedList.size() + " 个下载记录吗？");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "tipsDialog");
        dialog.setOnClickListener(new OnConfirmCancelListener() {
            @Override
            public void onConfirm() {
                performDeleteSelected(selectedList);
            }

            @Override
            public void onCancel() {
                // 用户取消，不做任何操作
            }
        });
    }

    private void performDeleteSelected(List<DownloadEntity> selectedList) {
        // All record deletions share one transaction committed after the loop, so a throw partway
        // leaves the whole batch uncommitted.
        new Thread(() -> {
            Realm realm = database.getRealm();
            try {
                realm.beginTransaction();
                for (DownloadEntity download : selectedList) {
                    // 1. 从FileDownloader中停止下载
                    Integer taskId = downloadTaskIdMap.get(download.getId());
                    if (taskId != null) {
                        // Only tasks whose id is in the map are paused here. Their paused callback
                        // later tries to write status 4 for a record that is already deleted,
                        // which does nothing.
                        FileDownloader.getImpl().pause(taskId);
                        downloadTaskIdMap.remove(download.getId());
                    }

                    // 2. 删除文件
                    // 优先使用 filePath，因为它可能包含 content:// URI
                    if (download.getFilePath() != null && !TextUtils.isEmpty(download.getFilePath())) {
                        String filePath = download.getFilePath();
                        // 检查是否是 content:// URI
                        if (filePath.startsWith("content://")) {
                            // 对于 content:// URI，尝试通过 ContentResolver 删除
                            try {
                                Uri uri = Uri.parse(filePath);
                                getContentResolver().delete(uri, null, null);
                            } catch (Exception e) {
                                LogUtils.e("DownloadActivity", "删除 content:// URI 失败: " + e.getMessage());
                            }
                        } else {
                            // 普通文件路径，尝试删除文件
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        // filePath 为空，尝试通过 fileName 从下载目录删除
                        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        File file = new File(downloadDir, download.getFileName());
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    // 3. 从数据库删除记录
                    DownloadEntity entity = realm.where(DownloadEntity.class).equalTo("id", download.getId()).findFirst();
                    if (entity != null) {
                        entity.deleteFromRealm();
                    }
                }
                realm.commitTransaction();

                // 4. 更新UI
                runOnUiThread(() -> {
                    // selectedList holds the very objects taken from downloadList, so removeAll
                    // matches them by identity even without a custom equals.
                    downloadList.removeAll(selectedList);
                    adapter.setNewInstance(downloadList);
                    // No selection remains after the delete, so the header icon is reset.
                    binding.checkbox.setImageResource(R.drawable.icon_unselect);
                    Toast.makeText(DownloadActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                });

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    Toast.makeText(DownloadActivity.this, "删除失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            } finally {
                realm.close();
            }
        }).start();
    }

    /**
     * Clearing starts only after the user confirms in the dialog; cancelling leaves everything as
     * it is.
     */
    private void clearAllDownloads() {
        // 显示确认对话框
        TipsDialog dialog = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", "确定要清空所有下载记录吗？此操作不可恢复。");
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "clearAllTipsDialog");
        dialog.setOnClickListener(new OnConfirmCancelListener() {
            @Override
            public void onConfirm() {
                performClearAllDownloads();
            }

            @Override
            public void onCancel() {
                // 用户取消，不做任何操作
            }
        });
    }

    /**
     * 执行清空所有下载操作
     */
    private void performClearAllDownloads() {
        // Pauses every mapped task, deletes every record's file, then deletes every record in one
        // transaction before emptying the list on the UI thread.
        new Thread(() -> {
            Realm realm = database.getRealm();
            try {
                realm.beginTransaction();
                // 1. 停止所有正在进行的下载
                for (Integer taskId : downloadTaskIdMap.values()) {
                    FileDownloader.getImpl().pause(taskId);
                }
                // Paused callbacks for these tasks arrive after their records are gone, and their
                // status writes find no record and do nothing.
                downloadTaskIdMap.clear();

                // 2. 删除所有下载的文件
                RealmResults<DownloadEntity> allDownloads = realm.where(DownloadEntity.class).findAll();
                // The file cases match the single and batch delete paths.
                for (DownloadEntity download : allDownloads) {
                    // 优先使用 filePath，因为它可能包含 content:// URI
                    if (download.getFilePath() != null && !TextUtils.isEmpty(download.getFilePath())) {
                        String filePath = download.getFilePath();
                        // 检查是否是 content:// URI
                        if (filePath.startsWith("content://")) {
                            // 对于 content:// URI，尝试通过 ContentResolver 删除
                            try {
                                Uri uri = Uri.parse(filePath);
                                getContentResolver().delete(uri, null, null);
                            } catch (Exception e) {
                                LogUtils.e("DownloadActivity", "删除 content:// URI 失败: " + e.getMessage());
                            }
                        } else {
                            // 普通文件路径，尝试删除文件
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        // filePath 为空，尝试通过 fileName 从下载目录删除
                        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        File file = new File(downloadDir, download.getFileName());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                // 3. 删除所有数据库记录
                realm.where(DownloadEntity.class).findAll().deleteAllFromRealm();
                // The delete-all and the commit happen only after the file loop, so an exception
                // in that loop leaves every record in place.
                realm.commitTransaction();

                // 4. 更新UI
                runOnUiThread(() -> {
                    downloadList.clear();
                    adapter.setNewInstance(downloadList);
                    // Nothing remains to select, so the header icon returns to unselected.
                    binding.checkbox.setImageResource(R.drawable.icon_unselect);
                    Toast.makeText(DownloadActivity.this, "已清空所有下载记录", Toast.LENGTH_SHORT).show();
                });

            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    Toast.makeText(DownloadActivity.this, "清空失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                });
            } finally {
                realm.close();
            }
        }).start();
    }

    /**
     * Receives the intent sent after a completion or error status is stored; a full reload shows
     * the new state and starts polling again if rows remain.
     */
    private BroadcastReceiver downloadCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.belrerio.luna.DOWNLOAD_COMPLETED".equals(intent.getAction())) {
                loadDownloads();
            }
        }
    };
}
