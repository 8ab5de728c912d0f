package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Stand-in for the Kuaishou ad SDK's KsDrawAd (the SDK can't be had): the draw view is "广告" on a
 * solid background (made once) playing a pretend 15 s video while attached to a window. The first
 * attach reports onAdShow and onVideoPlayStart; a detach pauses (onVideoPlayPause), a later attach
 * resumes (onVideoPlayResume); onVideoPlayEnd comes when the 15 s are played. A tap reports
 * onAdClicked. Callbacks are posted on the main Looper.
 */
public class KsDrawAd {
    private static final long VIDEO_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private View drawView;
    private boolean started;
    private boolean playing;
    private long remaining = VIDEO_MS;
    private long endAt;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            remaining = 0;
            if (listener != null) {
                listener.onVideoPlayEnd();
            }
        }
    };

    KsDrawAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder view, made on the first call. */
    public View getDrawView(Context context) {
        if (drawView == null && context != null) {
            drawView = Placeholder.view(context);
            drawView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            drawView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            play();
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    pause();
                }
            });
        }
        return drawView;
    }

    private void play() {
        if (playing || remaining <= 0 || drawView.getWindowToken() == null) {
            return;
        }
        playing = true;
        endAt = SystemClock.uptimeMillis() + remaining;
        handler.postDelayed(end, remaining);
        boolean first = !started;
        started = true;
        if (listener == null) {
            return;
        }
        if (first) {
            listener.onAdShow();
            listener.onVideoPlayStart();
        } else {
            listener.onVideoPlayResume();
        }
    }

    private void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(end);
        remaining = Math.max(0, endAt - SystemClock.uptimeMillis());
        if (listener != null) {
            listener.onVideoPlayPause();
        }
    }

    /** Click, show and video events of the draw ad. */
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
