package com.draralio.sdk.ui.ad.ylad.engine.player;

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
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the video material of an ad inside a given container.
 */

public class AdPlayerEngine {
    /**
     * The class javadoc covers the engine. This engine keeps at most one ad (mAdEntity) and the
     * last created PlayerView.
     */
    private final String TAG = AdPlayerEngine.class.getSimpleName();
    private final ViewGroup mPlayerContainer;
    private final View mViewStill;
    private final Context mContext;
    private PlayerView mPlayerView;

    private AdEntity mAdEntity;     // currently working ad

    public PlayData data;

    OnPlayerListener playerListener;

    /**
     * @param container the container the player view is added to, must not be null
     * @param stillView a still view shown while the player is hidden, null is also acceptable
     */
    public AdPlayerEngine(ViewGroup container, View stillView) {
        // The context is read from the container, so a null container is rejected before anything
        // else uses it.
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        mPlayerContainer = container;
        mViewStill = stillView;
        mContext = mPlayerContainer.getContext();
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * Returns 0 when there is no player, or when it is not playing. A paused ad therefore reports
     * 0, not where it stopped.
     */
    public long getCurrentPosition() {
        long position = 0;
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {
            if (mPlayerView.getPlayer().isPlaying()) {
                position = mPlayerView.getPlayer().getCurrentPosition();
            } else {
                position = 0;
            }
        }
        return position;
    }

    /**
     *
     * @param layoutParams represents how the added view located with the parent
     * @return this engine
     */
    @SuppressWarnings("UnusedReturnValue")
    public AdPlayerEngine play(AdEntity adEntity, boolean mute, ViewGroup.LayoutParams layoutParams) {
        // Only the first material's video is played. A null ad, no materials or an empty video URL
        // is logged and ignored, and the current ad and player are left as they were.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()
                || TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideo())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }

        // The ad is stored before playback starts, so every callback, even one fired inside
        // playDirect, reports this ad.
        mAdEntity = adEntity;
        showPlayer();

        // A new PlayerView is created on every call. The callback is attached before playDirect so
        // that early events reach the listener.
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

        data = new PlayData(adEntity.getAdPos());
        data.setMute(mute);

        List<Play> plays = new ArrayList<>();
        Play play = new Play();
        final String uri = adEntity.getMaterials().get(0).getVideo();
        // The player loads the address returned by HttpProxy for the video URI, not the URI
        // itself.
        String playUrl = HttpProxy.getInstance().get(uri);
        play.setUri(playUrl);
        plays.add(play);
        data.setPlayList(plays);

        // Ad videos are allowed to play on a mobile connection.
        data.setAllowMobilePlay(true);//ad set true

        mPlayerView.playDirect(data);
        return this;
    }

    public void play(AdEntity adEntity, boolean mute) {
        play(adEntity, mute, null);
    }

    /**
     * to pause playing
     */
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
     * releases the player and hides it if the release succeeded
     */
    public void release() {
        // The still view and the empty, hidden container come back only when the player reports a
        // successful release.
        if (mPlayerView != null && mPlayerView.release()) {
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
     * show the still view again and clear the container
     */
    private void hidePlayer() {
        if (mViewStill != null) {
            mViewStill.setVisibility(View.VISIBLE);
        }
        // Every child of the container is removed, not only the player view.
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    // maps player event codes to the listener callbacks
    private UserCallback mUserCallback = new UserCallback() {
        @Override
        public boolean event(int type, PlayData data, int code) {
            // Codes map as: 1 prepared, 3 pause, 6 complete, 8 error, 11 time position, 12 resume.
            // Any other code is ignored. Every event is dropped when no listener is set.
            switch (type) {
                case 1:
                    if (playerListener != null) {
                        playerListener.onPrepared(mAdEntity, data);
                    }
                    break;
                case 3:
                    if (playerListener != null) {
                        playerListener.onPause(mAdEntity, data);
                    }
                    break;
                case 6:
                    if (playerListener != null) {
                        playerListener.onComplete(mAdEntity, data);
                    }
                    break;
                case 8:
                    if (playerListener != null) {
                        playerListener.onError(mAdEntity, data);
                    }
                    break;
                case 11:
                    if (playerListener != null) {
                        playerListener.onTimePosition(mAdEntity, data);
                    }
                    break;
                case 12:
                    if (playerListener != null) {
                        playerListener.onResume(mAdEntity, data);
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     *
     * @param adEntity the ad to check
     * @return true if the given ad is the current one and the player view has content
     */
    public boolean isPlaying(AdEntity adEntity) {
        // The ad is compared by identity, so an equal but different AdEntity counts as not
        // playing.
        return mAdEntity != null && mAdEntity == adEntity && mPlayerView != null && mPlayerView.getChildCount() > 0;
    }

    public boolean isMediaPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }
}
