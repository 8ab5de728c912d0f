package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A device id made once (a random UUID without dashes) and kept in SharedPreferences, so it stays
 * the same across launches until the app's data is cleared.
 */
public class FSUdid {

    private static final String NAME = "yl_sdk_udid";
    private static final String KEY = "udid";
    private static volatile FSUdid sInstance;

    private String mUdid;

    private FSUdid() {
    }

    public static FSUdid getInstance() {
        if (sInstance == null) {
            synchronized (FSUdid.class) {
                if (sInstance == null) {
                    sInstance = new FSUdid();
                }
            }
        }
        return sInstance;
    }

    public synchronized String get() {
        if (TextUtils.isEmpty(mUdid)) {
            SharedPreferences sp = BaseApp.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            mUdid = sp.getString(KEY, "");
            if (TextUtils.isEmpty(mUdid)) {
                mUdid = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY, mUdid).apply();
            }
        }
        return mUdid;
    }
}
