package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's TTNativeExpressAd (the SDK can't be had): one
 * placeholder express ad. getExpressAdView is an empty frame from the start; render() fills it with
 * "广告" on a solid background and reports onRenderSuccess with the slot's size in dp (a height of
 * 0 becomes width * 9 / 16). onAdShow follows once the rendered view is attached to a window, and
 * a tap reports onAdClicked. showInteractionExpressAd covers the Activity with the view, then after
 * 5 s removes it and reports onAdDismiss (for an AdInteractionListener). The placeholder is no
 * video, so no video events come; no dislike dialog is shown. Callbacks are posted on the main
 * Looper; destroy() stops them.
 */
public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE = 0;
    private static final long INTERACTION_SHOW_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout expressView;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean rendered;
    private boolean shown;
    private boolean showingInteraction;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.width = slot.getExpressWidth() > 0 ? slot.getExpressWidth() : 360;
        this.height = slot.getExpressHeight() > 0 ? slot.getExpressHeight() : this.width * 9 / 16;
        this.expressView = new FrameLayout(context);
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showIfAttached();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** The ad view; empty until render() fills it. */
    public View getExpressAdView() {
        return expressView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept; the placeholder is no video, so no video events come. */
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    /** Kept; the placeholder shows no dislike dialog. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** A carousel interval; the placeholder has one slide. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (expressView.getChildCount() == 0) {
                    View view = Placeholder.view(expressView.getContext());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!destroyed && listener != null) {
                                listener.onAdClicked(expressView, INTERACTION_TYPE);
                            }
                        }
                    });
                    expressView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            Placeholder.dp(expressView.getContext(), height));
                }
                rendered = true;
                if (listener != null) {
                    listener.onRenderSuccess(expressView, width, height);
                }
                showIfAttached();
            }
        });
    }

    /** Shows the rendered ad over the Activity for 5 s, then reports onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        if (!rendered || destroyed || showingInteraction || activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        showingInteraction = true;
        Placeholder.remove(expressView);
        ((ViewGroup) content).addView(expressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showingInteraction = false;
                Placeholder.remove(expressView);
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        }, INTERACTION_SHOW_MS);
    }

    /** Empties the view and stops any pending callback. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (showingInteraction) {
            showingInteraction = false;
            Placeholder.remove(expressView);
        }
        expressView.removeAllViews();
    }

    private void showIfAttached() {
        if (rendered && !shown && !destroyed && listener != null && expressView.getWindowToken() != null) {
            shown = true;
            listener.onAdShow(expressView, INTERACTION_TYPE);
        }
    }

    /** Render, show and click events of the express view. */
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** Express interaction (pop-up) ad events: those of any express ad plus its dismissal. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** Video events of a video express ad. */
    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
