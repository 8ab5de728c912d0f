package com.draralio.sdk.ui.search.keyword;

import com.draralio.sdk.common.ui.mvp.YLPresenter;

import java.util.List;

/**
 * Presenter of the keyword suggestions shown while typing a search.
 */
public class KeywordPresenter extends YLPresenter<KeywordPresenter.View, KeywordModel> {

    /** What shows the suggestions. */
    public interface View {
        void showKeywords(List<SearchEntity> keywords);
    }

    public void searchByKeyword(String keyword) {
        model.searchByKeyword(keyword);
    }

    void onSearchResultAvailable(final List<SearchEntity> entities) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showKeywords(entities);
            }
        });
    }
}
