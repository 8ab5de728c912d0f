package com.draralio.sdk.player.ylplayer;

/**
 * The look of a {@link YLPlayerView}: which overlay it shows over the video.
 */
public enum PlayerStyle {
    /** Short user videos: a play icon while paused and a thin progress bar at the bottom. */
    STYLE_UGC
}
