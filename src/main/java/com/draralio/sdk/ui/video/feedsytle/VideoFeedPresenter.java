/*
 * Owns the feed list shared with the fragment and fills it with the current MediaInfo at index 0,
 * pages of related items from RelateDataModel, and ads placed by RelateAd. requestData either
 * reuses a MediaInfo that already has a provider or first fetches its detail; in both cases it
 * then queries related data. Each loaded page is appended, ads are requested for the updated list,
 * and the view is told which range was inserted. Ad results come back through mAdListener, which
 * appends or replaces entries in the same list. onDestroy nulls mContext, and requestData,
 * requestAd and the page handler check it before doing anything.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.MediaDetail;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.banner.PlayerBannerAd;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.relate.RelateAd;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.video.VideoPlayerContract;
import com.draralio.sdk.ui.video.normal.RelateDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFeedPresenter implements VideoPlayerContract.Presenter {

    private Context mContext;
    private VideoPlayerContract.View mView;
    // adapter list data
    private List mList;
    private RelateAd mRelateAd;
    private PlayerBannerAd mBannerAd;
    private AdListener mAdListener;
    private AdListener mBannerAdListener;

    private MediaInfo mMediaInfo;
    private RelateDataModel mRelateDataModel;
    private List<PlayData> mRelateData;

    public VideoFeedPresenter(Context context, VideoPlayerContract.View view) {
        mContext = context;
        mView = view;
        mRelateAd = new RelateAd();
        mBannerAd = new PlayerBannerAd();
        mList = new ArrayList();
        mRelateDataModel = new RelateDataModel();
        initListener();
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mMediaInfo = mediaInfo;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    private void requestDetail() {
        HashMap<String, String> params = new HashMap<>();
        // mMediaInfo must already be set; on success the detail response fills in its provider,
        // title, image, creation time and share URL on the same object.
        params.put("id", mMediaInfo.getVideo_id());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_DETAIL), params, new YLCallBack<MediaDetail>() {
            @Override
            public void onSuccess(MediaDetail detail) {
                mMediaInfo.setProvider(detail.getProvider());
                mMediaInfo.setTitle(detail.getTitle());
                mMediaInfo.setImage(detail.getImage());
                mMediaInfo.setCreate_time(detail.getCreate_time());
                mMediaInfo.setShare_url(detail.getShare_url());
                // Keeps a second copy of the item out of the top of the list when the detail loads
                // again for the same item.
                if (!getList().contains(mMediaInfo)) getList().add(0, mMediaInfo);
                mView.updateCpViews(mMediaInfo);
            }

            @Override
            public void onError(int code, String msg, String error) {

            }
        });
    }

    @Override
    public boolean hasMoreData() {
        // The fragment's load-more footer uses this to choose between loading and no-more.
        return mRelateDataModel.getListPageInfo().hasMore();
    }

    @Override
    public List<PlayData> getRelatePlayData() {
        return mRelateData;
    }

    private void initListener() {
        mRelateDataModel.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler<MediaInfo>() {
            @Override
            public void onPageDataLoaded(ListPageInfo<MediaInfo> listPageInfo, ExtraInfo extraInfo) {
                // Skips pages that arrive after onDestroy or that carry no type tag in their extra
                // data.
                if (mContext == null || extraInfo == null || extraInfo.getExtraData() == null) return;
                // Type 0 requests ads with refresh false, and types 1 and 2 with true. Any other
                // type adds no items.
                int type = (Integer) extraInfo.getExtraData();
                switch (type) {
                    case 0:
                        // The size is taken before addAll so that the notification covers only the
                        // new page; for example, 3 entries plus a page of 10 notifies 10 items
                        // inserted at index 3.
                        int count = mList.size();
                        mList.addAll(listPageInfo.getDataPageList());
                        requestAd(false);
                        mView.notifyItemInsert(count, mList.size());
                        break;
                    case 1:
                    case 2:
                        int start = mList.size();
                        mList.addAll(listPageInfo.getDataPageList());
                        requestAd(true);
                        mView.notifyItemInsert(start, mList.size());
                        break;
                }
            }
        });
        mAdListener = new AdListenerAdapter() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                super.onSuccess(adEntity);
                // An ad whose position is past the end of the list is dropped; a position equal to
                // the size appends it.
                if (adEntity.getPosition() <= mList.size()) {
                    int position = adEntity.getPosition();
                    if (adEntity.getPosition() == mList.size()) {
                        // 在最后插入一条广告
                        mList.add(position, adEntity);
                        mView.notifyItemInsert(position);
                    } else {
                        // Only an existing ad slot is replaced; a regular item at that position is
                        // never overwritten.
                        if (mList.get(position) instanceof AdEntity) {
                            mList.set(position, adEntity);
                            mView.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(AdEntity adEntity, View view) {
                super.onAdClicked(adEntity, view);
            }
        };
        mBannerAdListener = new AdListenerAdapter() {
            @Override
            public void onAdClicked(AdEntity adEntity, View view) {
                super.onAdClicked(adEntity, view);
                // Opens the ad's target with the clicked view's context, but only while the
                // presenter is still alive.
                if (mContext != null) Adjump.jump(view.getContext(), view, adEntity);
            }
        };
    }

    private void initPlayerRelate(final List relate) {
        if (relate == null || relate.isEmpty()) return;
        mRelateData = relate.subList(0, 2);
    }

    private void requestAd(boolean refresh) {
        if (mContext != null) {
            // The context must be an Activity for these casts; the whole list is passed so that
            // the ad request sees the current items.
            mRelateAd.request(mAdListener, (Activity) mContext, "-1000", mList, refresh);
            mBannerAd.request((Activity) mContext, mView.getBannerView(), mBannerAdListener);
        }
    }

    @Override
    public void requestData(boolean refresh, boolean fromCache) {
        if (mContext != null) {
            // On a refresh where the provider is already known, the item is shown at once without
            // a detail request; otherwise the detail is fetched and the item is added when it
            // succeeds.
            if (refresh && mMediaInfo.getProvider() != null) {
                if (!getList().contains(mMediaInfo)) getList().add(0, mMediaInfo);
                mView.updateCpViews(mMediaInfo);
            } else {
                requestDetail();
            }
            // Related data is queried in both branches, and the page handler appends the results
            // according to the type tag.
            mRelateDataModel.query(mMediaInfo.getVideo_id(), refresh, fromCache);
        }
    }

    @Override
    public List getList() {
        // Recreates the list when it is null, so callers always get a list.
        if (mList == null) mList = new ArrayList<>();
        return mList;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (mBannerAd != null) mBannerAd.destroy();
        if (mRelateAd != null) mRelateAd.destroy();
        // With the context cleared, later page loads and requests do nothing.
        mContext = null;
    }
}
