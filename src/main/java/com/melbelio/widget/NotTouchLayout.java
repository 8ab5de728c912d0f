/*
 * A LinearLayout that keeps every touch gesture for itself: onInterceptTouchEvent always returns
 * true, so child views never receive touch events and the layout's own onTouchEvent gets them
 * instead.
 */
package com.melbelio.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class NotTouchLayout extends LinearLayout {

    public NotTouchLayout(Context context) {
        super(context);
    }

    public NotTouchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NotTouchLayout(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NotTouchLayout(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning true already at ACTION_DOWN keeps the whole gesture with this layout, so clickable
     * children inside it are drawn but cannot be tapped.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 拦截所有触摸事件，子控件收不到
        return true;
    }

}
