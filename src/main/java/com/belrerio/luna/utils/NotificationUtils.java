/*
 * Builds, updates and removes the ongoing download progress notification. On Android 8.0 and
 * later, createNotificationChannel has to register the channel before showDownloadNotification
 * posts on it, or the post is not shown. Each progress update reposts under the same
 * notificationId, which replaces the earlier notification in place. hideDownloadNotification
 * removes it by that id.
 */
package com.belrerio.luna.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.Formatter;

import androidx.core.app.NotificationCompat;

import com.belrerio.luna.R;
import com.belrerio.luna.ui.other.DownloadActivity;

/**
 * Download progress notification.
 */
public class NotificationUtils {

    public static void createNotificationChannel(NotificationManager notificationManager, String channelId,
                                                 String name, String description, int importance) {
        // NotificationChannel exists only from API 26. Below that this method does nothing and the
        // channel id is not used by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Shows or updates the ongoing notification; tapping it opens the download list.
     */
    public static void showDownloadNotification(Context context, NotificationManager notificationManager, String channelId,
                                                int notificationId, String fileName, int progress, long totalBytes, long soFarBytes) {
        Intent intent = new Intent(context, DownloadActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every download notification the same
        // PendingIntent. A mutability flag is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(fileName)
                .setContentText(Formatter.formatFileSize(context, soFarBytes) + " / " + Formatter.formatFileSize(context, totalBytes))
                .setProgress(100, progress, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    public static void hideDownloadNotification(NotificationManager notificationManager, int notificationId) {
        notificationManager.cancel(notificationId);
    }
}
