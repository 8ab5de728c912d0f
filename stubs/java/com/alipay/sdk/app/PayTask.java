package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK can't be had): opens no cashier and makes no
 * network call. payV2 answers "6001" (user cancelled), i.e. unpaid, unless a test has set
 * another status with {@link #setResultStatusForTest}.
 */
public class PayTask {
    private static final String TAG = "PayTask";
    private static final String CANCELLED = "6001";

    private static volatile String testResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus later payments answer, e.g. "9000" paid; null restores "6001". */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Returns a result map with keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = testResultStatus != null ? testResultStatus : CANCELLED;
        Log.i(TAG, "Alipay unavailable, answering resultStatus " + status);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}
