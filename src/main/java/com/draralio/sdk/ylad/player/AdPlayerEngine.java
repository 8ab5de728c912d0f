/*
 * Plays the first material's video of an ad entity inside a given container, hiding a still view
 * while the video shows and restoring it when the player is released. Each play builds a fresh
 * PlayerView fed with a one-item play list whose URI comes from HttpProxy. Player events arrive
 * through one UserCallback, which forwards them with the current entity to the optional
 * OnPlayerListener. play must run before pause, resume, isComplete or release have any effect.
 */
package com.draralio.sdk.ylad.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.ArrayList;
import java.util.List;

public class AdPlayerEngine {
    private final String TAG = "YL_AD_PLAYER";

    private final ViewGroup mPlayerContainer;
    private final View mViewStill;
    private final Context mContext;
    private PlayerView mPlayerView;
    /**
     * Package-private and read by the callback at event time, so a listener set after play still
     * gets later events.
     */
    OnPlayerListener playerListener;
    /**
     * Entity of the latest accepted play, passed to every listener callback.
     */
    private YLAdEntity mAdEntity;
    private UserCallback mUserCallback;
    /**
     * Play data of the latest play, replaced on every accepted play call.
     */
    public PlayData data;

    public AdPlayerEngine(ViewGroup group, View stillImg) {
        // A null container fails fast, since the context and every view operation come from it.
        if (group == null) {
            throw new RuntimeException("player must have a container");
        }
        mPlayerContainer = group;
        mViewStill = stillImg;
        mContext = mPlayerContainer.getContext();
        // One callback is built here and attached to every PlayerView that play creates, so
        // listener routing survives view replacement.
        mUserCallback =
                new UserCallback() {
                    @Override
                    public boolean event(int type, PlayData playData, int id) {
                        // 播放器事件码: 1 准备完成, 3 暂停, 6 完成, 8 出错, 11 进度更新, 12 恢复
                        switch (type) {
                            case 1:
                                if (playerListener != null)
                                    playerListener.onPrepared(mAdEntity, playData);
                                break;
                            case 12:
                                if (playerListener != null)
                                    playerListener.onResume(mAdEntity, playData);
                                break;
                            case 3:
                                if (playerListener != null)
                                    playerListener.onPause(mAdEntity, playData);
                                break;
                            case 6:
                                if (playerListener != null)
                                    playerListener.onComplete(mAdEntity, playData);
                                break;
                            case 8:
                                if (playerListener != null)
                                    playerListener.onError(mAdEntity, playData);
                                break;
                            case 11:
                                if (playerListener != null)
                                    playerListener.onTimePosition(mAdEntity, playData);
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                };
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * current position
     */
    public long getCurrentPosition() {
        // Returns 0 unless the player exists and is playing, so a paused video also reads as
        // position 0.
        if (mPlayerView != null && mPlayerView.getPlayer() != null && mPlayerView.getPlayer().isPlaying()) {
            return mPlayerView.getPlayer().getCurrentPosition();
        }
        return 0;
    }

    public AdPlayerEngine play(YLAdEntity entity, boolean muted, ViewGroup.LayoutParams layoutParams) {
        // Only the first material is played. A null entity, no materials or an empty URL there
        // make the call a logged no-op that leaves the current player untouched.
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty() || TextUtils.isEmpty(entity.getMaterials().get(0).getVideoUrl())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }
        mAdEntity = entity;
        // The still view is hidden and the container shown before the new view is attached.
        showPlayer();
        // Each call adds a new PlayerView to the container. An earlier view is released and
        // removed first.
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerContainer.removeView(mPlayerView);
        }
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(mUserCallback);
        mPlayerView.setControllerStyle(5);
        if (layoutParams != null) {
            mPlayerContainer.addView(mPlayerView, layoutParams);
        } else {
            mPlayerContainer.addView(mPlayerView);
        }

        // PlayData is keyed by the ad's pid, and mute comes from the caller on each play.
        data = new PlayData(mAdEntity.getPid());
        data.setMute(muted);

        List<Play> playList = new ArrayList<>();

        Play play = new Play();
        String videoUrl = entity.getMaterials().get(0).getVideoUrl();
        // The URL is passed through the HttpProxy singleton, and its returned value becomes the
        // play URI.
        play.setUri(HttpProxy.getInstance().get(videoUrl));

        playList.add(play);
        data.setPlayList(playList);
        // Playback is allowed on mobile networks for every ad video.
        data.setAllowMobilePlay(true);

        mPlayerView.playDirect(data);

        return this;
    }

    /**
     * Adds the view with the container's default layout params and discards the returned engine.
     */
    public void play(YLAdEntity entity, boolean muted) {
        play(entity, muted, null);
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

    public boolean isComplete() {
        return mPlayerView != null && mPlayerView.isComplete();
    }

    /**
     * The still view and container are restored only when PlayerView.release reports success;
     * mPlayerView keeps its reference either way.
     */
    public void release() {
        boolean released = false;
        if (mPlayerView != null) {
            released = mPlayerView.release();
        }
        if (released) {
            hidePlayer();
        }
    }

    private void showPlayer() {

        if (mViewStill != null) {
            mViewStill.setVisibility(View.GONE);
        }
        mPlayerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Removes every child of the container, not just the player view, then hides the container.
     */
    private void hidePlayer() {
        if (mViewStill != null) {
            mViewStill.setVisibility(View.VISIBLE);
        }
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    /**
     * 播放器是否在播放
     */
    public boolean isMediaPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }
}
