package com.renrimex.blockchain.model.source;

/**
 * Callback of a file upload: the general success and failure, plus the progress of the bytes sent.
 */
public interface GeneralUploadCallback<T> extends GeneralCallback<T> {

    /**
     * Called on the main thread while the file is written to the server.
     *
     * @param uploaded bytes of the file sent so far
     * @param total    size of the file in bytes
     */
    void onProgress(long uploaded, long total);
}
