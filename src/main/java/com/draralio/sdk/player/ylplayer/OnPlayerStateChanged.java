package com.draralio.sdk.player.ylplayer;

/**
 * Told each time a {@link YLPlayerView} changes state, on the main thread.
 */
public interface OnPlayerStateChanged {

    void onStateChanged(YLPlayerView player, PlayerState oldState, PlayerState newState);
}
