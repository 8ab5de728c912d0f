package com.draralio.sdk.ui.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.download.ITask;
import com.draralio.sdk.common.download.YLDownloadManager;
import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.download.db.DBEntity;
import com.draralio.sdk.ui.download.db.DownloadSQLiteHelper;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads the APK of a download ad. Started with the extras "Material" (the ad's first material,
 * whose download URL is fetched), "ChannelID" and "TaskID" (the ad's down_hash, which becomes the
 * task id of the {@link Download}). Progress and flag changes go out through
 * {@link DownLoadBroadcast}; a finished APK is recorded in the download table and handed to the
 * system installer. The service runs in the foreground while a download runs and stops when none
 * is left.
 */
public class YLAdDownloadService extends Service {

    private static final int NOTIFY_ID = 1001;
    private static final String CHANNEL_ID = "yl_ad_download";

    /** The ads in the lists, by down_hash, so their flags change with the download. */
    private static final Map<String, AdEntity> sAdCache = new HashMap<>();

    private final Set<String> mRunning = new HashSet<>();

    /**
     * Keeps the ad under its down_hash until its download ends.
     */
    public static void addAdCache(AdEntity adEntity) {
        synchronized (sAdCache) {
            sAdCache.put(adEntity.getExtraData().getConf().getDown_hash(), adEntity);
        }
    }

    private static AdEntity.Material cachedMaterial(String taskId) {
        synchronized (sAdCache) {
            AdEntity entity = sAdCache.get(taskId);
            if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
                return null;
            }
            return entity.getMaterials().get(0);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started through startForegroundService on O and later, so the service must go to the
        // foreground at once, whatever the intent carries.
        startForeground(NOTIFY_ID, buildNotification());
        AdEntity.Material material = intent == null ? null
                : (AdEntity.Material) intent.getSerializableExtra("Material");
        if (material == null || TextUtils.isEmpty(material.getDownloadUrl())) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        String channelId = intent.getStringExtra("ChannelID");
        String taskId = intent.getStringExtra("TaskID");
        String url = material.getDownloadUrl();

        ITask found = YLDownloadManager.getInstance().findTaskByUrl(url);
        if (found != null && found.getDownload().getState() == Download.STATE_COMPLETE) {
            // Already downloaded: open the installer again.
            FSFile.installAPK(this, found.getDownload().getAbsolutePath());
            stopIfIdle();
            return START_NOT_STICKY;
        }
        // A paused or failed task of this service goes on from where it stopped.
        AdTask task;
        if (found instanceof AdTask) {
            task = (AdTask) found;
            task.owner = this;
        } else {
            File file = new File(downloadDir(), (TextUtils.isEmpty(taskId) ? String.valueOf(url.hashCode()) : taskId) + ".apk");
            task = new AdTask(new Download(taskId, url, file.getAbsolutePath()), material, channelId);
        }
        mRunning.add(url);
        setFlags(task, true, false);
        YLDownloadManager.getInstance().start(task);
        return START_NOT_STICKY;
    }

    private File downloadDir() {
        File dir = getExternalFilesDir("download");
        return dir != null ? dir : new File(getFilesDir(), "download");
    }

    /**
     * Sets begin/finish on the material of the intent and on the one of the cached ad, then tells
     * the receivers.
     */
    private void setFlags(AdTask adTask, boolean begin, boolean finish) {
        AdEntity.Material cached = cachedMaterial(adTask.getDownload().getTaskID());
        for (AdEntity.Material m : new AdEntity.Material[]{adTask.material, cached}) {
            if (m == null) continue;
            m.getDownload().setIsBegin(begin);
            m.getDownload().setIsFinish(finish);
            m.getDownload().setIsReady_install(finish);
        }
        DownLoadBroadcast.sendState(this, adTask.material, adTask.channelId);
    }

    private void onEnd(ITask task) {
        mRunning.remove(task.getDownload().getRequestUrl());
        synchronized (sAdCache) {
            sAdCache.remove(task.getDownload().getTaskID());
        }
        stopIfIdle();
    }

    private void stopIfIdle() {
        if (mRunning.isEmpty()) {
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Records the finished APK by its package name, so a later install can be matched to the ad.
     */
    private void record(AdTask task) {
        String path = task.getDownload().getAbsolutePath();
        PackageInfo info = getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null || TextUtils.isEmpty(info.packageName)) return;
        DBEntity entity = new DBEntity();
        entity.setUrl(task.getDownload().getRequestUrl());
        entity.setAppName(task.material.getTitle());
        entity.setPackageName(info.packageName);
        entity.setState(Download.STATE_COMPLETE);
        entity.setUrlData(new Gson().toJson(task.material));
        entity.setApkPath(path);
        DownloadSQLiteHelper.getInstance(getApplicationContext()).insert(entity);
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载")
                .setOngoing(true)
                .build();
    }

    private class AdTask implements ITask {

        private final Download download;
        private final AdEntity.Material material;
        private final String channelId;
        private volatile YLAdDownloadService owner = YLAdDownloadService.this;

        AdTask(Download download, AdEntity.Material material, String channelId) {
            this.download = download;
            this.material = material;
            this.channelId = channelId;
        }

        @Override
        public Download getDownload() {
            return download;
        }

        @Override
        public void onProgress(Download download) {
            DownLoadBroadcast.sendProgress(owner, download, channelId, material.getMemoryID());
        }

        @Override
        public void onComplete(Download download) {
            YLAdDownloadService service = owner;
            material.setLocalDownloadUrl(download.getAbsolutePath());
            DownLoadBroadcast.sendProgress(service, download, channelId, material.getMemoryID());
            service.setFlags(this, true, true);
            service.record(this);
            FSFile.installAPK(service, download.getAbsolutePath());
            service.onEnd(this);
        }

        @Override
        public void onFail(Download download, String reason) {
            YLAdDownloadService service = owner;
            service.setFlags(this, false, false);
            service.onEnd(this);
        }
    }
}
