package com.draralio.sdk.common.util;

import com.draralio.sdk.data.entity.MediaInfo;

/**
 * Told when a MediaInfo is put into {@link MemoryCache}.
 */
public interface CacheListener {

    void onCacheMediaChange(MediaInfo info);
}
