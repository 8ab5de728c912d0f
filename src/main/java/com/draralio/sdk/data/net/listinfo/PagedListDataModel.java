package com.draralio.sdk.data.net.listinfo;

import java.util.List;

/**
 * Base of a model that loads a list page by page. Subclasses set {@link #mListPageInfo} in their
 * constructor, load in {@link #doQueryData()} (or in their own query methods), then report with
 * {@link #setRequestResult} followed by {@link #sendPageData}.
 */
public abstract class PagedListDataModel<T> {

    protected ListPageInfo<T> mListPageInfo;
    private PagedListDataHandler<T> mPagedListDataHandler;

    /**
     * Told after every load, successful or not, with the page state and the model's extra info
     * (null when the model sent none).
     */
    public interface PagedListDataHandler<T> {
        void onPageDataLoaded(ListPageInfo<T> listPageInfo, ExtraInfo extraInfo);
    }

    public void setPageListDataHandler(PagedListDataHandler<T> handler) {
        mPagedListDataHandler = handler;
    }

    public ListPageInfo<T> getListPageInfo() {
        return mListPageInfo;
    }

    /**
     * Loads the page the page info points at.
     */
    protected abstract void doQueryData();

    /**
     * Loads the first page again, unless a load is running.
     */
    public void queryFirstPage() {
        if (mListPageInfo.prepareForFirstPage()) {
            doQueryData();
        }
    }

    /**
     * Loads the next page, unless a load is running or there is no more.
     */
    public void queryNextPage() {
        if (mListPageInfo.prepareForNextPage()) {
            doQueryData();
        }
    }

    /**
     * Records a finished load; a null list marks a failed one.
     */
    protected void setRequestResult(List<T> dataList, boolean hasMore) {
        mListPageInfo.updatePageInfo(dataList, hasMore);
    }

    protected void sendPageData() {
        sendPageData(null);
    }

    protected void sendPageData(ExtraInfo extraInfo) {
        if (mPagedListDataHandler != null) {
            mPagedListDataHandler.onPageDataLoaded(mListPageInfo, extraInfo);
        }
    }
}
