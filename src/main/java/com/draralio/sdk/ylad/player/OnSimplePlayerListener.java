/*
 * No-op implementation of every OnPlayerListener callback, so a caller can subclass it and
 * override only the events it needs.
 */
package com.draralio.sdk.ylad.player;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Every method body is empty, so an event without an override is simply dropped.
 */
public class OnSimplePlayerListener implements OnPlayerListener {
    @Override
    public void onComplete(YLAdEntity entity, PlayData data) {

    }

    @Override
    public void onTimePosition(YLAdEntity entity, PlayData data) {

    }

    @Override
    public void onPrepared(YLAdEntity entity, PlayData data) {

    }

    @Override
    public void onResume(YLAdEntity entity, PlayData data) {

    }

    @Override
    public void onPause(YLAdEntity entity, PlayData data) {

    }

    @Override
    public void onError(YLAdEntity entity, PlayData data) {

    }
}
