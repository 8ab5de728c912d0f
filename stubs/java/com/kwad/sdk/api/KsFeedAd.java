package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Kuaishou ad SDK's KsFeedAd (the SDK can't be had): the feed view is "广告" on a
 * solid background (made once); it reports onAdShow the first time it is attached to a window and
 * onAdClicked on a tap (posted on the main Looper). No dislike button is shown.
 */
public class KsFeedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private View feedView;
    private boolean shown;
    private boolean soundEnabled;

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoSoundEnable(boolean enable) {
        this.soundEnabled = enable;
    }

    /** The placeholder view, made on the first call. */
    public View getFeedView(Context context) {
        if (feedView == null && context != null) {
            feedView = Placeholder.view(context);
            feedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            feedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!shown && listener != null) {
                                shown = true;
                                listener.onAdShow();
                            }
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return feedView;
    }

    /** Click, show and dislike events of the feed ad. */
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
