package com.melbelio.mall.shop.head;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, once started, turns to the next page every few seconds and goes back to the
 * first page after the last. Playing pauses while the view is detached from its window.
 */
public class AutoPlayViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    private boolean playing = false;

    private final Runnable nextPageTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps round: with 3 pages, page 2 is followed by page 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoPlayViewPager(Context context) {
        super(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts turning pages. Calling it again while playing only restarts the interval, so pages
     * never turn faster.
     */
    public void start() {
        playing = true;
        removeCallbacks(nextPageTask);
        postDelayed(nextPageTask, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(nextPageTask);
            postDelayed(nextPageTask, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPageTask);
        super.onDetachedFromWindow();
    }
}
