package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences file. Missing values read as "", false or 0.
 */
public class Preference {

    private static final String NAME = "yl_sdk_preference";
    private static volatile Preference sInstance;

    private final SharedPreferences mSp;

    private Preference(Context context) {
        mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Preference instance() {
        if (sInstance == null) {
            synchronized (Preference.class) {
                if (sInstance == null) {
                    sInstance = new Preference(BaseApp.get());
                }
            }
        }
        return sInstance;
    }

    public String getString(Item item) {
        return mSp.getString(item.getKey(), "");
    }

    public void putString(Item item, String value) {
        mSp.edit().putString(item.getKey(), value).apply();
    }

    public boolean getBoolean(Item item) {
        return mSp.getBoolean(item.getKey(), false);
    }

    public long getLong(Item item) {
        return mSp.getLong(item.getKey(), 0L);
    }

    public void putLong(Item item, long value) {
        mSp.edit().putLong(item.getKey(), value).apply();
    }
}
