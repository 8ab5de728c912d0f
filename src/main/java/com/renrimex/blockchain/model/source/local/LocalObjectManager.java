package com.renrimex.blockchain.model.source.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renrimex.blockchain.model.source.DataSourceManager;

/**
 * Keeps objects across restarts: each one is stored as JSON under its key in one preferences
 * file, and read back into the class the caller names.
 */
public class LocalObjectManager {

    private static final String FILE_NAME = "local_objects";

    private static final Gson GSON = new Gson();

    private static SharedPreferences getPreferences() {
        return DataSourceManager.getsApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces whatever was stored under key; a null object removes the key.
     */
    public static void save(String key, Object object) {
        if (object == null) {
            clear(key);
            return;
        }
        getPreferences().edit().putString(key, GSON.toJson(object)).apply();
    }

    /**
     * The object stored under key, or null when nothing is stored or the stored JSON no longer
     * fits the class.
     */
    public static <T> T get(String key, Class<T> clazz) {
        String json = getPreferences().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static void clear(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
