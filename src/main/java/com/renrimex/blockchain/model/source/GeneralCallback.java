package com.renrimex.blockchain.model.source;

/**
 * Result of one data request. Exactly one of the two methods is called for a request; the remote
 * sources call it on the thread the HTTP client delivers on (the main thread).
 *
 * @param <T> type of the data handed to onSuccess
 */
public interface GeneralCallback<T> {

    void onSuccess(T data);

    /**
     * @param errorCode the server's code when it answered with a code other than success (1000),
     *                  or the client's code for a transport or parse failure
     * @param errorMsg  the server's message, or a description of the failure
     */
    void onFail(int errorCode, String errorMsg);
}
