package com.draralio.sdk.ui.feed;

import com.draralio.sdk.data.entity.Channel;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

/**
 * Contract between a channel's feed page and its presenter.
 */
public interface FeedContract {

    interface View {

        void setPresenter(Presenter presenter);

        /** The presenter's list changed as a whole. */
        void notifyDataChanged();

        void notifyItemChange(int position);

        /** A load failed; type says how (no network, too frequent). */
        void showError(LoadingView.Type type);

        void scrollToTop();
    }

    interface Presenter {

        /** The page is shown for the first time: the first load starts. */
        void onCreate();

        void onResume();

        void onStop();

        void onDestroy();

        Channel getCategory();

        boolean hasMoreData();

        /**
         * @param refresh replace the list with a fresh page
         * @param isMore  ask for more items
         */
        void loadData(boolean refresh, boolean isMore);

        /** Media items and ad entities, in the order the page shows them. */
        List getList();

        /** Places the channel's feed ads into the list; refresh starts the placement over. */
        void requestFeedAd(boolean refresh);

        /** Loads the ad of one placeholder already in the list. */
        void requestFeedAd(AdEntity entity);
    }
}
