/*
 * Turns a download request into a tracked file. It checks the privacy agreement and storage
 * permissions, picks a file name from the Content-Disposition header or the URL, records a
 * DownloadEntity in Realm and hands the transfer to FileDownloader. The entity's numeric id ties
 * every later step to its row; path, progress and most status writes go through one single-thread
 * executor, so they land in the order they were queued. On completion the temporary file is
 * checked against the expected size, then renamed in app storage for APK-type names or copied into
 * the public Downloads folder, and a local broadcast carries the id. All downloads share one
 * notification channel, one notification id and the static notification throttle timestamp.
 */
package com.belrerio.luna.utils;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.LogUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.belrerio.luna.App;
import com.belrerio.luna.R;
import com.belrerio.luna.config.BaseConfig;
import com.belrerio.luna.dialog.TipsDialog;
import com.belrerio.luna.interfaces.OnConfirmCancelListener;
import com.belrerio.luna.model.DownloadEntity;
import com.belrerio.luna.ui.other.DownloadActivity;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private static final String CHANNEL_ID = "download_channel"; // 通知频道 ID
    private static final int NOTIFICATION_ID = 1001; // 通知 ID
    /**
     * A single worker thread, so the Realm writes queued by updateDownloadFilePath,
     * updateDownloadStatus and updateDownloadProgress run one at a time in submission order;
     * awaitQueuedDatabaseWrites relies on that ordering.
     */
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();
    
    // 进度更新时间限制（毫秒）
    private static final long PROGRESS_UPDATE_INTERVAL = 1000; // 1秒更新一次
    
    // 通知更新时间限制（毫秒）
    private static final long NOTIFICATION_UPDATE_INTERVAL = 500; // 0.5秒更新一次通知
    /**
     * Static and shared by every download's listener rather than kept per task, so with two
     * downloads running at once only one of them refreshes the notification in any 500 ms window.
     */
    private static long lastNotificationUpdateTime = 0;

    /**
     * Builds the entity from the caller's values, then finishes on a new thread: it deduplicates
     * the name, assigns the id, inserts the row, chooses the directory and starts the transfer.
     * Nothing is reported back to the caller; an exception in that thread is only logged.
     */
    private static void createAndStartDownload(AppCompatActivity activity, NotificationManager notificationManager, 
                                              String url, String contentDisposition, long contentLength) {
        // 确保通知频道已创建
        NotificationUtils.createNotificationChannel(notificationManager, CHANNEL_ID, "下载通知", "用于显示下载进度的通知", NotificationManager.IMPORTANCE_LOW);

        // 创建新的下载实体
        DownloadEntity download = new DownloadEntity();
        download.setUrl(url);
        // 设置 fileName（从 Content-Disposition 或 URL 获取）
        String fileName = getFileNameFromContentDisposition(contentDisposition, url);
        download.setFileName(fileName);
        download.setFilePath(""); // 初始时为空，下载完成后更新
        download.setTotalSize(contentLength); // 设置总大小（可能为 -1，下载时会由 FileDownloader 更新）
        download.setDownloadedSize(0); // 初始已下载大小为 0
        download.setStatus(0); // 0=进行中
        // createTime is the sort key used in generateUniqueFileNameWithDatabase's query;
        // updateTime is refreshed again by every status and progress write.
        download.setCreateTime(System.currentTimeMillis());
        download.setUpdateTime(System.currentTimeMillis());
        // A random task id is stored with the row, but the later updates in this class look rows
        // up by the numeric id only.
        download.setTaskId(UUID.randomUUID().toString());

        // Realm queries and file-system setup run on this thread rather than on the calling
        // thread.
        new Thread(() -> {
            try {
                // 先获取正确的文件名（包含递增逻辑）
                String finalFileName = generateUniqueFileNameWithDatabase(download.getFileName());
                download.setFileName(finalFileName);

                // 获取下一个可用的 ID（从 1 开始）
                synchronized (DownloadUtils.class) {
                // Holding the class lock across the max query and the insert keeps two downloads
                // started through this class at the same moment from reading the same max and
                // receiving the same id.
                Realm realm = Realm.getDefaultInstance();
                int nextId = 1;
                try {
                    Number maxId = realm.where(DownloadEntity.class).max("id");
                    if (maxId != null) {
                        // Ids start at 1 for an empty table; with rows 1, 2 and 5 stored, max is 5
                        // and the new row gets 6, so gaps are not refilled.
                        nextId = maxId.intValue() + 1;
                    }
                } finally {
                    realm.close();
                }
                // The id has to be set before the insert, because every later update finds the row
                // with equalTo("id", ...).
                download.setId(nextId);
                // 写入数据库
                App.getDatabaseHelper().insertOrUpdate(download);
                }

                // 确定保存路径：优先保存到应用私有目录
                File downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                // getExternalFilesDir returns null when shared storage is unavailable; the app's
                // internal files directory is used then.
                if (downloadDir == null) {
                    // 如果外部存储不可用，使用内部存储
                    downloadDir = activity.getFilesDir();
                }
                // The transfer writes to the final name plus ".temp" in this directory, and
                // completed() later renames or copies it. The temp path is queued for the row
                // before the task starts, so the row names the temp file while bytes arrive.
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }

                // 先下载到临时文件，完成后再处理
                File targetFile = new File(downloadDir, finalFileName + ".temp");

                // 更新数据库中的 filePath 字段
                updateDownloadFilePath(download.getId(), targetFile.getAbsolutePath());

                // 开始文件下载
                startFileDownload(activity, notificationManager, url, targetFile, download.getId(), finalFileName);

            } catch (Exception e) {
                // Any exception here is only logged; no status change, toast or broadcast follows.
                LogUtils.e(TAG, "创建下载任务失败: " + e.getMessage());
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 从 Content-Disposition 或 URL 获取文件名
     *
     * @param contentDisposition Content-Disposition 头
     * @param url URL
     * @return 文件名
     */
    private static String getFileNameFromContentDisposition(String contentDisposition, String url) {
        // 先提取文件名
        String fileName = toBaseName(extractFileName(contentDisposition, url));
        // Null comes back when neither header nor URL yields a usable name once directory parts
        // are stripped, e.g. a URL ending in "/.."; the current time in milliseconds then forms
        // the name.
        if (fileName == null) {
            fileName = "download_file_" + System.currentTimeMillis();
        }
        // generateUniqueFileName returns its argument unchanged; the real duplicate check happens
        // later in generateUniqueFileNameWithDatabase.
        return generateUniqueFileName(fileName);
    }

    /**
     * 只保留文件名部分，去掉其中的目录成分
     */
    private static String toBaseName(String name) {
        // Passes null through, so the caller needs just one null check for both "nothing
        // extracted" and "nothing left after stripping".
        if (name == null) {
            return null;
        }
        // Cuts after whichever of the last forward slash or backslash comes later and removes NUL
        // characters, e.g. "../dir\report.pdf " gives "report.pdf" after the trim.
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(slash + 1).replace("\0", "").trim();
        // Empty, "." and ".." would name the directory itself or its parent, so they count as no
        // name.
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }

    /**
     * 忽略大小写查找子串位置，未找到返回 -1
     */
    private static int indexOfIgnoreCase(String s, String target) {
        // Tries each start index where the target still fits; regionMatches with ignoreCase true
        // lets "FILENAME*=UTF-8''" match at the same index as the lowercase form. An empty target
        // matches at 0.
        for (int i = 0; i + target.length() <= s.length(); i++) {
            if (s.regionMatches(true, i, target, 0, target.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 从 Content-Disposition 或 URL 提取文件名
     *
     * @param contentDisposition Content-Disposition 头
     * @param url URL
     * @return 文件名
     */
    private static String extractFileName(String contentDisposition, String url) {
        // Tries three header forms in order, extended filename*, quoted filename, then bare
        // filename, and falls back to the URL only when none gives a non-empty name. Only the
        // extended form is searched case-insensitively.
        if (contentDisposition != null && !TextUtils.isEmpty(contentDisposition)) {
            // 尝试从 Content-Disposition 中提取 filename
            // 支持 filename* (UTF-8) 和 filename
            int filenameStart = indexOfIgnoreCase(contentDisposition, "filename*=utf-8''");
            if (filenameStart >= 0) {
                // 17 is the length of "filename*=utf-8''". The match ignores case, so "UTF-8''"
                // matches here as well.
                int start = filenameStart + 17; // 跳过 "filename*=utf-8''"
                // The value runs to the first ';' after it, or to the end of the header, e.g.
                // "filename*=UTF-8''my%20file.pdf; size=10" yields "my%20file.pdf".
                String encodedFilename = contentDisposition.substring(start);
                int end = encodedFilename.indexOf(';');
                if (end > 0) {
                    encodedFilename = encodedFilename.substring(0, end);
                }
                try {
                    // URL 解码
                    String decodedFilename = URLDecoder.decode(encodedFilename, "UTF-8");
                    // Decoding turns "my%20file.pdf" into "my file.pdf" and '+' into a space; a
                    // malformed escape throws, is caught, and the quoted and bare forms are tried
                    // next.
                    if (!TextUtils.isEmpty(decodedFilename)) {
                        return decodedFilename;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            // 尝试普通 filename
            filenameStart = contentDisposition.indexOf("filename=\"");
            // Skips the 10 characters of filename=" and takes everything up to the next double
            // quote; with no closing quote indexOf returns -1, the end test fails and the bare
            // form is tried.
            if (filenameStart >= 0) {
                int start = filenameStart + 10; // 跳过 "filename=\""
                int end = contentDisposition.indexOf("\"", start);
                if (end > filenameStart) {
                    String filename = contentDisposition.substring(start, end);
                    if (!TextUtils.isEmpty(filename)) {
                        return filename;
                    }
                }
            }
            
            // 尝试 filename= (不带引号)
            filenameStart = contentDisposition.indexOf("filename=");
            // The value runs to the first ';' and is trimmed, e.g. "attachment; filename=data.csv
            // ; x=1" yields "data.csv".
            if (filenameStart >= 0) {
                int start = filenameStart + 9; // 跳过 "filename="
                String filename = contentDisposition.substring(start);
                int end = filename.indexOf(';');
                if (end > 0) {
                    filename = filename.substring(0, end);
                }
                filename = filename.trim();
                if (!TextUtils.isEmpty(filename)) {
                    return filename;
                }
            }
        }
        
        // 如果无法从 Content-Disposition 提取，则从 URL 获取
        return getFileNameFromUrl(url);
    }

    /**
     * 使用数据库生成唯一的文件名
     * 如果文件名已存在，则自动添加递增序号（如 123(1).apk, 123(2).apk）
     */
    private static String generateUniqueFileNameWithDatabase(String fileName) {
        // Compares against the fileName of every stored entity, whatever its status, so a name
        // used by any earlier row forces a suffix. The comparison is exact and case-sensitive, and
        // any exception returns the name unchanged.
        Realm realm = Realm.getDefaultInstance();
        try {
            // Only membership is tested, so the createTime ordering does not change the result.
            RealmResults<DownloadEntity> allTasks = realm.where(DownloadEntity.class)
                    .sort("createTime", Sort.DESCENDING) // 按创建时间倒序排列，最新创建的在前面
                    .findAll();

            // 遍历检查文件名是否存在
            boolean nameExists = false;
            // First pass: if the exact name is free it is returned as is, so the first "a.zip"
            // keeps its name.
            for (DownloadEntity task : allTasks) {
                if (fileName.equals(task.getFileName())) {
                    nameExists = true;
                    break;
                }
            }

            // 如果文件名不存在，直接返回
            if (!nameExists) {
                return fileName;
            }

            // 文件名已存在，生成新的文件名（添加序号）
            String baseName;
            String extension;

            // 分离文件名和扩展名
            int lastDotIndex = fileName.lastIndexOf('.');
            // Splits at the last dot only when it is not the first character: "archive.tar.gz"
            // becomes "archive.tar(1).gz", while ".nomedia" has no extension and becomes
            // ".nomedia(1)".
            if (lastDotIndex > 0) {
                baseName = fileName.substring(0, lastDotIndex);
                extension = fileName.substring(lastDotIndex);
            } else {
                baseName = fileName;
                extension = "";
            }

            // 循环检查 baseName(1).extension, baseName(2).extension, ...
            int counter = 1;
            String candidateName;
            boolean candidateExists;
            // Counts up from (1) and stops at the first name no row has: with "a.zip" and
            // "a(1).zip" stored, "a(2).zip" is returned. The counter cap bounds the search at 1000
            // candidates, and the last candidate built is returned when the cap is reached.
            do {
                candidateName = baseName + "(" + counter + ")" + extension;
                // 检查候选文件名是否存在
                candidateExists = false;
                for (DownloadEntity task : allTasks) {
                    if (candidateName.equals(task.getFileName())) {
                        candidateExists = true;
                        break;
                    }
                }
                if (candidateExists) {
                    counter++;
                }
            } while (candidateExists && counter <= 1000); // 最多尝试1000次

            return candidateName;
        } catch (Exception e) {
            // Any Realm failure falls back to the undeduplicated name; finally still closes this
            // thread's instance.
            e.printStackTrace();
            return fileName;
        } finally {
            realm.close();
        }
    }

    /**
     * 从 URL 获取文件名
     */
    private static String getFileNameFromUrl(String url) {
        try {
            // 取 URL 解码后的最后一段作为文件名
            String decodedUrl = URLDecoder.decode(url.split("[?#]", 2)[0], "UTF-8");
            String[] parts = decodedUrl.split("/");
            return parts[parts.length - 1];
        } catch (Exception e) {
            // A malformed percent escape makes URLDecoder throw, and a null url throws too; both
            // end with a time-stamped name.
            return "download_file_" + System.currentTimeMillis();
        }
    }

    /**
     * Starts at once when all four storage and media permissions are already granted. Otherwise a
     * tips dialog comes first, and the download starts only from the permission callback after
     * every permission is granted.
     */
    public static void handleDownload(final AppCompatActivity activity, final String url, final String contentDisposition, final long contentLength) {
        // No download starts, and no permission prompt appears, while isAgreementAccepted() is false.
        if (!BaseConfig.getInstance().isAgreementAccepted()) {
            ToastUtils.showToastShort("请先同意隐私政策");
            return;
        }
        // Fetched once and passed down, so channel creation, progress updates and hiding all go
        // through this one manager.
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // 下载所需的存储权限
        final IPermission[] PERMISSION_LISTS = {
                PermissionLists.getWriteExternalStoragePermission(),
                PermissionLists.getReadMediaImagesPermission(),
                PermissionLists.getReadMediaVideoPermission(),
                PermissionLists.getReadMediaAudioPermission()
        };

        // The check covers the whole array; a single missing permission sends the flow through the
        // dialog.
        if (!XXPermissions.isGrantedPermissions(activity, PERMISSION_LISTS)) {
            // 对话框
            TipsDialog tipsDialog = new TipsDialog();
            Bundle bundle = new Bundle();
            bundle.putString("content", "存储权限用于修改头像，下载文件场景！");
            tipsDialog.setArguments(bundle);
            tipsDialog.show(activity.getSupportFragmentManager(), "permission_tips");
            // Confirming opens the explanation popup and the system request together; the download
            // itself waits for onResult.
            tipsDialog.setOnClickListener(new OnConfirmCancelListener() {
                @Override
                public void onConfirm() {
                    // 准备权限字符串数组
                    String[] permissionStrings = new String[PERMISSION_LISTS.length];
                    for (int i = 0; i < PERMISSION_LISTS.length; i++) {
                        // The explanation popup takes plain strings, so each permission object's
                        // toString() is passed.
                        permissionStrings[i] = PERMISSION_LISTS[i].toString();
                    }
                    
                    // 显示权限申请说明弹窗
                    PermissionUtils.showPermissionExplanation(activity, permissionStrings);
                    
                    XXPermissions.with(activity)
                            .permissions(PERMISSION_LISTS)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onResult(List<IPermission> grantedList, List<IPermission> deniedList) {
                                    // 关闭权限说明弹窗
                                    PermissionUtils.dismissCurrentExplanationDialog(activity.getSupportFragmentManager());
                                    
                                    // Success needs an empty denied list; a single denial shows a
                                    // toast and creates no entity.
                                    boolean allGranted = deniedList.isEmpty();
                                    if (allGranted) {
                                        // 权限已授予，创建新的下载任务
                                        createAndStartDownload(activity, notificationManager, url, contentDisposition, contentLength);
                                    } else {
                                        ToastUtils.showToastShort("权限被拒绝，无法下载");
                                    }
                                }
                            });
                }

                // Cancelling leaves nothing behind: no entity is created and no message is shown.
                @Override
                public void onCancel() {

                }
            });
        } else {
            // 权限已授予，创建新的下载任务
            createAndStartDownload(activity, notificationManager, url, contentDisposition, contentLength);
        }
    }

    /**
     * Queued on dbExecutor rather than run inline, so it returns before the write happens; callers
     * that need the path stored first call awaitQueuedDatabaseWrites. A missing row is skipped
     * without a log entry.
     */
    private static void updateDownloadFilePath(int downloadId, String filePath) {
        dbExecutor.execute(() -> {
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        DownloadEntity download = r.where(DownloadEntity.class)
                                .equalTo("id", downloadId)
                                .findFirst();
                        if (download != null) {
                            download.setFilePath(filePath);
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "Error updating download file path: " + e.getMessage());
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        });
    }

    /**
     * Configures and starts one FileDownloader task writing to targetFile, set to retry
     * automatically 3 times. downloadId links every callback to its Realm row, and
     * originalFileName is the name shown in notifications and used for the final file.
     */
    private static void startFileDownload(AppCompatActivity activity, NotificationManager notificationManager, 
                                         String url, File targetFile, int downloadId, String originalFileName) {
        // 创建新的 BaseDownloadTask
        com.liulishuo.filedownloader.BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url)
                .setPath(targetFile.getAbsolutePath())
                .setAutoRetryTimes(3)
                .setCallbackProgressTimes(150) // 进度回调次数
                .setMinIntervalUpdateSpeed(1000) // 速度更新最小间隔1秒
                .setListener(new FileDownloadLargeFileListener() {
                    // Per-task throttle state: each listener instance serves one task, unlike the
                    // static notification timestamp.
                    private long lastProgressUpdateTime = 0;

                    // Writes status 0 again through the queue and shows a tappable tip that opens
                    // DownloadActivity.
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // 等待下载
                        updateDownloadStatus(downloadId, 0);
                        // The tip touches views, so it is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showClickableHorizontalTip(activity, "正在下载...", true, 3000, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 打开下载列表
                                        Intent intent = new Intent(activity, DownloadActivity.class);
                                        activity.startActivity(intent);
                                    }
                                });
                            }
                        });
                    }

                    // Two independent throttles: the Realm row at most once per second, and the
                    // shared notification at most every 500 ms.
                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        long currentTime = System.currentTimeMillis();
                        // 进度更新频率限制（每秒最多更新数据库一次）
                        if (currentTime - lastProgressUpdateTime >= PROGRESS_UPDATE_INTERVAL || soFarBytes == totalBytes) {
                            // soFarBytes == totalBytes forces a write even inside the interval, so
                            // the row's last progress value matches the full size.
                            lastProgressUpdateTime = currentTime;
                            // 更新下载进度到数据库
                            updateDownloadProgress(downloadId, soFarBytes, totalBytes);
                        }
                        
                        // 通知栏显示进度限制（每0.5秒更新一次）
                        if (totalBytes > 0 && currentTime - lastNotificationUpdateTime >= NOTIFICATION_UPDATE_INTERVAL) {
                            // Skipped while the size is unknown (totalBytes zero or less), which
                            // also keeps the division safe. The percentage truncates: 1,000 of
                            // 3,000 bytes gives 33.
                            lastNotificationUpdateTime = currentTime;
                            int progress = (int) ((soFarBytes * 100) / totalBytes);
                            // 显示下载通知
                            NotificationUtils.showDownloadNotification(activity, notificationManager, CHANNEL_ID, NOTIFICATION_ID, originalFileName, progress, totalBytes, soFarBytes);
                        }
                    }

                    // Status 4 marks a pause; the notification id is shared, so this hides the one
                    // notification used by all downloads.
                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        // 下载暂停
                        updateDownloadStatus(downloadId, 4);
                        // 隐藏下载通知
                        NotificationUtils.hideDownloadNotification(notificationManager, NOTIFICATION_ID);
                    }

                    // Records status 2 on success or 3 on failure. The two failure checks return
                    // right after marking status 3, before the notification is hidden and before
                    // any broadcast; every success path ends with both.
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // 下载完成 - 在后台线程中处理文件复制，避免阻塞主线程
                        new Thread(() -> {
                            // This is the .temp path set in createAndStartDownload.
                            File downloadedFile = new File(task.getTargetFilePath());
                            
                            // 验证文件是否存在
                            if (!downloadedFile.exists()) {
                                LogUtils.e(TAG, "下载完成但文件不存在: " + downloadedFile.getAbsolutePath());
                                updateDownloadStatus(downloadId, 3);
                                return;
                            }
                            
                            // 验证文件大小是否匹配
                            long actualSize = downloadedFile.length();
                            long expectedSize = task.getLargeFileTotalBytes();
                            LogUtils.d(TAG, "下载完成 - 文件大小: " + actualSize + ", 预期大小: " + expectedSize);
                            
                            // Skipped when the downloader reports no total (zero or less); e.g.
                            // expected 2,048 and actual 1,900 marks status 3 and leaves the
                            // partial file in place.
                            if (expectedSize > 0 && actualSize != expectedSize) {
                                LogUtils.e(TAG, "文件大小不匹配！实际: " + actualSize + ", 预期: " + expectedSize);
                                updateDownloadStatus(downloadId, 3);
                                activity.runOnUiThread(() -> {
                                    ToastUtils.showHorizontalToast("下载失败：文件不完整", null, false, true, 0);
                                });
                                return;
                            }
                            
                            // 检查文件扩展名是否为 apk/xapk/apks，如果是则直接放到应用私有目录
                            String lowerFileName = originalFileName.toLowerCase();
                            // Tested on originalFileName, the deduplicated name without .temp; a
                            // match on .apk, .xapk or .apks in any case keeps the file in app
                            // storage.
                            boolean isApkFile = lowerFileName.endsWith(".apk") || 
                                              lowerFileName.endsWith(".xapk") || 
                                              lowerFileName.endsWith(".apks");
                            
                            if (isApkFile) {
                                // apk/xapk/apks 文件直接放到应用私有目录
                                File finalFile = new File(downloadedFile.getParent(), originalFileName);
                                // Renaming drops the .temp suffix within the same directory; if
                                // the rename fails the row keeps pointing to the complete .temp
                                // file.
                                if (downloadedFile.renameTo(finalFile)) {
                                    updateDownloadFilePath(downloadId, finalFile.getAbsolutePath());
                                } else {
                                    updateDownloadFilePath(downloadId, downloadedFile.getAbsolutePath());
                                }
                                // Blocks until the queued path writes, including the earlier temp
                                // path from createAndStartDownload, have run, so the final path is
                                // stored before status 2 is written directly on this thread.
                                awaitQueuedDatabaseWrites();
                                // 使用同步方式更新状态
                                updateDownloadStatusSync(downloadId, 2);
                                activity.runOnUiThread(() -> {
                                    ToastUtils.showHorizontalToast("下载完成", R.drawable.ic_toast_download_success, true, true, 0);
                                });
                            } else {
                                // 其它文件复制到公共 Download 目录（Android 10+ 使用 MediaStore API）
                                String publicFilePath = copyFileToPublicDownload(activity, downloadedFile, originalFileName);
                                // A non-null result is a content Uri string on Android 10 and
                                // later, or an absolute file path before that; either becomes the
                                // row's filePath.
                                if (publicFilePath != null) {
                                    updateDownloadFilePath(downloadId, publicFilePath);
                                    // The temp file is deleted only after the public copy
                                    // succeeded and the new path has been written.
                                    awaitQueuedDatabaseWrites();
                                    // 删除临时文件
                                    if (downloadedFile.exists()) {
                                        downloadedFile.delete();
                                    }
                                    // 使用同步方式更新状态
                                    updateDownloadStatusSync(downloadId, 2);
                                    activity.runOnUiThread(() -> {
                                        ToastUtils.showHorizontalToast("下载完成", R.drawable.ic_toast_download_success, true, true, 0);
                                    });
                                } else {
                                    // 如果复制失败，保持原路径但更新状态
                                    updateDownloadFilePath(downloadId, downloadedFile.getAbsolutePath());
                                    // 使用同步方式更新状态
                                    updateDownloadStatusSync(downloadId, 2);
                                    // When copying fails the file stays under its .temp name in
                                    // app storage, the row points there and status 2 is still set;
                                    // the toast names app storage as the location.
                                    activity.runOnUiThread(() -> {
                                        ToastUtils.showHorizontalToast("下载完成（已保存到应用目录）", R.drawable.ic_toast_download_success, true, true, 0);
                                    });
                                }
                            }
                            // 隐藏下载通知
                            NotificationUtils.hideDownloadNotification(notificationManager, NOTIFICATION_ID);
                            // 发送本地广播通知下载完成
                            Intent intent = new Intent("com.belrerio.luna.DOWNLOAD_COMPLETED");
                            // The intent carries only the row id, not the outcome.
                            intent.putExtra("downloadId", downloadId);
                            // Completion and failure both go out through LocalBroadcastManager
                            // with the same action.
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        }).start();
                    }

                    // Marks status 3, hides the shared notification, deletes the partial temp
                    // file, shows the error message and broadcasts with the same action and id
                    // extra as completion.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // 下载错误
                        updateDownloadStatus(downloadId, 3);
                        LogUtils.e(TAG, "Download error: " + e.getMessage());
                        // 隐藏下载通知
                        NotificationUtils.hideDownloadNotification(notificationManager, NOTIFICATION_ID);
                        // 删除未完成的文件
                        if (targetFile.exists()) {
                            // The row keeps this path even though the file is removed here.
                            targetFile.delete();
                        }
                        activity.runOnUiThread(() -> {
                            ToastUtils.showToastShort("下载失败: " + e.getMessage());
                        });
                        // 发送广播通知下载结束（失败）
                        Intent intent = new Intent("com.belrerio.luna.DOWNLOAD_COMPLETED");
                        intent.putExtra("downloadId", downloadId);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                    // Only logged; the row's status is not changed.
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // 下载警告
                        LogUtils.w(TAG, "Download warning for task: " + task.getId());
                    }
                });
        
        // 启动下载任务
        downloadTask.start();
    }

    /**
     * 复制文件到公共 Download 目录（Android 10+ 使用 MediaStore）
     *
     * @param context 上下文
     * @param sourceFile 源文件
     * @param fileName 文件名
     * @return 复制后的文件路径或 Uri，失败返回 null
     */
    private static String copyFileToPublicDownload(Context context, File sourceFile, String fileName) {
        // Copies sourceFile into the shared Downloads collection and returns where it went, or
        // null on failure; the source file is not deleted here.
        InputStream in = null;
        OutputStream out = null;
        Uri uri = null;
        
        try {
            // Android 10 (Q) and later write through MediaStore without a file path; older
            // versions write into the public Downloads directory directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用 MediaStore API
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                values.put(MediaStore.Downloads.MIME_TYPE, getMimeType(fileName));
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                // IS_PENDING 1 keeps the new entry hidden from other apps until the copy finishes
                // and the flag is set back to 0.
                values.put(MediaStore.Downloads.IS_PENDING, 1);
                
                ContentResolver resolver = context.getContentResolver();
                // insert() returns null when the provider refuses the row; that case and a null
                // output stream fall through to return null.
                uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                
                if (uri != null) {
                    out = resolver.openOutputStream(uri);
                    
                    if (out != null) {
                        in = new FileInputStream(sourceFile);
                        byte[] buffer = new byte[65536]; // 64KB缓冲区
                        int bytesRead;
                        // Copies in 64 KB chunks, so large files are not loaded whole into memory.
                        while ((bytesRead = in.read(buffer)) != -1) {
                            out.write(buffer, 0, bytesRead);
                        }
                        out.flush();
                        in.close();
                        out.close();
                        
                        // 标记文件为可见
                        values.clear();
                        // Clearing IS_PENDING publishes the entry; the returned value is the
                        // content Uri, not a file path.
                        values.put(MediaStore.Downloads.IS_PENDING, 0);
                        resolver.update(uri, values, null, null);
                        
                        LogUtils.d(TAG, "文件已复制到公共 Download 目录: " + uri);
                        
                        // 返回 Uri 字符串
                        return uri.toString();
                    }
                }
            } else {
                // Android 9 及以下使用传统方式
                File publicDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!publicDownloadDir.exists()) {
                    publicDownloadDir.mkdirs();
                }
                
                File targetFile = new File(publicDownloadDir, fileName);
                int dotIndex = fileName.lastIndexOf('.');
                // Picks the first free name by counting up: with "a.pdf" and "a(1).pdf" present,
                // the copy is written as "a(2).pdf". A name whose only dot is its first character
                // gets the suffix at the end.
                for (int i = 1; targetFile.exists(); i++) {
                    targetFile = new File(publicDownloadDir, dotIndex > 0
                            ? fileName.substring(0, dotIndex) + "(" + i + ")" + fileName.substring(dotIndex)
                            : fileName + "(" + i + ")");
                }
                in = new FileInputStream(sourceFile);
                out = new FileOutputStream(targetFile);
                
                byte[] buffer = new byte[65536]; // 64KB缓冲区
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
                in.close();
                out.close();
                
                LogUtils.d(TAG, "文件已复制到公共 Download 目录: " + targetFile.getAbsolutePath());
                return targetFile.getAbsolutePath();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "复制文件到公共目录失败: " + e.getMessage());
            e.printStackTrace();
            // A MediaStore row already inserted is deleted, so no half-written pending entry
            // remains.
            if (uri != null) {
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                    // 忽略
                }
            }
        } finally {
            // Streams are already closed on the success paths; closing again here covers exits by
            // exception.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // 忽略
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // 忽略
                }
            }
        }
        
        // Reached after any exception and on Android 10+ when insert or openOutputStream yields
        // null.
        return null;
    }

    /**
     * 获取文件的 MIME 类型
     */
    private static String getMimeType(String fileName) {
        // Maps a case-insensitive extension to the MIME type stored with the MediaStore entry;
        // null and unlisted extensions such as ".csv" get application/octet-stream.
        if (fileName == null) {
            return "application/octet-stream";
        }
        
        String lowerFileName = fileName.toLowerCase();
        // Only the final extension counts: "notes.txt.zip" maps to application/zip.
        if (lowerFileName.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (lowerFileName.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lowerFileName.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (lowerFileName.endsWith(".jpg") || lowerFileName.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lowerFileName.endsWith(".png")) {
            return "image/png";
        } else if (lowerFileName.endsWith(".gif")) {
            return "image/gif";
        } else if (lowerFileName.endsWith(".pdf")) {
            return "application/pdf";
        } else if (lowerFileName.endsWith(".zip")) {
            return "application/zip";
        } else if (lowerFileName.endsWith(".rar")) {
            return "application/x-rar-compressed";
        } else if (lowerFileName.endsWith(".txt")) {
            return "text/plain";
        } else if (lowerFileName.endsWith(".doc")) {
            return "application/msword";
        } else if (lowerFileName.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (lowerFileName.endsWith(".xls")) {
            return "application/vnd.ms-excel";
        } else if (lowerFileName.endsWith(".xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        
        return "application/octet-stream";
    }

    /**
     * Queued counterpart of updateDownloadStatusSync: returns at once, and the write runs on
     * dbExecutor after everything queued before it.
     */
    private static void updateDownloadStatus(int downloadId, int status) {
        dbExecutor.execute(() -> {
            updateDownloadStatusSync(downloadId, status);
        });
    }

    /**
     * 等待已排队的数据库写入完成；不可在 dbExecutor 中调用
     */
    private static void awaitQueuedDatabaseWrites() {
        // An empty task is submitted and awaited; since the executor runs tasks one at a time in
        // order, its completion means every earlier task has finished. Called from dbExecutor
        // itself, the empty task would wait behind the caller forever. An interruption or failure
        // is logged and the method returns without that guarantee.
        try {
            dbExecutor.submit(() -> { }).get();
        } catch (Exception e) {
            LogUtils.e(TAG, "Error waiting for database writes: " + e.getMessage());
        }
    }

    /**
     * 同步更新下载状态（在调用线程中执行，不使用executor）
     */
    private static void updateDownloadStatusSync(int downloadId, int status) {
        // Writes on the calling thread with its own Realm instance, closed in finally, and is used
        // where the status must be stored before the next step. A row that does not exist is
        // skipped.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    DownloadEntity download = r.where(DownloadEntity.class)
                            .equalTo("id", downloadId)
                            .findFirst();
                    if (download != null) {
                        download.setStatus(status);
                        download.setUpdateTime(System.currentTimeMillis());
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "Error updating download status: " + e.getMessage());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Stores the reported total along with bytes so far, replacing the contentLength saved at
     * creation with whatever total the downloader reports.
     */
    private static void updateDownloadProgress(int downloadId, long downloadedSize, long totalSize) {
        dbExecutor.execute(() -> {
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        DownloadEntity download = r.where(DownloadEntity.class)
                                .equalTo("id", downloadId)
                                .findFirst();
                        if (download != null) {
                            download.setDownloadedSize(downloadedSize);
                            download.setTotalSize(totalSize);
                            download.setUpdateTime(System.currentTimeMillis());
                        }
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "Error updating download progress: " + e.getMessage());
            } finally {
                if (realm != null) {
                    realm.close();
                }
            }
        });
    }

    /**
     * 返回原文件名，去重由 generateUniqueFileNameWithDatabase 处理
     * @param fileName 原始文件名
     * @return 文件名
     */
    private static String generateUniqueFileName(String fileName) {
        // Returns its argument as is; getFileNameFromContentDisposition substitutes a timestamp
        // name before calling, so null never arrives from there.
        return fileName;
    }
}
