package com.draralio.sdk.common.util;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Process-wide cache of the like state of videos and the follow state of providers, keyed by id,
 * so screens showing the same item agree. Listeners are held weakly: a holder's listener lives as
 * long as the holder keeps it.
 */
public class MemoryCache {

    private static final MemoryCache INSTANCE = new MemoryCache();

    private final Map<String, MediaInfo> mMediaCache = new HashMap<>();
    private final Map<String, Provider> mProviderCache = new HashMap<>();
    private final Set<CacheListener> mListeners =
            Collections.newSetFromMap(new WeakHashMap<CacheListener, Boolean>());

    private MemoryCache() {
    }

    public static MemoryCache getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the video under id and tells every listener, on the calling thread.
     */
    public void put(String id, MediaInfo info) {
        ArrayList<CacheListener> listeners;
        synchronized (this) {
            mMediaCache.put(id, info);
            listeners = new ArrayList<>(mListeners);
        }
        for (CacheListener listener : listeners) {
            listener.onCacheMediaChange(info);
        }
    }

    public synchronized void put(String id, Provider provider) {
        mProviderCache.put(id, provider);
    }

    public synchronized MediaInfo getMediaInfo(String id) {
        return mMediaCache.get(id);
    }

    /**
     * The cached follow state of a provider; false when it was never cached.
     */
    public synchronized boolean isFollowd(String id) {
        Provider provider = mProviderCache.get(id);
        return provider != null && provider.isFollowd();
    }

    public synchronized void addListener(CacheListener listener) {
        mListeners.add(listener);
    }
}
