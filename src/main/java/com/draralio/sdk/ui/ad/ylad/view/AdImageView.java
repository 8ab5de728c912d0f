package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that shows an image ad (see {@link AdContainerView}).
 */
public class AdImageView extends ImageView implements AdContainerView {

    private final TouchRecord mTouch = new TouchRecord();

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
