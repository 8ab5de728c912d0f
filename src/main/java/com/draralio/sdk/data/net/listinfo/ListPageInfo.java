package com.draralio.sdk.data.net.listinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state of a list: the items of the last page loaded, how many pages have loaded, whether
 * the server has more, and whether a load is running.
 */
public class ListPageInfo<T> {

    private final int mPageSize;
    private int mPage;
    private boolean mHasMore = true;
    private boolean mBusy;
    private List<T> mDataPageList = new ArrayList<>();

    public ListPageInfo(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * Pages loaded since the first page was asked for; the page to ask next is this plus one.
     */
    public int getPage() {
        return mPage;
    }

    /**
     * Items of the last page loaded; empty after a failed load.
     */
    public List<T> getDataPageList() {
        return mDataPageList;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * Starts over from the first page unless a load is running.
     */
    boolean prepareForFirstPage() {
        if (mBusy) return false;
        mPage = 0;
        mHasMore = true;
        mBusy = true;
        return true;
    }

    /**
     * Claims the next page unless a load is running or the server said there is no more.
     */
    boolean prepareForNextPage() {
        if (mBusy || !mHasMore) return false;
        mBusy = true;
        return true;
    }

    /**
     * Records a finished load. A null list is a failed load: the page count stays.
     */
    void updatePageInfo(List<T> dataList, boolean hasMore) {
        mBusy = false;
        mHasMore = hasMore;
        if (dataList == null) {
            mDataPageList = new ArrayList<>();
        } else {
            mDataPageList = dataList;
            mPage++;
        }
    }
}
