package com.draralio.sdk.player.ylplayer;

import com.draralio.sdk.player.core.IMediaPlayer;

/**
 * What a {@link YLPlayerView} hears from its media player, plus the progress it polls while
 * playing.
 */
public interface OnInnerPlayerCallBack extends IMediaPlayer.PlayerCallback {

    /**
     * @param current the position in ms
     * @param total   the duration in ms
     */
    void onProgress(long current, long total);
}
