package com.draralio.sdk.common.download;

/**
 * A download run by {@link YLDownloadManager}. The callbacks come on the main thread.
 */
public interface ITask {

    Download getDownload();

    /** The percent done changed. */
    void onProgress(Download download);

    /** The whole file is at {@link Download#getAbsolutePath()}. */
    void onComplete(Download download);

    /** The download stopped on an error; the partial file is kept for a later start. */
    void onFail(Download download, String reason);
}
