package com.draralio.sdk.player.core;

/**
 * Makes the media players of the SDK.
 */
public class PlayerFactory {

    /**
     * The player built on android.media.MediaPlayer.
     */
    public static final int TYPE_SYSTEM = 2;

    /**
     * @param type the kind of player; {@link #TYPE_SYSTEM} is the only kind this SDK has
     * @throws IllegalArgumentException for any other type
     */
    public static IMediaPlayer createPlayer(int type) {
        if (type == TYPE_SYSTEM) {
            return new SystemMediaPlayer();
        }
        throw new IllegalArgumentException("unknown player type " + type);
    }
}
