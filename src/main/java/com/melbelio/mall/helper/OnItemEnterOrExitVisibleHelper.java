package com.melbelio.mall.helper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Watches a list and reports each row that comes into view or leaves it, by layout position.
 * Positions are those of the list itself, so for an XRecyclerView they count its refresh header
 * and header views: position 1 is the adapter's first item when there is no header view.
 * <p>
 * The visible range is checked on every scroll, including the zero-distance scroll the list
 * reports after a layout that changes which rows show, so rows on screen after the first load are
 * reported too. A row counts as visible while any part of it shows.
 */
public class OnItemEnterOrExitVisibleHelper {

    private OnScrollStatusListener listener;
    /**
     * The range reported last; -1 for both while nothing has been seen.
     */
    private int lastFirst = -1;
    private int lastLast = -1;

    public interface OnScrollStatusListener {
        /**
         * A row came into view.
         */
        void onSelectEnterPosition(int position);

        /**
         * A row left the view. Ignored unless overridden.
         */
        default void onSelectExitPosition(int position) {
        }
    }

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Starts watching the list. The list needs its layout manager before it scrolls: linear, grid
     * and staggered grid are understood, others are ignored.
     */
    public void setRecyclerScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkVisibleRange(recyclerView.getLayoutManager());
            }
        });
    }

    private void checkVisibleRange(RecyclerView.LayoutManager layoutManager) {
        int first;
        int last;
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            first = min(((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null));
            last = max(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null));
        } else {
            return;
        }
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            first = -1;
            last = -1;
        }
        if (first == lastFirst && last == lastLast) {
            return;
        }
        int oldFirst = lastFirst;
        int oldLast = lastLast;
        lastFirst = first;
        lastLast = last;
        if (listener == null) {
            return;
        }
        // Rows that were shown and no longer are, then rows that are new in the range. For
        // example, 0..5 moving to 2..7 reports exits 0 and 1, then enters 6 and 7.
        if (oldFirst >= 0) {
            for (int position = oldFirst; position <= oldLast; position++) {
                if (first < 0 || position < first || position > last) {
                    listener.onSelectExitPosition(position);
                }
            }
        }
        if (first >= 0) {
            for (int position = first; position <= last; position++) {
                if (oldFirst < 0 || position < oldFirst || position > oldLast) {
                    listener.onSelectEnterPosition(position);
                }
            }
        }
    }

    private static int min(int[] positions) {
        int result = RecyclerView.NO_POSITION;
        for (int position : positions) {
            if (position != RecyclerView.NO_POSITION && (result == RecyclerView.NO_POSITION || position < result)) {
                result = position;
            }
        }
        return result;
    }

    private static int max(int[] positions) {
        int result = RecyclerView.NO_POSITION;
        for (int position : positions) {
            if (position > result) {
                result = position;
            }
        }
        return result;
    }
}
