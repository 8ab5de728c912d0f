package com.draralio.sdk.ui.search.history;

import com.draralio.sdk.common.ui.mvp.YLPresenter;

import java.util.List;

/**
 * Presenter of the search history: records new keywords, clears it, and stores it when the page
 * goes away.
 */
public class SearchHistoryPresenter extends YLPresenter<SearchHistoryPresenter.View, SearchHistoryModel> {

    /** What shows the history. */
    public interface View {
        void showHistory(List<HistoryEntity> history);

        void showNoHistory();
    }

    public void recordHistory(String keyword) {
        model.recordHistory(keyword);
    }

    public void clearAllHistory() {
        model.clearAllHistory();
    }

    /** Stores the history, then releases the model. */
    @Override
    public void onDestroy() {
        model.saveHistoryToLocal();
        super.onDestroy();
    }

    void noData() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showNoHistory();
            }
        });
    }

    void onDataLoaded(final List<HistoryEntity> history) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showHistory(history);
            }
        });
    }
}
