package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTFeedAd (the SDK can't be had): a placeholder feed
 * ad (see TTNativeAd) whose ad view is "广告" on a solid background. The placeholder is no video,
 * so the video listener is only kept.
 */
public class TTFeedAd extends TTNativeAd {
    private View adView;
    private VideoAdListener videoAdListener;

    TTFeedAd(Context context) {
        super(context);
    }

    /** The placeholder view, made once. */
    public View getAdView() {
        if (adView == null) {
            adView = Placeholder.view(context);
        }
        return adView;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    /** Video events of a video feed ad. */
    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
