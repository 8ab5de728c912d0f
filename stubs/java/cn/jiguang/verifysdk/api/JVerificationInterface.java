package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the JiGuang one-key login SDK's JVerificationInterface (the SDK can't be had):
 * no carrier verification is possible, so loginAuth shows no page and reports one-key login as
 * unavailable through the VerifyListener (posted on the main Looper), so callers fall back to
 * another login.
 */
public class JVerificationInterface {
    private static final String TAG = "JVerification";

    /** Code reported to VerifyListener: one-key login unavailable. */
    private static final int CODE_UNAVAILABLE = 6001;

    private static JVerifyUIConfig uiConfig;

    /** Records the auth page look; no page is ever shown. */
    public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
        uiConfig = portraitConfig;
    }

    /** Reports one-key login as unavailable; no auth page events follow. */
    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
            AuthPageEventListener eventListener) {
        Log.i(TAG, "one-key login unavailable");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_UNAVAILABLE, "one-key login unavailable", "");
            }
        });
    }

    /** Closes the auth page; none is open. */
    public static void dismissLoginAuthActivity() {
    }
}
