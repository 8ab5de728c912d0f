package com.draralio.sdk.ylad.download;

import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Posted on {@link com.draralio.sdk.common.event.YLEventEngine} whenever a download's state or
 * progress changes. The entity's extra data holds the download's hash, state, progress and path.
 */
public class DownEvent {
    private final YLAdEntity entity;

    public DownEvent(YLAdEntity entity) {
        this.entity = entity;
    }

    public YLAdEntity getEntity() {
        return entity;
    }
}
