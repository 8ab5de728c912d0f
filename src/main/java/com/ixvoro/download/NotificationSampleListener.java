package com.ixvoro.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.ixvoro.download.bean.DownloadData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows one APK download: keeps its progress for the web pages that ask
 * ({@link #getDownloadProgress}), remembers finished URLs ({@link #downloadSuccess}), and, once
 * {@link #initNotification} has been called, shows the download in a notification: progress
 * while loading, a tap to install when complete, a tap to retry when it failed.
 */
public class NotificationSampleListener extends DownloadListener4WithSpeed {

    private static final String CHANNEL_ID = "download";
    private static final String PREFS = "download_success";

    /** Progress of each URL being or having been downloaded in this process, from 0 to 1. */
    private static final Map<String, Double> PROGRESS = new ConcurrentHashMap<>();

    private final Context context;
    private final DownloadData data;
    private final int notificationId;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private long totalLength;

    public NotificationSampleListener(Context context, DownloadData data) {
        this.context = context.getApplicationContext();
        this.data = data;
        this.notificationId = data.getUrl() != null ? data.getUrl().hashCode() : 0;
    }

    /**
     * Turns the notification on. The small icon is the data's notify icon, or the given icon when
     * the data has none.
     */
    public void initNotification(int iconResId) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(data.getNotifyIcon() != 0 ? data.getNotifyIcon() : iconResId)
                .setContentTitle(data.getTitle() != null ? data.getTitle() : data.getAppName())
                .setOnlyAlertOnce(true);
    }

    /**
     * Progress of the URL's download from 0 to 1; 0 for a URL not downloaded in this process.
     */
    public static double getDownloadProgress(String url) {
        if (url == null) {
            return 0;
        }
        Double progress = PROGRESS.get(url);
        return progress != null ? progress : 0;
    }

    /**
     * Whether a download of the URL has completed before (the file may have gone since).
     */
    public static boolean downloadSuccess(String url, Context context) {
        return url != null && prefs(context).getBoolean(url, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        PROGRESS.put(task.getUrl(), 0d);
        prefs(context).edit().remove(task.getUrl()).apply();
        notifyLoading(0);
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint,
                          @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        totalLength = info.getTotalLength();
        updateProgress(task, info.getTotalOffset());
    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        updateProgress(task, currentOffset);
    }

    private void updateProgress(DownloadTask task, long currentOffset) {
        double progress = totalLength > 0 ? (double) currentOffset / totalLength : 0;
        PROGRESS.put(task.getUrl(), progress);
        notifyLoading((int) (progress * 100));
    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                        @NonNull SpeedCalculator taskSpeed) {
        if (cause == EndCause.COMPLETED) {
            PROGRESS.put(task.getUrl(), 1d);
            prefs(context).edit().putBoolean(task.getUrl(), true).apply();
            notifyEnd(data.getDownloadCompleteContent(), installIntent());
        } else if (cause != EndCause.CANCELED && cause != EndCause.SAME_TASK_BUSY) {
            notifyEnd(data.getDownloadRetryContent(), retryIntent());
        }
    }

    private void notifyLoading(int percent) {
        if (builder == null) {
            return;
        }
        builder.setContentText(data.getDownloadLoadingContent())
                .setProgress(100, percent, totalLength <= 0)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(null);
        notificationManager.notify(notificationId, builder.build());
    }

    private void notifyEnd(String content, PendingIntent tapIntent) {
        if (builder == null) {
            return;
        }
        builder.setContentText(content)
                .setProgress(0, 0, false)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(tapIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    private PendingIntent installIntent() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(DownloadService.ACTION_INSTALL);
        intent.putExtra(DownloadService.KEY_DATA, data);
        return PendingIntent.getService(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent retryIntent() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(DownloadService.KEY_DATA, data);
        return PendingIntent.getService(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
