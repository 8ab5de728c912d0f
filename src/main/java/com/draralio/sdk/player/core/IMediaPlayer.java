package com.draralio.sdk.player.core;

import android.view.Surface;

import java.io.IOException;

/**
 * The media player the SDK's views drive. Positions and durations are in milliseconds. Calls made
 * in a state where the underlying player does not allow them are ignored, and the getters then
 * answer 0 or false.
 */
public interface IMediaPlayer {

    /**
     * Sets the address to play. A player that already had a source is reset first, so the same
     * instance can be prepared again after completion or an error.
     */
    void setDataSource(String path) throws IOException;

    /**
     * Prepares asynchronously; {@link PlayerCallback#onPrepared()} follows.
     */
    void prepare();

    void start();

    void pause();

    void stop();

    /**
     * Back to the idle state, without a source.
     */
    void reset();

    /**
     * Frees the player. Every later call is ignored.
     */
    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void seekTo(long msec);

    void setVolume(float left, float right);

    void setLooping(boolean looping);

    void setSurface(Surface surface);

    void setPlayerCallback(PlayerCallback callback);

    /**
     * Events of a player, delivered on the thread that created it.
     */
    interface PlayerCallback {
        void onPrepared();

        void onComplete();

        /**
         * @param percent how much of the media is buffered, 0-100
         */
        void onBufferProgress(int percent);

        void onError(int what, int extra);

        /**
         * @param what one of the MediaPlayer.MEDIA_INFO_* codes
         */
        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);

        void onSeekComplete();
    }
}
