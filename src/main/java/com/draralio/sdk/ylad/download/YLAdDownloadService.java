package com.draralio.sdk.ylad.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.util.ExecutorUtil;
import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.download.db.DBEntity;
import com.draralio.sdk.ylad.download.db.DownloadSQLiteHelper;
import com.draralio.sdk.ylad.entity.ExtraData;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.report.AdReport;
import com.draralio.sdk.ylad.util.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the apps that ads offer, one task per download hash, with a notification that shows
 * the progress and pauses or continues the download when tapped. A paused or failed download
 * continues where it stopped. Every change of state or progress is posted as a {@link DownEvent};
 * the download is kept in the download table, so an APK already on the device is installed
 * without downloading it again.
 */
public class YLAdDownloadService extends Service {
    private static final String TAG = "YL_AD_DOWNLOAD";
    static final String EXTRA_TASK_ID = "TaskID";

    /** Ads handed over by {@link #start}, until the service takes them. */
    private static final Map<String, YLAdEntity> waiting = new ConcurrentHashMap<>();

    private final Map<Integer, AdTask> tasks = new ConcurrentHashMap<>();
    private DownLoadNotification notification;
    private Handler mainHandler;

    /**
     * Downloads the app of the ad's first material. Does nothing for an ad without download URL.
     */
    public static void start(Context context, YLAdEntity entity) {
        String key = getKey(entity);
        if (key == null) {
            FSLogcat.e(TAG, "ad has no download url");
            return;
        }
        waiting.put(key, entity);
        Intent intent = new Intent(context, YLAdDownloadService.class);
        intent.putExtra(EXTRA_TASK_ID, key);
        context.startService(intent);
    }

    /**
     * The download's key: the ad's down_hash, else its download URL; null without URL.
     */
    static String getKey(YLAdEntity entity) {
        String url = getUrl(entity);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String hash = entity.getExtraData().getConf().getDown_hash();
        return TextUtils.isEmpty(hash) ? url : hash;
    }

    private static String getUrl(YLAdEntity entity) {
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            return null;
        }
        return entity.getMaterials().get(0).getDownloadUrl();
    }

    /**
     * The table row's key: the app's package when the ad names it, else the download key.
     */
    private static String getPackageKey(YLAdEntity entity, String key) {
        String pkg = entity.getExtraData().getConf().getPackage_name();
        return TextUtils.isEmpty(pkg) ? key : pkg;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new DownLoadNotification(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getIntExtra("notify", 0) == 1) {
                toggle(intent.getIntExtra("notifyID", 0));
            } else {
                String key = intent.getStringExtra(EXTRA_TASK_ID);
                YLAdEntity entity = key != null ? waiting.remove(key) : null;
                if (entity != null) {
                    add(key, entity);
                }
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private DownloadSQLiteHelper db() {
        return DownloadSQLiteHelper.getInstance(getApplicationContext());
    }

    private void add(String key, YLAdEntity entity) {
        AdTask running = tasks.get(key.hashCode());
        if (running != null) {
            // The same app again: a stopped download continues, a running one goes on as it is.
            if (running.getDownload().getState() != DownState.DOWNLOADING.value) {
                resume(running);
            }
            return;
        }
        String packageKey = getPackageKey(entity, key);
        DBEntity row = db().selectByPackage(packageKey);
        if (row.getState() >= DownState.DOWNLOAD_SUCCESS.value && !TextUtils.isEmpty(row.getApkPath())
                && new File(row.getApkPath()).exists()) {
            ExtraData.Down down = entity.getExtraData().getDown();
            down.setState(DownState.DOWNLOAD_SUCCESS);
            down.setProgress(100);
            down.setLocalPath(row.getApkPath());
            YLEventEngine.getDefault().post(new DownEvent(entity));
            FSFile.installAPK(this, row.getApkPath());
            return;
        }

        File dir = getExternalFilesDir("ad_download");
        if (dir == null) {
            dir = new File(getFilesDir(), "ad_download");
        }
        String path = new File(dir, Integer.toHexString(key.hashCode()) + ".apk").getAbsolutePath();
        AdTask task = new AdTask(entity, new AdTask.Download(key, getUrl(entity), path));
        tasks.put(task.getDownload().getIntID(), task);

        DBEntity record = new DBEntity();
        record.setReqID(entity.getAdRequestBody().getReqID());
        record.setUrl(task.getDownload().getUrl());
        record.setAdDownData(AdUtils.GSON.toJson(entity.getExtraData().getDown()));
        record.setDownHash(entity.getExtraData().getConf().getDown_hash());
        record.setAppName(entity.getMaterials().get(0).getTitle());
        record.setPackageName(packageKey);
        record.setState(DownState.DOWNLOADING.value);
        record.setApkPath(path);
        db().insert(record);

        report(entity, entity.getExtraData().getDown().getBegin());
        task.getDownload().setState(DownState.DOWNLOADING.value);
        notification.show(task);
        publish(task);
        run(task);
    }

    /**
     * A tap on the notification: pauses a running download, continues a stopped one.
     */
    private void toggle(int notifyID) {
        AdTask task = tasks.get(notifyID);
        if (task == null) {
            return;
        }
        if (task.getDownload().getState() == DownState.DOWNLOADING.value) {
            task.getDownload().setPaused(true);
        } else {
            resume(task);
        }
    }

    private void resume(AdTask task) {
        task.getDownload().setPaused(false);
        setState(task, DownState.DOWNLOADING);
        notification.pauseOrContinue(task);
        run(task);
    }

    private void run(final AdTask task) {
        ExecutorUtil.instance.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /**
     * Fetches the APK into a .tmp file beside its path, continuing a partial one with a Range
     * request, and renames it when complete.
     */
    void download(AdTask task) {
        AdTask.Download d = task.getDownload();
        File file = new File(d.getPath());
        File tmp = new File(d.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long have = tmp.exists() ? tmp.length() : 0;
            conn = (HttpURLConnection) new URL(d.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sends the whole file, so the partial one is written anew.
                have = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : have + length;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(tmp, have > 0)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (d.isPaused()) {
                        onStopped(task, DownState.PAUSE);
                        return;
                    }
                    out.write(buf, 0, n);
                    have += n;
                    if (total > 0) {
                        int progress = (int) (have * 100 / total);
                        if (progress != d.getProgress()) {
                            d.setProgress(progress);
                            notification.updateProgress(task);
                            publish(task);
                        }
                    }
                }
            }
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot replace " + file);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot rename " + tmp);
            }
            onFinished(task);
        } catch (IOException e) {
            FSLogcat.e(TAG, "download failed: " + d.getUrl() + " " + e);
            onStopped(task, DownState.ERROR);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void onStopped(AdTask task, DownState state) {
        setState(task, state);
        db().updateStateByName(state.value, getPackageKey(task.getEntity(), task.getDownload().getKey()));
        // Shown as paused: a tap continues the download.
        notification.pauseOrContinue(task);
    }

    private void onFinished(final AdTask task) {
        final AdTask.Download d = task.getDownload();
        d.setProgress(100);
        setState(task, DownState.DOWNLOAD_SUCCESS);
        db().updateStateByName(DownState.DOWNLOAD_SUCCESS.value, getPackageKey(task.getEntity(), d.getKey()));
        notification.cancel(task);
        tasks.remove(d.getIntID());
        final ExtraData.Down down = task.getEntity().getExtraData().getDown();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                report(task.getEntity(), down.getFinish());
                report(task.getEntity(), down.getReady_install());
                FSFile.installAPK(YLAdDownloadService.this, d.getPath());
                if (tasks.isEmpty()) {
                    stopSelf();
                }
            }
        });
    }

    private void setState(AdTask task, DownState state) {
        task.getDownload().setState(state.value);
        publish(task);
    }

    /**
     * Copies the download's state into the ad and posts it.
     */
    private void publish(AdTask task) {
        AdTask.Download d = task.getDownload();
        ExtraData.Down down = task.getEntity().getExtraData().getDown();
        down.setState(DownState.valueOf(d.getState()));
        down.setProgress(d.getProgress());
        if (d.getState() >= DownState.DOWNLOAD_SUCCESS.value) {
            down.setLocalPath(d.getPath());
        }
        YLEventEngine.getDefault().post(new DownEvent(task.getEntity()));
    }

    private void report(final YLAdEntity entity, final List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                AdReport.getInstance().reportUrls(urls, entity.getAdReportParams(), null, 0, entity.getHeader());
            }
        });
    }
}
