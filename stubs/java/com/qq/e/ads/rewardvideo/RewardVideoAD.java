package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent ad) SDK's RewardVideoAD (the SDK can't be had). loadAD reports
 * onADLoad then onVideoCached, or onError for an empty app id or position id. showAD plays a
 * pretend 5 s video: onADShow, onADExpose, then onReward, onVideoComplete and onADClose; while it
 * plays, a placeholder ("广告" on a solid background) covers the Activity's content when the
 * context is an Activity, and a tap on it reports onADClick. All callbacks are posted on the main
 * Looper.
 */
public class RewardVideoAD {
    private static final int CODE_INVALID_PARAMS = 4001;
    private static final int CODE_NOT_LOADED = 4014;
    private static final long VIDEO_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private View overlay;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(CODE_INVALID_PARAMS, "invalid appId or posId"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** Whether showAD has already shown this ad. */
    public boolean hasShown() {
        return shown;
    }

    /** Plays the loaded ad once; before loading it reports onError. */
    public void showAD() {
        if (!loaded) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(CODE_NOT_LOADED, "ad not loaded"));
                }
            });
            return;
        }
        if (shown) {
            return;
        }
        shown = true;
        addOverlay();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReward();
                listener.onVideoComplete();
                removeOverlay();
                listener.onADClose();
            }
        }, VIDEO_MS);
    }

    private void addOverlay() {
        if (!(context instanceof Activity)) {
            return;
        }
        View content = ((Activity) context).findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        ((ViewGroup) content).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay = view;
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
