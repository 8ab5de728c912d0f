package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that holds an ad (see {@link AdContainerView}).
 */
public class AdFrameLayout extends FrameLayout implements AdContainerView {

    private final TouchRecord mTouch = new TouchRecord();

    public AdFrameLayout(Context context) {
        super(context);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mTouch.record(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public int getAdWith() {
        return getWidth();
    }

    @Override
    public int getAdHeight() {
        return getHeight();
    }

    @Override
    public TouchRecord getTouchRecord() {
        return mTouch;
    }
}
