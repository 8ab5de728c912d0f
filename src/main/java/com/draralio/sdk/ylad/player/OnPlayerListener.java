package com.draralio.sdk.ylad.player;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Play events of an ad video, for the ad entity being played.
 */
public interface OnPlayerListener {
    void onComplete(YLAdEntity entity, PlayData data);

    /**
     * Position update; data holds the current position.
     */
    void onTimePosition(YLAdEntity entity, PlayData data);

    void onPrepared(YLAdEntity entity, PlayData data);

    void onResume(YLAdEntity entity, PlayData data);

    void onPause(YLAdEntity entity, PlayData data);

    void onError(YLAdEntity entity, PlayData data);
}
