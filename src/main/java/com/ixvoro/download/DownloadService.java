package com.ixvoro.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.ixvoro.download.bean.DownloadData;

import java.io.File;

/**
 * Downloads APKs in the background. An upgrade is started with {@link #startUpgrade}, the data in
 * the bundle under {@link #KEY_DATA}: shown in a notification and installed when complete, or,
 * for an automatic download, fetched quietly and left for the next upgrade check to offer. The
 * notification of a finished download starts this service again to install it.
 */
public class DownloadService extends Service {

    public static final String KEY_DATA = "keyData";
    static final String ACTION_INSTALL = "com.ixvoro.download.action.INSTALL";

    /** The id of the latest start; only stopping with it stops the service. */
    private int latestStartId;

    /**
     * Starts the download of an upgrade; the bundle holds its {@link DownloadData} under
     * {@link #KEY_DATA}.
     */
    public static void startUpgrade(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Downloads the APK to the data's folder and file, reporting to the listener. A download of
     * the same file already under way is not started twice.
     */
    public static void downloadApk(DownloadData data, Context context, DownloadListener listener) {
        DownloadTask task = task(data);
        if (StatusUtil.isSameTaskPendingOrRunning(task)) {
            return;
        }
        task.enqueue(listener);
    }

    /**
     * Whether the data's APK has been downloaded completely.
     */
    public static boolean isDownloaded(DownloadData data, Context context) {
        return file(data).isFile() && StatusUtil.isCompleted(task(data));
    }

    /**
     * Opens the installer for the data's downloaded APK.
     */
    public static void install(DownloadData data, Context context) {
        Utils.install(context, file(data));
    }

    private static DownloadTask task(DownloadData data) {
        return new DownloadTask.Builder(data.getUrl(), data.getFilePath(), data.getFileName())
                .setPassIfAlreadyCompleted(true)
                .build();
    }

    private static File file(DownloadData data) {
        return new File(data.getFilePath(), data.getFileName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        latestStartId = startId;
        final DownloadData data = intent != null ? (DownloadData) intent.getSerializableExtra(KEY_DATA) : null;
        if (data == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (ACTION_INSTALL.equals(intent.getAction())) {
            install(data, this);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        NotificationSampleListener listener = new NotificationSampleListener(this, data) {
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                super.taskEnd(task, cause, realCause, taskSpeed);
                if (cause == EndCause.COMPLETED && !data.isAutoDownload()) {
                    install(data, DownloadService.this);
                }
                // A start for this download while it was under way gets no end of its own.
                stopSelf(latestStartId);
            }
        };
        if (!data.isAutoDownload()) {
            listener.initNotification(data.getNotifyIcon());
        }
        downloadApk(data, this, listener);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
