package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT (Tencent ad) SDK's NativeExpressADView (the SDK can't be had): a frame
 * that render() fills with a placeholder ("广告" on a solid background), then reports
 * onRenderSuccess; onADExposure follows once the rendered view is attached to a window; a tap
 * reports onADClicked. Callbacks are posted on the main Looper; destroy() stops them.
 */
public class NativeExpressADView extends FrameLayout {
    /** Placeholder height when the ad size leaves the height to the ad. */
    private static final int AUTO_HEIGHT_DP = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ADSize adSize;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.adSize = adSize;
        this.listener = listener;
    }

    /** Fills the view with the placeholder and reports onRenderSuccess. */
    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (getChildCount() == 0) {
                    addView(placeholder(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx()));
                }
                rendered = true;
                listener.onRenderSuccess(NativeExpressADView.this);
                exposeIfShown();
            }
        });
    }

    /** Removes the placeholder and stops any pending callback. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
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
        if (rendered && !exposed && !destroyed && getWindowToken() != null) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    private int heightPx() {
        int dp = adSize != null && adSize.height > 0 ? adSize.height : AUTO_HEIGHT_DP;
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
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
                if (!destroyed) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            }
        });
        return view;
    }
}
