package com.tencent.tauth;

/** Stand-in for the QQ SDK's IUiListener (the SDK can't be had): result of a QQ share or login. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
