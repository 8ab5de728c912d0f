package com.renrimex.common.arch.http.callback;

/**
 * Callback of one HTTP request.
 * <p>
 * The body is parsed with Gson into {@code T}, which is read from the anonymous subclass's type
 * argument, e.g. {@code new ACallback<ResponseResult<List<GoodsDetailBean>>>() {...}}. A subclass
 * with {@code T = String} gets the raw body.
 */
public abstract class ACallback<T> {

    /**
     * Called with the parsed result on the worker thread, before {@link #onSuccess(Object)}.
     */
    public abstract void onPreSuccess(T result);

    /**
     * Called with the parsed result on the main thread.
     */
    public abstract void onSuccess(T result);

    /**
     * Called on the main thread: with the HTTP status and message for a non-2xx reply,
     * {@code HttpRequestManager.CODE_PARSE_ERROR} for a body that does not parse, and
     * {@code HttpRequestManager.CODE_NETWORK_ERROR} when the request could not be made.
     */
    public abstract void onFail(int code, String msg);
}
