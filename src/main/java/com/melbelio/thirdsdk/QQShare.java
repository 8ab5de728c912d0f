package com.melbelio.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Shares to QQ and QZone through the QQ SDK. The share parameters are the SDK's Bundle keys:
 * "title", "summary", "targetUrl", "imageUrl", "appName", "req_type". The result reaches the
 * listener set with setQQShareListener, through the Activity's onActivityResult.
 */
public class QQShare {

    private static final String TAG = "QQShare";

    /** The app's id at the QQ open platform. */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /** req_type of a share of text, picture and link (the SDK's default share). */
    private static final int SHARE_TYPE_DEFAULT = 1;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private Tencent tencent;
    private IUiListener listener;

    public QQShare(Activity activity) {
        this.activity = activity;
    }

    /**
     * A handler of the main thread: the SDK's share calls must be made there.
     */
    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public void setQQShareListener(IUiListener listener) {
        this.listener = listener;
    }

    /**
     * Shares to a QQ chat. Without a req_type the default (text, picture and link) is used.
     */
    public void share(Bundle params) {
        if (!params.containsKey("req_type")) {
            params.putInt("req_type", SHARE_TYPE_DEFAULT);
        }
        tencent().shareToQQ(activity, params, resultListener());
    }

    /**
     * Shares to QZone. QZone takes its pictures as a list, so a single "imageUrl" string is turned
     * into a one-picture list.
     */
    public void shareToQZone(Bundle params) {
        if (!params.containsKey("req_type")) {
            params.putInt("req_type", SHARE_TYPE_DEFAULT);
        }
        Object imageUrl = params.get("imageUrl");
        if (imageUrl instanceof String) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add((String) imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);
        }
        tencent().shareToQzone(activity, params, resultListener());
    }

    /**
     * To be called from the Activity's onActivityResult: hands QQ's answer to the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, resultListener());
    }

    private synchronized Tencent tencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }
        return tencent;
    }

    /**
     * Logs the result and hands it to the listener that is set when it arrives.
     */
    private IUiListener resultListener() {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                Log.d(TAG, "share complete: " + response);
                if (listener != null) {
                    listener.onComplete(response);
                }
            }

            @Override
            public void onError(UiError error) {
                Log.w(TAG, "share error: " + (error != null ? error.errorCode + " " + error.errorMessage : null));
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "share cancelled");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
    }
}
