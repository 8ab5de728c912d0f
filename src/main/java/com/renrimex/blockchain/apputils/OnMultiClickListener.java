package com.renrimex.blockchain.apputils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated clicks: a click within {@link #MIN_CLICK_INTERVAL} ms of
 * the last accepted one on this listener is dropped, so a quick double tap runs the action once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 1000;

    /**
     * Uptime of the last accepted click; a dropped click does not move it.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
