package com.melbelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that tells a single tap from a double tap on itself. A single tap is reported only once
 * it is clear that no second tap follows.
 */
public class FrameDoubleClickLayout extends FrameLayout {

    private OnDoubleClickListener doubleClickListener;
    private GestureDetector gestureDetector;

    public FrameDoubleClickLayout(Context context) {
        this(context, null);
    }

    public FrameDoubleClickLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameDoubleClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                notifyClick(false);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                notifyClick(true);
                return true;
            }
        });
    }

    /**
     * A null listener stops the reports.
     */
    public void setOnDoubleClick(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    private void notifyClick(boolean isDoubleClick) {
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleClick(this, isDoubleClick);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public interface OnDoubleClickListener {
        /**
         * @param v             this layout
         * @param isDoubleClick true for a double tap, false for a single tap
         */
        void onDoubleClick(View v, boolean isDoubleClick);
    }
}
