package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd (the SDK can't be had):
 * showFullScreenVideoAd plays a pretend 5 s video once, covering the Activity's content with "广告"
 * on a solid background (a tap reports onAdClicked): onVideoPlayStart, then onVideoPlayEnd and
 * onPageDismiss as the cover goes. Callbacks are posted on the main Looper.
 */
public class KsFullScreenVideoAd {
    private static final long VIDEO_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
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
                        listener.onAdClicked();
                    }
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                }
                Placeholder.remove(cover);
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        }, VIDEO_MS);
    }

    /** Click, video, skip and close events of the full-screen video. */
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
