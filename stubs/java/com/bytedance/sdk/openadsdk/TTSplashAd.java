package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTSplashAd (the SDK can't be had): the splash view
 * is "广告" on a solid background. Once it is attached to a window it reports onAdShow, and 5 s
 * later onAdTimeOver (the countdown stops if it is detached first); a tap reports onAdClicked.
 * Callbacks are posted on the main Looper.
 */
public class TTSplashAd {
    private static final int INTERACTION_TYPE = 0;
    private static final long SHOW_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private boolean shown;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
        View view = Placeholder.view(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(splashView, INTERACTION_TYPE);
                }
            }
        });
        splashView.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shown || splashView.getWindowToken() == null) {
                            return;
                        }
                        shown = true;
                        if (listener != null) {
                            listener.onAdShow(splashView, INTERACTION_TYPE);
                        }
                        handler.postDelayed(timeOver, SHOW_MS);
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Show, click, skip and countdown-end events of the splash. */
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
