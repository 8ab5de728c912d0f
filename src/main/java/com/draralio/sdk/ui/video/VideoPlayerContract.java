package com.draralio.sdk.ui.video;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.comment.VideoCommentEntity;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

/**
 * Contract between a video detail page (player plus related list) and its presenter.
 */
public interface VideoPlayerContract {

    interface View {

        void setPresenter(Presenter presenter);

        /** The detail of the media has arrived: title, provider and like state can be shown. */
        void updateCpViews(MediaInfo mediaInfo);

        void updateFollow(Provider provider);

        void setPraised(MediaInfo mediaInfo);

        void notifyDataSetChanged();

        void notifyItemInsert(int position);

        /** Rows from positionStart on were added; the second value follows the view's own reading. */
        void notifyItemInsert(int positionStart, int itemCount);

        void notifyDataDel(int index, VideoCommentEntity videoCommentEntity);

        /** Where the banner ad is drawn. */
        ViewGroup getBannerView();

        void showError(LoadingView.Type type);

        /** Rows shown before the presenter's list, so list indexes can be turned into positions. */
        int getHeaderCount();
    }

    interface Presenter {

        void setMediaInfo(MediaInfo mediaInfo);

        MediaInfo getMediaInfo();

        /**
         * @param refresh start again from the first page
         * @param reset   clear the list first (detail page) / the data may come from cache (feed)
         */
        void requestData(boolean refresh, boolean reset);

        boolean hasMoreData();

        /** The list the page's adapter shows: media items and ad entities. */
        List getList();

        /** The related videos the player offers when playback ends. */
        List<PlayData> getRelatePlayData();

        void onCreate();

        void onResume();

        void onStop();

        void onDestroy();
    }
}
