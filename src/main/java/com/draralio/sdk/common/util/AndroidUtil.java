/*
 * Synthesizes a tap at one point by building a down event and an up event and dispatching both, in
 * that order, to the given activity; a null activity does nothing.
 */
package com.draralio.sdk.common.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

public class AndroidUtil {

    /** 模拟点击事件
     *
     * @param activity
     * @param x x轴
     * @param y ｙ轴
     */
    public static void simulateClick(Activity activity, float x, float y) {
        if (activity == null) return;

        long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event's times are set 100 ms later than the down event's, so the pair reads as a
        // short press rather than a zero-length touch.
        downTime += 100;
        MotionEvent upEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_UP, x, y, 0);

        activity.dispatchTouchEvent(downEvent);
        activity.dispatchTouchEvent(upEvent);

        // Events from obtain come from a pool, so they are recycled only after both dispatches and
        // must not be touched afterwards.
        downEvent.recycle();
        upEvent.recycle();
    }
}
