/*
 * Keeps one video player view per container, found again by tag so that repeated lookups reuse the
 * same engine. It moves that view with translationY so it sits over an anchor view as the screen
 * scrolls. play resolves a stream address asynchronously through HttpProxy, starts looped
 * playback, and drops results for media that is no longer current, comparing media by reference. A
 * cover view inside the anchor is hidden when the first frame renders and shown again when
 * playback stops or switches anchors. screenOffsetY, recorded once after the first layout, is the
 * baseline every reposition subtracts.
 */
package com.draralio.sdk.player.ylplayer.engine;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.data.entity.PlayUrlList;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.core.Result;
import com.draralio.sdk.player.ylplayer.OnPlayerStateChanged;
import com.draralio.sdk.player.ylplayer.OnPlayerViewCallBack;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.PlayerStyle;
import com.draralio.sdk.player.ylplayer.YLPlayerView;

public class YLPlayerEngine {
    private final String TAG = "YL_PLAYER";
    private MediaInfo info;
    private YLPlayerView mPlayerView;
    private View anchorView;
    private View cover;
    /**
     * Screen Y of the player view with no translation applied, used as the zero point when
     * aligning to an anchor.
     */
    private int screenOffsetY;
    private String playerTag;

    public YLPlayerEngine(ViewGroup container, String tag) {
        if (container == null) {
            throw new RuntimeException("player must have a container");
        }
        this.playerTag = tag;
        initView(container);
    }

    public static YLPlayerEngine getEngineByActivity(Activity activity) {
        return getEngineByActivity(activity, "engine_player");
    }

    public static YLPlayerEngine getEngineByActivity(Activity activity, String tag) {
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        return getEngineByContainer(container, tag);
    }

    public static YLPlayerEngine getEngineByContainer(ViewGroup container) {
        return getEngineByContainer(container, "engine_player");
    }

    public static YLPlayerEngine getEngineByContainer(ViewGroup container, String tag) {
        // An existing player view carries its engine under a second tag key, so the same engine is
        // returned instead of adding another view.
        YLPlayerView player_view = container.findViewWithTag(tag);
        if (player_view == null) {
            return new YLPlayerEngine(container, tag);
        } else {
            return (YLPlayerEngine) player_view.getTag(R.id.yl_engine_player);
        }
    }

    private void initView(ViewGroup container) {
        mPlayerView = new YLPlayerView(container.getContext());
        mPlayerView.setTag(playerTag);
        mPlayerView.setTag(R.id.yl_engine_player, this);
        container.addView(mPlayerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any scroll in the view tree realigns the player with the current anchor, if one is set.
        mPlayerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (anchorView != null) {
                    checkMove(anchorView, mPlayerView);
                }
            }
        });

        // Posted so it runs after layout. Removing the current translation gives the untranslated
        // position: screen y 350 with translation 150 records 200.
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                int[] ints = new int[2];
                mPlayerView.getLocationOnScreen(ints);
                //记录初始屏幕像素
                screenOffsetY = (int) (ints[1] - mPlayerView.getTranslationY());
            }
        });

        mPlayerView.setPlayerCallback(new OnPlayerViewCallBack() {
            @Override
            public void onInfo(YLPlayerView mp, int what, int extra) {
                super.onInfo(mp, what, extra);
                // Only the first rendered frame reveals the player and hides the cover, so the
                // cover stays up while the stream loads.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showPlayer();
                }
            }
        });
        mPlayerView.setOnPlayerStateChanged(new OnPlayerStateChanged() {
            @Override
            public void onStateChanged(YLPlayerView mp, PlayerState from_state, PlayerState to_state) {
                // Forgetting the cover on reset keeps a later show or hide from touching the cover
                // of a previous anchor.
                if (to_state == PlayerState.RESET) {
                    YLPlayerEngine.this.cover = null;
                }
            }
        });

        mPlayerView.setStyle(PlayerStyle.STYLE_UGC);
    }

    public long getCurrentPosition() {
        if (mPlayerView != null) {
            return mPlayerView.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (mPlayerView != null) {
            return mPlayerView.getDuration();
        }
        return 1;
    }

    /**
     * Only resolves the address, stores the first bitrate on the media and asks the proxy to
     * preload it. Playback is not started, and empty bitrate lists or empty addresses are skipped.
     */
    public void prePlay(final MediaInfo mediaInfo) {
        HttpProxy.getInstance().requestUrl(mediaInfo.getVideo_id(), new Result() {
            @Override
            public void call(PlayUrlList playUrlList) {
                if (playUrlList != null && !playUrlList.getBitrates().isEmpty() && !TextUtils.isEmpty(playUrlList.getBitrates().get(0).getUri())) {
                    mediaInfo.play = playUrlList.getBitrates().get(0);
                    HttpProxy.getInstance().preload(mediaInfo.play.getUri());
                }
            }
        });
    }

    public YLPlayerEngine play(final MediaInfo info, View anchorView, @IdRes int cover_id) {
        // Comparison is by reference, so calling again with the same object does nothing, while an
        // equal but different object restarts the flow. stop and CheckStop clear info so that the
        // same object can be played again.
        if (info == this.info) {
            //相同的视频
            return this;
        }
        this.info = info;
        // The previous anchor's cover is made visible again before switching to the new anchor.
        if (this.cover != null) {
            //恢复上一次的cover
            this.cover.setVisibility(View.VISIBLE);
        }
        this.anchorView = anchorView;
        this.cover = this.anchorView.findViewById(cover_id);
        // Posted so the anchor is laid out before its screen position is read.
        this.anchorView.post(new Runnable() {
            @Override
            public void run() {
                checkMove(YLPlayerEngine.this.anchorView, mPlayerView);
            }
        });

        HttpProxy.getInstance().requestUrl(info.getVideo_id(), new Result() {
            @Override
            public void call(PlayUrlList list) {
                // A response for an earlier play call is dropped once another media has become
                // current.
                if (info != YLPlayerEngine.this.info) {
                    return;
                }
                if (list != null && !list.getBitrates().isEmpty()) {
                    mPlayerView.setDataSource(list.getBitrates().get(0).getUri());
                    mPlayerView.setLooping(true);
                    mPlayerView.prepareAndPlay();
                }
            }
        });
        return this;
    }

    public void checkPause(MediaInfo info) {
        if (info == this.info) {
            if (mPlayerView != null) {
                mPlayerView.pause();
            }
        }
    }

    public void checkResume(MediaInfo info) {
        if (info == this.info) {
            if (mPlayerView != null) {
                mPlayerView.start();
            }
        }
    }

    public void pause() {

        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void resume() {
        // Starts only when the state's value lies strictly between PREPARING and COMPLETE. Any
        // state at or below PREPARING, or at or above COMPLETE, is left alone.
        if (mPlayerView != null && mPlayerView.getState().value > PlayerState.PREPARING.value && mPlayerView.getState().value < PlayerState.COMPLETE.value) {
            mPlayerView.start();
        }
    }

    public boolean isComplete() {
        return mPlayerView.getState() == PlayerState.COMPLETE;
    }

    /**
     * Unlike CheckStop, this keeps the anchor and does not reset the view, so scrolling still
     * moves the hidden player.
     */
    public void stop() {
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
        this.info = null;
        hidePlayer();
    }

    /**
     * Acts only when the given media is the current one; otherwise nothing changes.
     */
    public void CheckStop(MediaInfo info) {
        if (info == this.info) {
            if (mPlayerView != null) {
                mPlayerView.stop();
                mPlayerView.reset();
                this.anchorView = null;
                this.info = null;
            }
            hidePlayer();
        }
    }


    public PlayerState getPlayerState() {
        if (mPlayerView != null) {
            return mPlayerView.getState();
        } else {
            return PlayerState.RESET;
        }
    }

    private void showPlayer() {
        mPlayerView.setVisibility(View.VISIBLE);
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }

    private void hidePlayer() {
        mPlayerView.setVisibility(View.INVISIBLE);
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Aligns the player top with the anchor top: an anchor at screen y 500 with screenOffsetY 200
     * gives a translation of 300.
     */
    private void checkMove(View anchorView, View mPlayerView) {
        if (anchorView != null) {
            int[] ints = new int[2];
            anchorView.getLocationOnScreen(ints);
            mPlayerView.setTranslationY(ints[1] - screenOffsetY);
        }
    }
}
