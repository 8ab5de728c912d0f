package com.draralio.sdk.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.reprotlib.body.player.PlayData;

/**
 * An overlay a {@link com.draralio.sdk.player.ylplayer.YLPlayerView} shows over its video, chosen
 * by its {@link com.draralio.sdk.player.ylplayer.PlayerStyle}.
 */
public interface IYLPlayerUI {

    /**
     * Builds the overlay; the player adds it over the video.
     */
    View createView(ViewGroup parent);

    void onPlayStateChange(PlayData data, PlayerState last, PlayerState now);

    /**
     * Called about four times a second while playing.
     */
    void onProgress(PlayData data);
}
