/*
 * A RecyclerView that, on each down event, asks its parent to stop intercepting the touch sequence
 * and releases that request on up. Gestures that start on the list therefore stay with the list
 * instead of being taken by an intercepting parent. Each intercept call also prints the action
 * code.
 */
package com.melbelio.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockScreenRecyclerView extends RecyclerView {
    public LockScreenRecyclerView(Context context) {
        super(context);
    }

    public LockScreenRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockScreenRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        System.out.println("onTouch===onInterceptTouchEvent===" + action);
        if (action == MotionEvent.ACTION_DOWN) {
            // Needs a non-null parent, which holds while the view is attached.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(e);
    }
}
