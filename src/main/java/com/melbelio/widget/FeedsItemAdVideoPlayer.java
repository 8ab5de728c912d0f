package com.melbelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemExtInfo;
import com.melbelio.statistics.StatisticsManager;

import java.util.List;

/**
 * Player of a video ad in the news feed. A tap on the picture (cover or playing video) goes to
 * the player click listener, as a tap on the ad; the start button plays the video. The first
 * start of the ad's video counts as a click for the ad's click trackers.
 */
public class FeedsItemAdVideoPlayer extends NodeVideoPlayer {

    // Set only after construction; see NodeVideoPlayer on jzvd's init order.
    private FeedsListItemExtInfo videoTracker;
    private boolean trackerSent;
    private OnClickListener playerClickListener;

    public FeedsItemAdVideoPlayer(Context context) {
        super(context);
    }

    public FeedsItemAdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ad whose click trackers the first start of playback sends.
     */
    public void setVideoTracker(FeedsListItemExtInfo videoTracker) {
        this.videoTracker = videoTracker;
        this.trackerSent = false;
    }

    public void setOnPlayerClickListener(OnClickListener listener) {
        this.playerClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == cn.jzvd.R.id.thumb || id == cn.jzvd.R.id.surface_container) && playerClickListener != null) {
            playerClickListener.onClick(this);
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (videoTracker != null && !trackerSent) {
            trackerSent = true;
            List<String> urls = videoTracker.getClick();
            if (urls != null) {
                for (String url : urls) {
                    StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
                }
            }
        }
    }
}
