package com.draralio.sdk.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that holds an ad and records the touches passing through it.
 */
public class AdRelativeLayout extends RelativeLayout implements AdContainerView {
    private float dViewX, dViewY, uViewX, uViewY;
    private float dScreenX, dScreenY, uScreenX, uScreenY;
    private long downTime, upTime;

    public AdRelativeLayout(Context context) {
        super(context);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Records the touch before the children see it, so a touch a child consumes counts too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dViewX = ev.getX();
                dViewY = ev.getY();
                dScreenX = ev.getRawX();
                dScreenY = ev.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                uViewX = ev.getX();
                uViewY = ev.getY();
                uScreenX = ev.getRawX();
                uScreenY = ev.getRawY();
                upTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public float getDViewX() {
        return dViewX;
    }

    @Override
    public float getDViewY() {
        return dViewY;
    }

    @Override
    public float getUViewX() {
        return uViewX;
    }

    @Override
    public float getUViewY() {
        return uViewY;
    }

    @Override
    public float getDScreenX() {
        return dScreenX;
    }

    @Override
    public float getDScreenY() {
        return dScreenY;
    }

    @Override
    public float getUScreenX() {
        return uScreenX;
    }

    @Override
    public float getUScreenY() {
        return uScreenY;
    }

    @Override
    public long getDownTime() {
        return downTime;
    }

    @Override
    public long getUpTime() {
        return upTime;
    }

    @Override
    public int getAdWith() {
        return getWidth();
    }

    @Override
    public int getAdHeight() {
        return getHeight();
    }
}
