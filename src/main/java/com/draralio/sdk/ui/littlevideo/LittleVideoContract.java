package com.draralio.sdk.ui.littlevideo;

import android.support.v7.widget.RecyclerView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between a little-video list page and {@link LittleVideoPresenter}.
 */
public interface LittleVideoContract {

    interface View {

        /** Shows the load state; DISMISS hides it. */
        void showError(LoadingView.Type type);

        void notifyDataChanged();

        void notifyItemInsert(int position);

        void notifyItemRangeInsert(int positionStart, int itemCount);

        void notifyItemChange(int position);

        void scrollToTop();

        /**
         * Plays the item at position.
         *
         * @param fromUser the user picked it, rather than the list having just loaded
         */
        void play(int position, boolean fromUser);

        /** The ad of this placeholder could not be had. */
        void onNoAD(AdEntity entity);

        /** The first list position on screen. */
        int getCurrentPosition();
    }

    interface Presenter {

        void onCreate();

        void onResume();

        void onStop();

        void onDestroy();

        /**
         * @param refresh replace the list with a fresh page
         * @param unLock  ask for more / start ad placement over
         */
        void loadData(boolean refresh, boolean unLock);

        boolean hasMoreData();

        boolean upHasMoreData();

        void upLoadData();

        /** Media items and ad entities, as the page shows them. */
        List getList();

        /** Videos to keep at the head of the list when it is refreshed. */
        void setList(ArrayList list);

        void playVideo(int position);

        void preload(int position);

        void requestFeedAd(boolean resetCount);

        void requestFeedAd(AdEntity adEntity);

        void requestTextAd(AdEntity adEntity);

        void requestVerticalCoolAd(AdEntity adEntity);

        void onAlbumDataLoaded(int position, List<MediaInfo> list);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
