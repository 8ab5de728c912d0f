package com.draralio.sdk.player.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * {@link IMediaPlayer} on android.media.MediaPlayer. It follows MediaPlayer's state machine so
 * that a call the current state does not allow is skipped instead of throwing; MediaPlayer's
 * listeners are handed on to the {@link IMediaPlayer.PlayerCallback}.
 */
class SystemMediaPlayer implements IMediaPlayer {

    private enum State {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, RELEASED
    }

    private final MediaPlayer mPlayer;
    private State mState = State.IDLE;
    private PlayerCallback mCallback;
    private Surface mSurface;
    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;

    SystemMediaPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mState = State.PREPARED;
                if (mCallback != null) mCallback.onPrepared();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // MediaPlayer reports an unhandled error as a completion too; that one stays an
                // error.
                if (mState == State.ERROR) return;
                mState = State.COMPLETED;
                if (mCallback != null) mCallback.onComplete();
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mCallback != null) mCallback.onBufferProgress(percent);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mState = State.ERROR;
                if (mCallback != null) mCallback.onError(what, extra);
                return true;
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mCallback != null) mCallback.onInfo(what, extra);
                return true;
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mCallback != null) mCallback.onVideoSizeChanged(width, height);
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mCallback != null) mCallback.onSeekComplete();
            }
        });
    }

    private boolean in(State... states) {
        for (State state : states) {
            if (mState == state) return true;
        }
        return false;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState == State.RELEASED) return;
        if (mState != State.IDLE) reset();
        mPlayer.setDataSource(path);
        mState = State.INITIALIZED;
        // reset() clears these on the MediaPlayer, so they are applied again for each source.
        mPlayer.setLooping(mLooping);
        mPlayer.setVolume(mLeftVolume, mRightVolume);
        if (mSurface != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public void prepare() {
        if (!in(State.INITIALIZED, State.STOPPED)) return;
        mState = State.PREPARING;
        mPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (!in(State.PREPARED, State.STARTED, State.PAUSED, State.COMPLETED)) return;
        mPlayer.start();
        mState = State.STARTED;
    }

    @Override
    public void pause() {
        if (!in(State.STARTED, State.PAUSED, State.COMPLETED)) return;
        mPlayer.pause();
        mState = State.PAUSED;
    }

    @Override
    public void stop() {
        if (!in(State.PREPARED, State.STARTED, State.PAUSED, State.STOPPED, State.COMPLETED)) return;
        mPlayer.stop();
        mState = State.STOPPED;
    }

    @Override
    public void reset() {
        if (mState == State.RELEASED) return;
        mPlayer.reset();
        mState = State.IDLE;
    }

    @Override
    public void release() {
        if (mState == State.RELEASED) return;
        mPlayer.release();
        mState = State.RELEASED;
    }

    @Override
    public boolean isPlaying() {
        return mState == State.STARTED && mPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        if (!in(State.PREPARED, State.STARTED, State.PAUSED, State.STOPPED, State.COMPLETED)) return 0;
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (!in(State.PREPARED, State.STARTED, State.PAUSED, State.STOPPED, State.COMPLETED)) return 0;
        return mPlayer.getDuration();
    }

    @Override
    public void seekTo(long msec) {
        if (!in(State.PREPARED, State.STARTED, State.PAUSED, State.COMPLETED)) return;
        mPlayer.seekTo((int) msec);
    }

    @Override
    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (in(State.ERROR, State.RELEASED)) return;
        mPlayer.setVolume(left, right);
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
        if (in(State.ERROR, State.RELEASED)) return;
        mPlayer.setLooping(looping);
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mState == State.RELEASED) return;
        mPlayer.setSurface(surface);
    }

    @Override
    public void setPlayerCallback(PlayerCallback callback) {
        mCallback = callback;
    }
}
