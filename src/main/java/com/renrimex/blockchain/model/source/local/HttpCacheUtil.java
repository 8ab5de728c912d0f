package com.renrimex.blockchain.model.source.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrimex.blockchain.model.source.DataSourceManager;

/**
 * Marks of requests already made for a key (such as an ad id), so a request that must run once
 * per key is not sent again. The marks are kept across restarts.
 */
public class HttpCacheUtil {

    private static final String FILE_NAME = "http_cache_marks";

    private static SharedPreferences getPreferences() {
        return DataSourceManager.getsApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isCached(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void markCached(String key) {
        getPreferences().edit().putBoolean(key, true).apply();
    }

    /**
     * Removes the mark, so the next request for the key is sent again.
     */
    public static void markNotCached(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
