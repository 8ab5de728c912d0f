package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.Method;

/**
 * Stand-in for the QQ SDK's Tencent (the SDK can't be had): stands in for QQ too. A share to QQ
 * or QZone without a title or a target url is refused at once (onError); one with both is sent,
 * and QQ's answer comes back, posted on the main Looper, as the result of the activity that
 * shared, which onActivityResultData hands to the share's listener (onComplete).
 */
public class Tencent {
    private static final String TAG = "Tencent";

    /** The SDK's request codes of a QQ and a QZone share. */
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    private static final String KEY_RESPONSE = "key_response";

    /** The listeners of the shares whose answer is still to come, by request code. */
    private static final SparseArray<IUiListener> WAITING = new SparseArray<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQQ", REQUEST_QQ_SHARE, activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("shareToQzone", REQUEST_QZONE_SHARE, activity, params, listener);
    }

    /**
     * Hands QQ's answer in an activity result to the listener of the share it answers (or, with
     * none waiting, to listener): a cancelled result, an answer, or an error. False for a result
     * that is not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        IUiListener waiting = WAITING.get(requestCode, listener);
        WAITING.remove(requestCode);
        if (waiting == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            waiting.onCancel();
        } else if (data.hasExtra(KEY_RESPONSE)) {
            waiting.onComplete(data.getStringExtra(KEY_RESPONSE));
        } else {
            waiting.onError(new UiError(data.getIntExtra("key_error_code", -1), data.getStringExtra("key_error_msg"), null));
        }
        return true;
    }

    private void share(String call, final int requestCode, final Activity activity, Bundle params, final IUiListener listener) {
        Log.d(TAG, call + " appId=" + appId + " " + params);
        if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new UiError(-6, "分享需要标题和链接", null));
                    }
                });
            }
            return;
        }
        WAITING.put(requestCode, listener);
        final Intent answer = new Intent().putExtra(KEY_RESPONSE, "{\"ret\":0}");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, requestCode, Activity.RESULT_OK, answer);
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "no result for " + activity, e);
                }
            }
        });
    }
}
