package com.draralio.sdk.player.ylplayer;

/**
 * States of a {@link YLPlayerView}. The values are ordered as playback goes on: states strictly
 * between PREPARING and COMPLETE are the ones in which the player can be started or paused.
 */
public enum PlayerState {
    /** No source, or reset. */
    RESET(0),
    /** A source is being prepared. */
    PREPARING(1),
    /** Prepared, not started. */
    PREPARED(2),
    /** Playing from the start. */
    START(3),
    /** Paused by the user or the page. */
    PAUSE(4),
    /** Playing again after a pause. */
    RESUME(5),
    /** Played to the end. */
    COMPLETE(6),
    /** Stopped; it must be prepared again to play. */
    STOP(7),
    /** Failed. */
    ERROR(8);

    public final int value;

    PlayerState(int value) {
        this.value = value;
    }
}
