/*
 * Holds one PlayerView in a required container and swaps between it and a stub view. play hides
 * the stub, shows the container and builds a fresh player. release restores the stub once the
 * player's own release succeeds. pause, resume and canBack forward to the current player when
 * there is one.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.ui.ad.entity.AdEntity;

public class PlayerModel {
    private PlayerView mPlayerView;
    private final ViewGroup mViewStub, mPlayerContainer;
    private final Context mContext;
    private String mVideoId;

    public PlayerModel(ViewGroup container, ViewGroup stub) {
        // The container is required because it also supplies the context for each new PlayerView;
        // a null container throws RuntimeException.
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        this.mPlayerContainer = container;
        this.mViewStub = stub;
        this.mContext = mPlayerContainer.getContext();
    }

    /**
     * 开始播放
     *
     * @param entity 播放内容
     */
    public void play(AdEntity entity, UserCallback userCallbacks) {
        // A null entity does nothing; otherwise the old player is released and removed before the
        // new one is added.
        if (entity != null) {
            mViewStub.setVisibility(View.GONE);

            mPlayerContainer.setVisibility(View.VISIBLE);
            if (mPlayerView != null) {
                mPlayerView.release();
                mPlayerContainer.removeView(mPlayerView);
            }
            mPlayerView = new PlayerView(mContext);
            mPlayerView.addUserCallback(userCallbacks);
            mPlayerView.setControllerStyle(4);
            mPlayerContainer.addView(mPlayerView);
        }
    }

    /**
     * 播放暂停
     */
    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }

    }

    /**
     * 播放恢复
     */
    public void resume() {
        if (mPlayerView != null) {
            mPlayerView.resume();
        }
    }

    /**
     * 释放播放器
     */
    public void release() {
        boolean result = false;
        if (mPlayerView != null) {
            result = mPlayerView.release();
        }
        // Views are swapped back only when PlayerView.release() returns true; with no player
        // nothing changes.
        if (result) {
            mViewStub.setVisibility(View.VISIBLE);
            mPlayerContainer.removeAllViews();
            mPlayerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 检查当前有没有正在播放播放器
     */
    public boolean checkPlaying(String videoId) {
        return TextUtils.equals(mVideoId, videoId);
    }

    /**
     * 是否可以执行Activity Back操作
     */
    public boolean canBack() {
        // With no player, back is always allowed.
        return mPlayerView == null || mPlayerView.canBack();
    }

}
