package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent ad) SDK's UnifiedInterstitialAD (the SDK can't be had).
 * loadAD / loadFullScreenAD report onADReceive then onVideoCached, or onNoAD for an empty app id
 * or position id. show / showFullScreenAD cover the Activity's content with a placeholder ("广告"
 * on a solid background) and report onADOpened and onADExposure; after 5 s the placeholder goes
 * and onADClosed follows. A tap on it reports onADClicked. All callbacks are posted on the main
 * Looper; destroy() stops them.
 */
public class UnifiedInterstitialAD {
    private static final int CODE_INVALID_PARAMS = 4001;
    private static final long SHOW_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private int maxVideoDuration;
    private int minVideoDuration;
    private boolean loaded;
    private boolean showing;
    private View overlay;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void setMinVideoDuration(int seconds) {
        this.minVideoDuration = seconds;
    }

    /** Loads a half-screen interstitial. */
    public void loadAD() {
        load();
    }

    /** Loads a full-screen interstitial. */
    public void loadFullScreenAD() {
        load();
    }

    public void show(Activity activity) {
        showIn(activity);
    }

    public void showFullScreenAD(Activity activity) {
        showIn(activity);
    }

    /** Stops pending callbacks and removes a showing placeholder. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeOverlay();
        loaded = false;
        showing = false;
    }

    private void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(CODE_INVALID_PARAMS, "invalid appId or posId"));
                    return;
                }
                loaded = true;
                listener.onADReceive();
                listener.onVideoCached();
            }
        });
    }

    /** Shows a loaded ad once; does nothing before loading or while showing. */
    private void showIn(Activity activity) {
        if (!loaded || showing || activity == null) {
            return;
        }
        showing = true;
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            TextView view = new TextView(activity);
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.GRAY);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClicked();
                }
            });
            ((ViewGroup) content).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            overlay = view;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false;
                removeOverlay();
                listener.onADClosed();
            }
        }, SHOW_MS);
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
