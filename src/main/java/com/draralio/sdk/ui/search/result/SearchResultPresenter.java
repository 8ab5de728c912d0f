package com.draralio.sdk.ui.search.result;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.data.entity.MediaInfo;

import java.util.List;

/**
 * Presenter of the search results: searches, refreshes and pages through SearchResultModel.
 */
public class SearchResultPresenter extends YLPresenter<SearchResultPresenter.View, SearchResultModel> {

    /** What shows the results. */
    public interface View {
        /** The results so far; empty while a new search runs. */
        void showResults(List<MediaInfo> results);

        /** A load-more came back, with any further page appended to the results. */
        void showMoreResults(List<MediaInfo> results);

        void showEmpty();

        void showError(String message);
    }

    public void search(String keyword, int videoType) {
        model.onSearch(keyword, videoType);
    }

    public void refresh() {
        model.doRefresh();
    }

    /** Loads the next page while the last one was full. */
    public void loadMore() {
        if (model.isHasMore()) model.doLoadMore();
    }

    public boolean hasMore() {
        return model.isHasMore();
    }

    public List<MediaInfo> getDataList() {
        return model.getDataList();
    }

    void onDataLoaded(final List<MediaInfo> results) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showResults(results);
            }
        });
    }

    void onMoreDataLoaded(final List<MediaInfo> results) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showMoreResults(results);
            }
        });
    }

    void onEmpty() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showEmpty();
            }
        });
    }

    void onError(final String message) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showError(message);
            }
        });
    }
}
