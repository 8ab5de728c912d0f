package com.draralio.sdk.ui.ad.ylad.engine.player;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Empty implementation of every OnPlayerListener callback. Subclasses override only the events
 * they need.
 */
public class OnSimplePlayerListener implements OnPlayerListener {
    @Override
    public void onPrepared(AdEntity adEntity, PlayData data) {

    }

    @Override
    public void onResume(AdEntity adEntity, PlayData data) {

    }

    @Override
    public void onPause(AdEntity adEntity, PlayData data) {

    }

    @Override
    public void onError(AdEntity adEntity, PlayData data) {

    }

    @Override
    public void onComplete(AdEntity adEntity, PlayData data) {

    }

    @Override
    public void onTimePosition(AdEntity adEntity, PlayData data) {

    }
}
