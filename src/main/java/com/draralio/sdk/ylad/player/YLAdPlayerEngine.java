/*
 * Keeps one shared YLPlayerView per container and moves it vertically to sit over whichever anchor
 * view is playing an ad video, hiding an optional cover view inside that anchor while video
 * renders. The engine is stored as a tag on its player view, so lookups through the activity
 * content view or a container return the same engine. Player state changes drive ad reports and
 * YLInnerAdListener callbacks for the current entity, and also reach the current RenderAdAdapter
 * and an optional state callback. play must come first; pause, resume, stop and the entity-checked
 * variants act on the one current ad.
 */
package com.draralio.sdk.ylad.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.player.ylplayer.OnPlayerStateChanged;
import com.draralio.sdk.player.ylplayer.OnPlayerViewCallBack;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.PlayerStyle;
import com.draralio.sdk.player.ylplayer.YLPlayerView;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.report.AdReport;

public class YLAdPlayerEngine {
    private final String TAG = "YL_AD_PLAYER";
    /**
     * The single player view for this engine, created in the constructor and never replaced.
     */
    private YLPlayerView mPlayerView;
    private YLAdEntity mAdEntity;
    /**
     * Screen Y of the player's top with no translation, captured once after the first layout;
     * checkMove measures the anchor against it.
     */
    private int playerScreenY;
    /**
     * Id of a cover view inside the anchor; 0 means no cover is toggled.
     */
    private int coverId;
    private OnPlayerStateChanged stateCallBack;
    private YLInnerAdListener listener;
    /**
     * View the player is aligned with, and the scope in which the cover id is looked up.
     */
    private View anchorView;
    /**
     * Adapter told about prepare, start and completion; it is cleared by stop and CheckStop.
     */
    private RenderAdAdapter nowAdAdapter;

    public static YLAdPlayerEngine getEngineByActivity(Activity activity) {
        // Uses the activity's content view as the container, so every caller in one activity
        // shares one engine.
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return getEngineByContainer(content);
    }

    public static YLAdPlayerEngine getEngineByContainer(ViewGroup container) {
        // The string tag marks the player view, and the engine itself sits under the
        // R.id.engine_player key set in initView.
        YLPlayerView playerView = (YLPlayerView) container.findViewWithTag("engine_ad_player");
        if (playerView == null) {
            // With no tagged view yet, the constructor adds one to this container.
            return new YLAdPlayerEngine(container);
        }
        return (YLAdPlayerEngine) playerView.getTag(R.id.engine_player);
    }

    private void initView(ViewGroup container) {
        mPlayerView = new YLPlayerView(container.getContext());
        // Starts hidden; showPlayer makes it visible once rendering starts or on resume.
        mPlayerView.setVisibility(View.GONE);
        mPlayerView.setTag("engine_ad_player");
        mPlayerView.setTag(R.id.engine_player, this);
        // Full width and wrap height; vertical placement comes only from translationY.
        container.addView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Any scroll in the view tree re-aligns the player to the current anchor.
        mPlayerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (anchorView == null) return;

                checkMove(anchorView, mPlayerView);
            }
        });
        // Posted so the location is read after layout. Subtracting translationY gives the
        // untranslated top, e.g. screen Y 300 with translation 100 gives 200.
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                int[] playerLocation = new int[2];
                mPlayerView.getLocationOnScreen(playerLocation);
                playerScreenY = (int) (playerLocation[1] - mPlayerView.getTranslationY());
            }
        });
        mPlayerView.setPlayerCallback(new OnPlayerViewCallBack() {
            @Override
            public void onInfo(YLPlayerView player, int what, int extra) {
                super.onInfo(player, what, extra);
                // The player becomes visible only when the first frame renders, so the cover stays
                // up while preparing.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showPlayer();
                }
                // This runs for every info code, not just rendering start, whenever the entity
                // carries buffer extra data.
                if (mAdEntity != null
                        && mAdEntity.getExtraData() != null
                        && mAdEntity.getExtraData().getBuffer() != null) {
                    mAdEntity.getAdReportParams().videoTime = getDuration() ;
                    mAdEntity.getAdReportParams().endTimeMill = getDuration() ;
                    mAdEntity.getAdReportParams().currentMill = getCurrentPosition() ;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoBuffer(mAdEntity , false);
                }
            }
        });
        mPlayerView.setOnPlayerStateChanged(new OnPlayerStateChanged() {
            @Override
            public void onStateChanged(YLPlayerView player, PlayerState oldState, PlayerState newState) {
                // The external callback sees every transition before the engine's own handling.
                if (stateCallBack != null) {
                    stateCallBack.onStateChanged(player, oldState, newState);
                }
                // The adapter is notified regardless of report data; reports and listener
                // callbacks need the entity's play extra data.
                if (newState == PlayerState.START) {
                    if (nowAdAdapter != null) {
                        nowAdAdapter.onStart();
                    }
                    if (mAdEntity != null
                            && mAdEntity.getExtraData() != null
                            && mAdEntity.getExtraData().getPlay() != null) {
                        mAdEntity.getAdReportParams().videoTime = getDuration() ;
                        // A start report spans the whole video: begin and current are 0 and end is
                        // the duration.
                        mAdEntity.getAdReportParams().beginTimeMill = 0 ;
                        mAdEntity.getAdReportParams().endTimeMill = getDuration() ;
                        mAdEntity.getAdReportParams().currentMill = 0 ;
                        mAdEntity.getAdReportParams().playType = 1 ;
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoBegin(mAdEntity,false);
                        if (listener != null) {
                            listener.onVideoStart(YLAdEntity.ALLI_YL, true, mAdEntity);
                        }
                    }
                } else if (newState == PlayerState.RESUME) {
                    if (mAdEntity != null
                            && mAdEntity.getExtraData() != null
                            && mAdEntity.getExtraData().getPlay() != null) {
                        mAdEntity.getAdReportParams().videoTime = getDuration() ;
                        // A resume report begins at the current position, e.g. resuming at 4000 ms
                        // of 15000 gives begin and current 4000 and end 15000.
                        mAdEntity.getAdReportParams().beginTimeMill = getCurrentPosition() ;
                        mAdEntity.getAdReportParams().endTimeMill = getDuration() ;
                        mAdEntity.getAdReportParams().currentMill = getCurrentPosition() ;
                        mAdEntity.getAdReportParams().playType = 3 ;
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoResume(mAdEntity);
                        if (listener != null) {
                            listener.onVideoResume(YLAdEntity.ALLI_YL, true, mAdEntity);
                        }
                    }
                } else if (newState == PlayerState.PAUSE) {
                    if (mAdEntity != null
                            && mAdEntity.getExtraData() != null
                            && mAdEntity.getExtraData().getPlay() != null) {
                        mAdEntity.getAdReportParams().videoTime = getDuration() ;
                        // A pause report ends at the current position.
                        mAdEntity.getAdReportParams().endTimeMill = getCurrentPosition() ;
                        mAdEntity.getAdReportParams().currentMill = getCurrentPosition() ;
                        mAdEntity.getAdReportParams().playType = 2 ;
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoPause(mAdEntity);
                        if (listener != null) {
                            listener.onVideoPause(YLAdEntity.ALLI_YL, true, mAdEntity);
                        }
                    }
                } else if (newState == PlayerState.COMPLETE) {
                    // The player is hidden and the cover restored even when no report is sent.
                    hidePlayer();
                    if (nowAdAdapter != null) {
                        nowAdAdapter.onComplete();
                    }
                    if (mAdEntity != null
                            && mAdEntity.getExtraData() != null
                            && mAdEntity.getExtraData().getPlay() != null) {
                        mAdEntity.getAdReportParams().videoTime = getDuration() ;
                        // Completion reports the position as the full duration.
                        mAdEntity.getAdReportParams().endTimeMill = getDuration();
                        mAdEntity.getAdReportParams().currentMill = getDuration();
                        mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportVideoFinish(mAdEntity, false);
                        if (listener != null) {
                            listener.onVideoComplete(YLAdEntity.ALLI_YL, true, mAdEntity);
                        }
                        hidePlayer();
                    }
                } else if (newState == PlayerState.ERROR) {
                    // Errors report and hide the player only when play data exists; otherwise the
                    // visibility is left unchanged.
                    if (mAdEntity != null
                            && mAdEntity.getExtraData() != null
                            && mAdEntity.getExtraData().getPlay() != null) {
                        AdReport.getInstance().reportVideoFail( mAdEntity,false);
                        if (listener != null) {
                            listener.onVideoError(YLAdEntity.ALLI_YL, true, mAdEntity);
                        }
                        hidePlayer();
                    }
                } else if (newState == PlayerState.PREPARED) {
                    // Only the adapter hears PREPARED, and no report is sent.
                    if (nowAdAdapter != null) {
                        nowAdAdapter.onPrepared();
                    }
                }
            }
        });
    }

    public YLAdPlayerEngine(ViewGroup group) {
        // A null container fails fast, since the player view must be added to it.
        if (group == null) {
            throw new RuntimeException("player must have a container");
        }
        initView(group);
    }

    public void setStateCallBack(OnPlayerStateChanged stateCallBack) {
        this.stateCallBack = stateCallBack;
    }

    /**
     * current position
     */
    public long getCurrentPosition() {
        if (mPlayerView != null) {
            return mPlayerView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * duration
     */
    public long getDuration() {
        // Returns 1, not 0, when no player view exists.
        if (mPlayerView != null) {
            return mPlayerView.getDuration();
        }
        return 1;
    }

    /**
     * These setters return this, so style, loop and cover id can be chained before play.
     */
    public YLAdPlayerEngine setStyle(PlayerStyle style) {
        mPlayerView.setStyle(style);
        return this;
    }

    public YLAdPlayerEngine setLoop(boolean loop) {
        mPlayerView.setLooping(loop);
        return this;
    }

    public YLAdPlayerEngine coverID(int id) {
        this.coverId = id;
        return this;
    }

    public YLAdPlayerEngine play(YLAdEntity entity, boolean muted, View anchorView, YLInnerAdListener listener , RenderAdAdapter nowAdAdapter) {
        // The adapter is set before validation and the repeat check, so it is replaced even when
        // the play is ignored.
        this.nowAdAdapter = nowAdAdapter ;
        return play(entity, muted, anchorView, listener);
    }

    public YLAdPlayerEngine play(YLAdEntity entity, boolean muted, View anchorView, YLInnerAdListener listener) {
        // Only the first material's video URL is played; invalid input is a logged no-op that
        // keeps the current playback.
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty() || TextUtils.isEmpty(entity.getMaterials().get(0).getVideoUrl())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }
        // The listener is replaced before the repeat check, so a repeat call still redirects later
        // callbacks.
        this.listener = listener;

        //是同一个锚点，视频已在准备或播放中，就不做处理
        if (this.anchorView == anchorView && mPlayerView.getState().value >= PlayerState.PREPARING.value && mPlayerView.getState().value < PlayerState.COMPLETE.value) {
            return this;
        }

        this.anchorView = anchorView;
        // Alignment is posted so the anchor's screen position is read after its pending layout.
        this.anchorView.post(new Runnable() {
            @Override
            public void run() {
                checkMove(YLAdPlayerEngine.this.anchorView, mPlayerView);
            }
        });

        mAdEntity = entity;
        // Each play sets the volume, so an unmuted ad after a muted one is heard again.
        if (muted) {
            mPlayerView.setVolume(0, 0);
        } else {
            mPlayerView.setVolume(1, 1);
        }
        // The URL goes straight to the player, and preparation and playback start in one call.
        mPlayerView.setDataSource(entity.getMaterials().get(0).getVideoUrl());
        mPlayerView.prepareAndPlay();
        return this;
    }

    public void checkPause(YLAdEntity entity) {
        // Entities are compared by reference, so only the exact entity passed to play is paused.
        if (entity != mAdEntity || mPlayerView == null) return;

        mPlayerView.pause();
    }

    public void checkResume(YLAdEntity entity) {
        // Completed or later states are not restarted.
        if (entity != mAdEntity || mPlayerView.getState().value >= PlayerState.COMPLETE.value)
            return;
        if (mPlayerView != null) {
            mPlayerView.start();
        }
    }

    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void resume() {
        // Only states before COMPLETE restart; showPlayer also hides the cover again.
        if (mPlayerView != null && mPlayerView.getState().value < PlayerState.COMPLETE.value) {
            mPlayerView.start();
            showPlayer();
        }
    }

    public boolean isComplete() {
        return mPlayerView.getState() == PlayerState.COMPLETE;
    }

    /**
     * 停止之后，不会清空广告数据
     */
    public void stop() {
        // Hiding first brings the cover back; anchor, entity and listener are kept and only the
        // adapter is dropped.
        hidePlayer();
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.reset();
        }
        this.nowAdAdapter = null;
    }

    public PlayerState getState() {
        return mPlayerView != null ? mPlayerView.getState() : PlayerState.RESET;
    }

    /**
     * 检查是否是当前广告，如果是当前广告，则停止播放并清空广告数据
     */
    public void CheckStop(YLAdEntity entity) {
        // Reference comparison; a call for any other entity does nothing.
        if (entity != this.mAdEntity) return;

        hidePlayer();
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.reset();
            // Clearing the anchor also stops scroll re-alignment and cover toggling until the next
            // play.
            this.anchorView = null;
            this.mAdEntity = null;
            this.listener = null;
            this.nowAdAdapter = null;
        }
    }

    private void showPlayer() {
        mPlayerView.setVisibility(View.VISIBLE);
        // The cover is looked up inside the anchor by coverId; a missing anchor or an id of 0
        // skips it.
        if (anchorView != null && coverId != 0) {
            View cover = anchorView.findViewById(coverId);
            if (cover != null) {
                cover.setVisibility(View.GONE);
            }
        }
    }

    private void hidePlayer() {
        if (anchorView != null && coverId != 0) {
            View cover = anchorView.findViewById(coverId);
            if (cover != null) {
                cover.setVisibility(View.VISIBLE);
            }
        }
        mPlayerView.setVisibility(View.GONE);
    }

    /**
     * Example: an anchor top at screen Y 650 and a playerScreenY of 200 give translationY 450,
     * which places the player's top on the anchor's top.
     */
    private void checkMove(View anchorView, View playerView) {
        if (anchorView == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        playerView.setTranslationY(location[1] - playerScreenY);
    }


}
