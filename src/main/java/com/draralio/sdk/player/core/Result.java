package com.draralio.sdk.player.core;

import com.draralio.sdk.data.entity.PlayUrlList;

/**
 * Answer of {@link HttpProxy#requestUrl}, called on the main thread.
 */
public interface Result {

    /**
     * @param urls the play addresses of the video, or null when they could not be had
     */
    void call(PlayUrlList urls);
}
