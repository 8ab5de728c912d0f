package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** Stand-in for the TalkingData SDK's TCAgent (the SDK can't be had): writes events to the Log only; sends nothing. */
public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void onPageStart(Context context, String pageName) {
        record("pageStart " + pageName);
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
        record("login " + accountId + " " + type + " " + name);
    }

    private static void record(String event) {
        Log.d(TAG, event);
    }
}
