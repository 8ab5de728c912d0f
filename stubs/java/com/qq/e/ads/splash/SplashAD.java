package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent ad) SDK's SplashAD (the SDK can't be had). Fetching reports
 * onADLoaded; showing adds a placeholder ("广告" on a solid background) to the container and
 * reports onADPresent, onADExposure, then onADTick once a second from 5000 down to 0, then
 * onADDismissed. A tap on the placeholder reports onADClicked. An empty app id or position id, or
 * no container to show in, gets onNoAD. All callbacks are posted on the main Looper.
 */
public class SplashAD {
    private static final int CODE_INVALID_PARAMS = 4001;
    private static final long SHOW_MS = 5000;
    private static final long TICK_MS = 1000;
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean shown;
    private ViewGroup pendingContainer;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Fetches, then shows in container at once; the fetch delay is not needed by the placeholder. */
    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener,
            int fetchDelay) {
        this(activity, appId, posId, listener);
        fetchAndShowIn(container);
    }

    /** Fetches without showing; showAd shows it later. */
    public void fetchAdOnly() {
        fetch(false, null);
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch(true, container);
    }

    /** Shows the fetched splash in container; before the fetch ends, it is shown once fetched. */
    public void showAd(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (loaded) {
            show(container);
        } else {
            pendingContainer = container;
        }
    }

    private void fetch(final boolean showNow, final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId) || (showNow && container == null)) {
                    listener.onNoAD(new AdError(CODE_INVALID_PARAMS, "invalid appId, posId or container"));
                    return;
                }
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MS);
                if (showNow) {
                    show(container);
                } else if (pendingContainer != null) {
                    show(pendingContainer);
                }
            }
        });
    }

    private void show(ViewGroup container) {
        if (shown) {
            return;
        }
        shown = true;
        TextView view = new TextView(container.getContext());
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
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_MS);
            }
        });
    }

    private void tick(final long remaining) {
        listener.onADTick(remaining);
        if (remaining <= 0) {
            listener.onADDismissed();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(remaining - TICK_MS);
            }
        }, TICK_MS);
    }
}
