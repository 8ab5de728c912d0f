package com.draralio.sdk.common.download;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads files over HTTP to the path each task names, one background thread per running task.
 * Tasks are kept by URL until removed, so a list row can find the download of its URL again.
 * Starting a paused or failed task again continues from the bytes already on disk when the server
 * honours a Range request, and starts over otherwise.
 */
public class YLDownloadManager {

    private static final String TAG = "YLDownloadManager";
    private static final YLDownloadManager INSTANCE = new YLDownloadManager();

    private final Map<String, ITask> mTasks = new LinkedHashMap<>();
    private final Map<String, Thread> mWorkers = new LinkedHashMap<>();

    private YLDownloadManager() {
    }

    public static YLDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized ITask findTaskByUrl(String url) {
        return mTasks.get(url);
    }

    /**
     * Starts the task's download unless it is already running or complete.
     */
    public void start(final ITask task) {
        final Download download = task.getDownload();
        synchronized (this) {
            mTasks.put(download.getRequestUrl(), task);
            if (download.getState() == Download.STATE_DOWNLOADING
                    || download.getState() == Download.STATE_COMPLETE) {
                return;
            }
            download.setState(Download.STATE_DOWNLOADING);
        }
        YLCoroutineScope.instance.execute(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    /**
     * Stops a running download after the block being written; the partial file stays.
     */
    public synchronized void pause(ITask task) {
        if (task.getDownload().getState() == Download.STATE_DOWNLOADING) {
            task.getDownload().setState(Download.STATE_PAUSE);
        }
    }

    /**
     * Pauses the task and forgets it.
     */
    public synchronized void remove(ITask task) {
        pause(task);
        mTasks.remove(task.getDownload().getRequestUrl());
    }

    private void download(final ITask task) {
        final Download download = task.getDownload();
        File file = new File(download.getAbsolutePath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            fail(task, "cannot create " + dir);
            return;
        }
        synchronized (this) {
            mWorkers.put(download.getRequestUrl(), Thread.currentThread());
        }
        long done = file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(download.getRequestUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = conn.getResponseCode();
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            if (status != HttpURLConnection.HTTP_OK && !append) {
                fail(task, "HTTP " + status);
                return;
            }
            if (!append) done = 0;
            long length = conn.getContentLength();
            download.setTotal(length > 0 ? done + length : 0);
            download.setCurrent(done);

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                int lastProgress = download.getProgress();
                int n;
                while ((n = in.read(buf)) != -1) {
                    synchronized (this) {
                        if (download.getState() != Download.STATE_DOWNLOADING
                                || mWorkers.get(download.getRequestUrl()) != Thread.currentThread()) {
                            FSLogcat.d(TAG, "paused " + download.getTaskID());
                            return;
                        }
                        out.write(buf, 0, n);
                        download.setCurrent(download.getCurrent() + n);
                    }
                    if (download.getProgress() != lastProgress) {
                        lastProgress = download.getProgress();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                task.onProgress(download);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            download.setTotal(download.getCurrent());
            download.setProgress(100);
            download.setState(Download.STATE_COMPLETE);
            post(new Runnable() {
                @Override
                public void run() {
                    task.onComplete(download);
                }
            });
        } catch (IOException e) {
            fail(task, String.valueOf(e));
        } finally {
            if (conn != null) conn.disconnect();
            synchronized (this) {
                if (mWorkers.get(download.getRequestUrl()) == Thread.currentThread()) {
                    mWorkers.remove(download.getRequestUrl());
                }
            }
        }
    }

    private void fail(final ITask task, final String reason) {
        FSLogcat.e(TAG, "download " + task.getDownload().getRequestUrl() + " failed: " + reason);
        task.getDownload().setState(Download.STATE_FAIL);
        post(new Runnable() {
            @Override
            public void run() {
                task.onFail(task.getDownload(), reason);
            }
        });
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
