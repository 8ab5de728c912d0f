/*
 * Manages a single PlayerView inside a container, switching between that container and the
 * mViewStub placeholder. play builds a new PlayerView for each item, and release tears it down and
 * shows the placeholder again. pause, resume and canBack pass through to the current player when
 * there is one. The id of the last played video is kept, so callers can check whether a given
 * video is the current one.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;

/**
 * 视频播放器
 */
public class PlayerModel {

    private final Context mContext;
    private final ViewGroup mPlayerContainer, mViewStub;

    private MediaInfo mLastMediaInfo;
    private String mVideoId;
    private PlayerView mPlayerView;

    /**
     * A null container throws at once; viewstub must also be non-null, because play and release
     * call setVisibility on it.
     */
    public PlayerModel(ViewGroup playerContainer, ViewGroup viewstub) {
        if (playerContainer == null) {
            throw new RuntimeException("player must have a container");
        }
        mPlayerContainer = playerContainer;
        mViewStub = viewstub;
        mContext = mPlayerContainer.getContext();
    }

    /**
     * A null mediaInfo does nothing. Each call replaces the previous PlayerView in the container
     * with a fresh one, releasing the old.
     */
    public void play(MediaInfo mediaInfo, UserCallback callback) {
        if (mediaInfo != null) {
            mViewStub.setVisibility(View.GONE);
            mPlayerContainer.setVisibility(View.VISIBLE);
            mLastMediaInfo = mediaInfo;
            if (mPlayerView != null) {
                mPlayerView.release();
                mPlayerContainer.removeView(mPlayerView);
            }
            mPlayerView = new PlayerView(mContext);
            mPlayerView.addUserCallback(callback);
            mPlayerView.setControllerStyle(3);
            mPlayerContainer.addView(mPlayerView);
            mPlayerView.play(mediaInfo);
            // Stored for checkPlaying. release leaves it unchanged, so checkPlaying still matches
            // this video until play is called with another.
            mVideoId = mediaInfo.getVideo_id();
        }
    }

    public void pause() {
        if(mPlayerView != null) mPlayerView.pause();
    }

    public void resume() {
        if(mPlayerView != null) mPlayerView.resume();
    }

    public void release() {
        mViewStub.setVisibility(View.VISIBLE);
        if(mPlayerView != null) mPlayerView.release();
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    /**
     * Only valid once play has created a player.
     */
    public boolean isPlaying() {
        return mPlayerView.isPlaying();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so before any play a null id returns true.
     */
    public boolean checkPlaying(String videoId){
        return TextUtils.equals(mVideoId,videoId);
    }

    public boolean canBack(){
        return mPlayerView != null && mPlayerView.canBack();
    }

}
