/*
 * A WebView that tells one listener how the page is being scrolled. When overScrollBy runs for a
 * scroll step, it records whether the page has vertical room to scroll and, if so, reports
 * reaching the top, nearing the bottom or an ordinary step. The view is its own touch listener:
 * while the page cannot scroll, touch moves and the direction of a finished swipe are reported
 * instead. Both paths share the useTouchEvent and pageScrollable flags, so touch reporting follows
 * the latest overScrollBy call.
 */
package com.melbelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebView extends WebView implements View.OnTouchListener {

    private OnScrollChangedListener scrollListener;

    /**
     * Both flags start false; the first ACTION_MOVE then turns on useTouchEvent, so until
     * overScrollBy runs the page is treated as unable to scroll.
     */
    private boolean  useTouchEvent = false;
    private boolean  pageScrollable = false;

    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP Y to pick the swipe direction.
     */
    private float touchStartY;

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouch();
    }

    public ScrollWebView(Context context) {
        this(context, null);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initTouch() {

        // A view holds one OnTouchListener, so a later setOnTouchListener call on this view would
        // replace this one and stop touch reporting.
        setOnTouchListener(this);

    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // scrollRangeY <= 0 means the content fits vertically, so touch gestures are reported
        // instead of scroll positions.
        if (scrollRangeY <= 0) {
            useTouchEvent = true;
            pageScrollable = false;
        } else {
            useTouchEvent = false;
            pageScrollable = true;
        }
        if (pageScrollable && scrollListener != null) {
            if (scrollY <= 0) {
                scrollListener.onScrollPageTop();
            } else if (scrollRangeY - scrollY <= 2) {
                scrollListener.onScrollPageBottom();
            } else {
                scrollListener.onScrollChanged(deltaX, deltaY);
            }
        }
        // The listener calls run before the superclass applies this step, so they see the scroll
        // position from before it.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                if (isUseTouchEvent()) {
                    float moveEndY = event.getY();
                    // A finger moving up the screen (start Y larger than end Y) reports SCROLL_UP;
                    // no movement or moving down reports SCROLL_DOWN.
                    if ((touchStartY - moveEndY) > 0) {
                        if (scrollListener != null) {
                            scrollListener.onTouchScroll(OnScrollChangedListener.SCROLL_UP);
                        }
                    } else {
                        if (scrollListener != null) {
                            scrollListener.onTouchScroll(OnScrollChangedListener.SCROLL_DOWN);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // useTouchEvent is rederived from pageScrollable on every move, so a change made
                // by overScrollBy mid-gesture takes effect on the next move.
                if (pageScrollable == false) {
                    useTouchEvent = true;
                } else {
                    useTouchEvent = false;
                }
                if (isUseTouchEvent()) {
                    if (scrollListener != null) {
                        scrollListener.onTouchScroll(OnScrollChangedListener.SCROLL);
                    }
                }
                break;
        }
        // Returning false leaves every event to the WebView's own handling, so scrolling and taps
        // still work.
        return false;
    }

    public boolean isUseTouchEvent(){
        return useTouchEvent;
    }


    public interface OnScrollChangedListener {

        /**
         * Direction codes passed to onTouchScroll.
         */
        int SCROLL_DOWN = 2;
        int SCROLL_UP = 1;
        int SCROLL = 0;

        void onTouchScroll(int direction);
        void onScrollChanged(int dx, int dy);
        void onScrollPageTop();
        void onScrollPageBottom();
    }
}
