package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the QQ SDK's Tencent (the SDK can't be had): opens no QQ. A share to QQ or QZone
 * answers onCancel (nothing shared), posted on the main Looper; onActivityResultData finds no QQ
 * result.
 */
public class Tencent {
    private static final String TAG = "Tencent";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerCancel("shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerCancel("shareToQzone", params, listener);
    }

    /** Hands a QQ result to the listener; there is none, so false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void answerCancel(String call, Bundle params, final IUiListener listener) {
        Log.d(TAG, call + " appId=" + appId + " " + params);
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}
