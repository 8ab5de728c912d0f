package com.m7.imkfsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the 7moor customer service SDK's KfStartHelper (the SDK can't be had): the chat
 * service is unavailable, so initSdkChat opens nothing and only logs.
 */
public class KfStartHelper {
    private static final String TAG = "KfStartHelper";

    private final Activity activity;

    public KfStartHelper(Activity activity) {
        this.activity = activity;
    }

    /** Would open the chat as userName/userId; opens nothing. */
    public void initSdkChat(String accessId, String userName, String userId) {
        Log.i(TAG, "customer service unavailable for " + userName);
    }

    /** As {@link #initSdkChat(String, String, String)}, with an extra value for the chat. */
    public void initSdkChat(String accessId, String userName, String userId, String extra) {
        initSdkChat(accessId, userName, userId);
    }
}
