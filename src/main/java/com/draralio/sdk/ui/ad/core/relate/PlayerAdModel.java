/*
 * Plays one video ad inside a host container and turns player events into ad reports and listener
 * callbacks. play checks the entity and stores it. It then hides the still view, shows the
 * container and the click overlay, and builds a new PlayerView with a one-item play list whose URI
 * comes from HttpProxy. The UserCallback made in the constructor reads the stored entity on each
 * player event, writes timing fields into its report params, and fires the matching AdReport call.
 * release tears the player down through hidePlayer and marks the entity's extra data as reported
 * when any buffer entry was reported. The entity is stored before the callback and the click
 * listener are attached, so both always see it.
 */
package com.draralio.sdk.ui.ad.core.relate;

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
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdModel implements View.OnClickListener {
    private final String TAG = PlayerAdModel.class.getSimpleName();
    private final Context mContext;
    private final ViewGroup mPlayerContainer;
    /**
     * Still image shown whenever no video is on screen: before play, after completion or failure,
     * and after release.
     */
    private final View mViewStill;
    /**
     * Click overlay, shown while the player is visible; this class is its click listener.
     */
    private final View mViewStub;

    private PlayerView mPlayerView;
    private AdEntity mAdEntity;
    private UserCallback mUserCallback;
    /**
     * Optional, may be null; every call site checks it before use.
     */
    OnPlayerListener playerListener;

    public PlayerAdModel(ViewGroup container, View viewStub, View viewStill) {
        if (container == null) throw new RuntimeException("player must have a container");
        this.mPlayerContainer = container;
        this.mViewStill = viewStill;
        this.mViewStub = viewStub;
        this.mContext = mPlayerContainer.getContext();
        // Always returns false. Codes 1, 6, 11, 12, 3 and 8 go to the begin, finish, buffer,
        // resume, pause and fail reports; any other code is ignored.
        this.mUserCallback = new UserCallback() {
            @Override
            public boolean event(int event, PlayData play, int extra) {
                // Without extra data nothing happens for any event, not even the listener
                // callbacks such as onPrepared.
                if (mAdEntity.getExtraData() == null) return false;

                // 上报 开始播放
                if (event == 1 && play != null) {
                    if (playerListener != null) playerListener.onPrepared(play.getDuration());
                    // Opens the first segment as the whole clip. A 30000 ms video gives begin 0,
                    // end 30000, current 0 and playType 1.
                    mAdEntity.getAdReportParams().videoTime = play.getDuration();
                    mAdEntity.getAdReportParams().beginTimeMill = 0;
                    mAdEntity.getAdReportParams().endTimeMill = play.getDuration();
                    mAdEntity.getAdReportParams().currentMill = 0;
                    mAdEntity.getAdReportParams().playType = 1;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoBegin(mAdEntity, false);
                } else if (event == 6 && play != null) {
                    // 上报 播放结束
                    if (mViewStill != null) mViewStill.setVisibility(View.VISIBLE);
                    if (playerListener != null) playerListener.onComplete();
                    // Current is set to the duration so the finish report shows full playback. The
                    // still view comes back over the ended video.
                    mAdEntity.getAdReportParams().videoTime = play.getDuration();
                    mAdEntity.getAdReportParams().endTimeMill = play.getDuration();
                    mAdEntity.getAdReportParams().currentMill = play.getDuration();
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoFinish(mAdEntity, false);
                } else if (event == 11 && play != null) {
                    // 上报 播放缓存位置
                    if (playerListener != null) {
                        playerListener.onTimePosition(play.getCurrentPos(), play.getDuration());
                    }
                    // beginTimeMill is left as it is, so it keeps the value from the last begin or
                    // resume. At 12000 of 30000 ms, current becomes 12000 and end becomes 30000,
                    // and the listener gets the same pair.
                    mAdEntity.getAdReportParams().videoTime = play.getDuration();
                    mAdEntity.getAdReportParams().endTimeMill = play.getDuration();
                    mAdEntity.getAdReportParams().currentMill = play.getCurrentPos();
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoBuffer(mAdEntity, false);
                } else if (event == 12 && play != null) {
                    // 上报 视频恢复
                    if (playerListener != null) playerListener.onResume();
                    mAdEntity.getAdReportParams().videoTime = play.getDuration();
                    // A resume opens a new segment at the current position with playType 3.
                    // Resuming at 12000 gives begin 12000 and current 12000.
                    mAdEntity.getAdReportParams().beginTimeMill = play.getCurrentPos();
                    mAdEntity.getAdReportParams().endTimeMill = play.getDuration();
                    mAdEntity.getAdReportParams().currentMill = play.getCurrentPos();
                    mAdEntity.getAdReportParams().playType = 3;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoResume(mAdEntity);
                } else if (event == 3 && play != null) {
                    // 上报 视频暂停
                    if (playerListener != null) playerListener.onPause();
                    mAdEntity.getAdReportParams().videoTime = play.getDuration();
                    // A pause closes the segment at the current position. After resuming at 12000
                    // and pausing at 18000, the params span 12000 to 18000 with playType 2.
                    mAdEntity.getAdReportParams().endTimeMill = play.getCurrentPos();
                    mAdEntity.getAdReportParams().currentMill = play.getCurrentPos();
                    mAdEntity.getAdReportParams().playType = 2;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoPause(mAdEntity);
                } else if (event == 8 && play != null) {
                    // A failure only restores the still view and reports. The timing fields keep
                    // their last values and the listener is not called.
                    if (mViewStill != null) mViewStill.setVisibility(View.VISIBLE);
                    AdReport.getInstance().reportVideoFail(mAdEntity, false); // 上报
                }
                return false;
            }
        };
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.playerListener = listener;
    }

    public long getCurrentPosition() {
        // Returns 0 when there is no player or it is not playing, so a paused player reads 0
        // rather than its real position.
        return mPlayerView != null && mPlayerView.getPlayer() != null && mPlayerView.getPlayer().isPlaying() ? mPlayerView.getPlayer().getCurrentPosition() : 0;
    }

    public void play(AdEntity adEntity, boolean isMute, ViewGroup.LayoutParams layoutParams) {
        // Only the first material's video is used. A null entity, empty materials or an empty
        // video URL is logged and ignored, and the previous state is kept.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty() || TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideo())) {
            FSLogcat.e(TAG, "1ad illegal, play ignore");
            return;
        }
        this.mAdEntity = adEntity;
        showPlayer();

        // A new PlayerView is built on every play and added to the container. Only hidePlayer
        // clears the container.
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(mUserCallback);
        mPlayerView.setControllerStyle(5);
        if (layoutParams != null)
            mPlayerContainer.addView(mPlayerView, layoutParams);
        else
            mPlayerContainer.addView(mPlayerView);

        // The play data is keyed by the ad's position, and the play list holds this single item.
        PlayData playData = new PlayData(adEntity.getAdPos());
        playData.setMute(isMute);

        List<Play> mPlayList = new ArrayList<>();
        Play play = new Play();
        String videoPath = adEntity.getMaterials().get(0).getVideo();
        // The player opens the value returned by HttpProxy for the material path, not the path
        // itself.
        play.setUri(HttpProxy.getInstance().get(videoPath));
        mPlayList.add(play);
        playData.setPlayList(mPlayList);
        playData.setAllowMobilePlay(true);

        mPlayerView.playDirect(playData);
    }

    public void play(AdEntity adEntity, boolean isMute) {
        // Passing null layout params makes play use the container's default addView.
        play(adEntity, isMute, null);
    }

    public void pause() {
        if (mPlayerView != null) mPlayerView.pause();
    }

    public void resume() {
        if (mPlayerView != null) mPlayerView.resume();
    }

    public boolean isComplete() {
        // Delegates to the player created by play, which must have run first.
        return mPlayerView.isComplete();
    }

    public void release() {
        // The player is hidden only when its release returns true. Then the extra data is marked
        // reported as soon as one buffer entry has been reported. A null or empty buffer list
        // marks nothing.
        if (mPlayerView != null && mPlayerView.release()) {
            hidePlayer();
            // 有缓冲位置已上报时，标记为已上报
            if (mAdEntity.getExtraData() != null) {
                List<ExtraData.Buffer> bufferList = mAdEntity.getExtraData().getBuffer();
                if (bufferList == null || bufferList.size() == 0) return;
                for (ExtraData.Buffer buffer : bufferList) {
                    if (buffer.isReported()) {
                        mAdEntity.getExtraData().setReported(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 显示播放器
     */
    private void showPlayer() {
        // Registering the overlay's click listener here ties clicks to the entity stored just
        // before showPlayer is called.
        if (mViewStill != null) mViewStill.setVisibility(View.GONE);
        if (mViewStub != null) {
            mViewStub.setOnClickListener(this);
            mViewStub.setVisibility(View.VISIBLE);
        }
        mPlayerContainer.setVisibility(View.VISIBLE);
    }

    private void hidePlayer() {
        if (mViewStill != null) mViewStill.setVisibility(View.VISIBLE);
        // Removing all children drops the PlayerView; mPlayerView still points at it.
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
        if (mViewStub != null) mViewStub.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The click is reported with the entity's slot, position and request id before the jump
        // handles navigation from the overlay.
        ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), YLAdEntity.ALLI_YL);
        Adjump.jumpOld(v.getContext(), v, mAdEntity, mViewStub);
    }

    public boolean isPlaying(AdEntity adEntity) {
        // Matches by entity identity plus the player having child views. It does not check whether
        // playback is running, which isMediaPlaying does.
        return mAdEntity != null && mAdEntity == adEntity && mPlayerView != null && mPlayerView.getChildCount() > 0;
    }

    public boolean isMediaPlaying() {
        return mPlayerView == null ? false : mPlayerView.isPlaying();
    }

    /**
     * Its methods are called only from the UserCallback above, and only for entities whose extra
     * data is non-null.
     */
    public interface OnPlayerListener {
        void onPrepared(long duration);
        void onTimePosition(long current, long total);
        void onPause();
        void onResume();
        void onComplete();
    }
}
