package com.draralio.sdk.common.net;

/**
 * Result of a {@link YLCommonRequest}, called on the main thread. T is the type the response body
 * is parsed into with Gson; for String the body is handed over as it came.
 */
public interface YLICallBack<T> {

    void onSuccess(T data);

    /**
     * Any failure: no connection, an error status, or a body that does not parse.
     *
     * @param code    HTTP status, or {@link YLCommonRequest#ERROR_NET} / {@link YLCommonRequest#ERROR_PARSE}
     * @param msg     technical detail (exception text or status line)
     * @param message a short text fit to show the user
     */
    void onError(int code, String msg, String message);

    /**
     * The server answered with an error status. Called before {@link #onError} for the same
     * failure, with the status again as errorCode and the response body as errorMsg.
     */
    void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg);
}
