package com.draralio.sdk.common.download;

import java.io.Serializable;

/**
 * State of one file download: where from, where to, how far. Kept up to date by
 * {@link YLDownloadManager}; Serializable so it can travel in an Intent.
 */
public class Download implements Serializable {

    public static final int STATE_WAIT = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_FAIL = 4;

    private final String taskID;
    private final String requestUrl;
    private final String absolutePath;
    private volatile long current;
    private volatile long total;
    private volatile int progress;
    private volatile int state = STATE_WAIT;

    /**
     * @param taskID       the caller's id of the task
     * @param requestUrl   the file's URL
     * @param absolutePath the file to write
     */
    public Download(String taskID, String requestUrl, String absolutePath) {
        this.taskID = taskID;
        this.requestUrl = requestUrl;
        this.absolutePath = absolutePath;
    }

    public String getTaskID() {
        return taskID;
    }

    /**
     * The task id as an int, for notification ids and request codes.
     */
    public int getIntID() {
        return taskID == null ? 0 : taskID.hashCode();
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    /** Bytes written so far. */
    public long getCurrent() {
        return current;
    }

    /** File size in bytes; 0 while unknown. */
    public long getTotal() {
        return total;
    }

    /** Percent done, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    /** One of the STATE_ constants. */
    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    void setTotal(long total) {
        this.total = total;
    }

    /**
     * Records the bytes written; progress follows when the size is known, e.g. 512 of 2048 bytes
     * gives 25.
     */
    void setCurrent(long current) {
        this.current = current;
        if (total > 0) {
            progress = (int) Math.min(100, current * 100 / total);
        }
    }

    void setProgress(int progress) {
        this.progress = progress;
    }
}
