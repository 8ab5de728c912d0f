package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT (Tencent ad) SDK's UnifiedBannerView (the SDK can't be had): loadAD fills
 * this view with a 50dp placeholder banner ("广告" on a solid background) and reports onADReceive,
 * or onNoAD for an empty app id or position id; onADExposure follows once the loaded banner is
 * attached to a window, and a tap reports onADClicked. Callbacks are posted on the main Looper;
 * destroy() stops them. The placeholder never changes, so the refresh interval is only kept.
 */
public class UnifiedBannerView extends FrameLayout {
    private static final int CODE_INVALID_PARAMS = 4001;
    private static final int HEIGHT_DP = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(CODE_INVALID_PARAMS, "invalid appId or posId"));
                    return;
                }
                if (getChildCount() == 0) {
                    addView(placeholder(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f)));
                }
                loaded = true;
                listener.onADReceive();
                exposeIfShown();
            }
        });
    }

    /** Removes the banner and stops any pending callback. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(new Runnable() {
            @Override
            public void run() {
                exposeIfShown();
            }
        });
    }

    private void exposeIfShown() {
        if (loaded && !exposed && getWindowToken() != null) {
            exposed = true;
            listener.onADExposure();
        }
    }

    private View placeholder() {
        TextView view = new TextView(getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded) {
                    listener.onADClicked();
                }
            }
        });
        return view;
    }
}
