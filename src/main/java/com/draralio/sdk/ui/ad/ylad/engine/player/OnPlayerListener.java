package com.draralio.sdk.ui.ad.ylad.engine.player;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Playback events of an ad's video in an {@link AdPlayerEngine}.
 */
public interface OnPlayerListener {
    void onPrepared(AdEntity adEntity, PlayData data);

    void onResume(AdEntity adEntity, PlayData data);

    void onPause(AdEntity adEntity, PlayData data);

    void onError(AdEntity adEntity, PlayData data);

    void onComplete(AdEntity adEntity, PlayData data);

    /**
     * Playback moved on; data holds the position.
     */
    void onTimePosition(AdEntity adEntity, PlayData data);
}
