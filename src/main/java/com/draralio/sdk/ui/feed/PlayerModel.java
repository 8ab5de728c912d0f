/*
 * Keeps one PlayerView at a time inside a container and swaps a placeholder view out while it
 * plays. play releases and removes any earlier player, builds a new one, adds the callback, starts
 * it and records the video id. release puts the placeholder back and empties the container only
 * when the player's own release returns true. The other methods forward to the current player and
 * do nothing when there is none.
 */
package com.draralio.sdk.ui.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;

public class PlayerModel {

    private final ViewGroup mPlayerContainer;
    private final Context mContext;
    private final View mViewStub;
    private String mVideoId;
    private PlayerView mPlayerView;
    private MediaInfo mLastMediaInfo;

    /**
     * The container is required and supplies the Context for each player; viewStub is not checked
     * here, though play and release both change its visibility.
     */
    public PlayerModel(ViewGroup container, View viewStub) {
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        mPlayerContainer = container;
        mViewStub = viewStub;
        mContext = mPlayerContainer.getContext();
    }

    /**
     * A null item is ignored. Each call makes a new PlayerView, so callbacks added to an earlier
     * one are not carried over and must come in through this call.
     */
    public void play(MediaInfo mediaInfo, UserCallback callback) {
        if (mediaInfo == null) {
            return;
        }
        mViewStub.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.VISIBLE);
        this.mLastMediaInfo = mediaInfo;
        if (mPlayerView != null) {
            // The old player is released and removed first, so the container never holds two
            // players.
            mPlayerView.release();
            mPlayerContainer.removeView(mPlayerView);
        }
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(callback);
        mPlayerView.setControllerStyle(4);
        mPlayerContainer.addView(mPlayerView);
        mPlayerView.play(mediaInfo);
        // Recorded after play starts; checkPlaying compares against it.
        mVideoId = mediaInfo.getVideo_id();
    }

    /**
     * Only the current player gets the callback; with none it is dropped, and the next play starts
     * without it.
     */
    public void addUserCallBack(UserCallback callBack) {
        if (mPlayerView != null) {
            mPlayerView.addUserCallback(callBack);
        }
    }

    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void resume() {
        if (mPlayerView != null) {
            mPlayerView.resume();
        }
    }

    /**
     * mPlayerView and mVideoId are not cleared, so after release checkPlaying still matches the
     * last video.
     */
    public void release() {
        if (mPlayerView != null && mPlayerView.release()) {
            mViewStub.setVisibility(View.VISIBLE);
            mPlayerContainer.removeAllViews();
            mPlayerContainer.setVisibility(View.GONE);
        }
    }

    public boolean isPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    public boolean checkPlaying(String videoId) {
        return TextUtils.equals(mVideoId, videoId);
    }

    /**
     * Returns true when no player exists; otherwise the player decides.
     */
    public boolean canBack() {
        if (mPlayerView == null) {
            return true;
        }
        return mPlayerView.canBack();
    }
    public PlayerView getPlayerView() {
        return mPlayerView;
    }
}
