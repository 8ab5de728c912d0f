package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTRewardVideoAd (the SDK can't be had):
 * showRewardVideoAd plays a pretend 5 s video once, covering the Activity's content with "广告"
 * on a solid background (a tap reports onAdVideoBarClick): onAdShow, then onVideoComplete,
 * onRewardVerify(true, ...) and onAdClose as the cover goes. Callbacks are posted on the main
 * Looper.
 */
public class TTRewardVideoAd {
    private static final long VIDEO_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean shown;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        final View cover = Placeholder.cover(activity);
        if (cover != null) {
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdVideoBarClick();
                    }
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 0, "");
                }
                Placeholder.remove(cover);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }, VIDEO_MS);
    }

    /** Show, click, reward and close events of the reward video. */
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
