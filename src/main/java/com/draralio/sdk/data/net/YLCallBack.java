package com.draralio.sdk.data.net;

import com.draralio.sdk.common.net.YLICallBack;

/**
 * Callback for the SDK's own API, where only success and failure matter: the extra detail of a
 * server error is dropped, since {@link #onError} follows it for the same failure.
 */
public abstract class YLCallBack<T> implements YLICallBack<T> {

    @Override
    public void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg) {
    }
}
