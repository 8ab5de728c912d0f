/*
 * Connects the feed view of one channel to FeedModel for data and FeedAd for ads. It owns mList,
 * one list that mixes MediaInfo items and AdEntity ads and that the view reads through getList.
 * Page results come back to the handler set in initListener: an initial load appends items, a more
 * or refresh load destroys the old ads, replaces the list and scrolls to the top, and each then
 * asks FeedAd for ads. Ads returned to mAdListener are put into mList at their own position.
 * initListener runs in the constructor, so both listeners exist before onCreate starts the first
 * load.
 */
package com.draralio.sdk.ui.feed;

import android.app.Activity;
import android.view.View;

import com.draralio.sdk.data.entity.Channel;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.ui.ad.core.feed.FeedAd;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter implements FeedContract.Presenter {

    private static final String TAG = FeedPresenter.class.getSimpleName();
    private Channel mChannel;
    private FeedContract.View mView;
    private AdListener mAdListener;
    private FeedModel mFeedModel;
    /**
     * Raw list because it holds both MediaInfo and AdEntity objects; anything reading it must
     * check the type of each item.
     */
    private List mList;
    private Activity mActivity;
    private FeedAd mFeedAd;

    /**
     * The app-supplied like callback, if set, is told the video id and true when getIsLike() is 0,
     * then the model sends the request with the same unchanged item.
     */
    public void likeVideo(MediaInfo mediaInfo) {
        if (FeedConfig.getInstance().getLikeCallback() != null) {
            FeedConfig.getInstance().getLikeCallback().onLike(mediaInfo.getVideo_id(), mediaInfo.getIsLike() == 0);

        }
        if (mFeedModel != null) {
            mFeedModel.likeVideo(mediaInfo);
        }
    }


    /**
     * category must be non-null: its id keys both the model and the ad requests. initListener is
     * called last so the model and fields it uses already exist.
     */
    public FeedPresenter(Activity activity, FeedContract.View view, Channel category) {
        mActivity = activity;
        mView = view;
        mList = new ArrayList();
        mChannel = category;
        mFeedModel = new FeedModel(mChannel.getId());
        mFeedAd = new FeedAd();
        initListener();
    }

    private void initListener() {
        mFeedModel.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler<MediaInfo>() {
            @Override public void onPageDataLoaded(ListPageInfo<MediaInfo> pageInfo, ExtraInfo extraInfo) {
                    // FeedModel's failure path attaches no load type, so empty or failed loads end
                    // here.
                    if (extraInfo == null || extraInfo.getExtraData() == null) {
                        mView.showError(LoadingView.Type.NONET);
                        return;
                    }
                    // extra data carries the load type: 0 = initial, 1 = more, 2 = refresh, -1 = too frequent
                    switch ((Integer) extraInfo.getExtraData()) {
                        case 0:
                            // Appends without clearing, then asks for ads with refresh false.
                            mList.addAll(pageInfo.getDataPageList());
                            requestFeedAd(false);
                            mView.notifyDataChanged();
                            break;
                        // Load types 1 and 2 are handled the same way: the list is replaced, not
                        // extended.
                        case 1:
                        case 2:
                            //如果不是init申请，mlist就包含了广告
                            for (Object itemData : mList) {
                                if (itemData instanceof AdEntity) {
                                    ((AdEntity) itemData).destroy();
                                }
                            }
                            // Cleared only after every AdEntity in it has been destroyed, since
                            // the presenter keeps no other reference to them.
                            mList.clear();
                            mList.addAll(pageInfo.getDataPageList());

                            requestFeedAd(true);
                            mView.notifyDataChanged();
                            // The list content was replaced, so the view returns to the first
                            // item.
                            mView.scrollToTop();
                            break;
                        case -1:
                            mView.showError(LoadingView.Type.FREQUENTLY);
                            break;
                        default:
                            break;
                    }
            }
        });
        // An ad is placed only when its position is at most the list size. With 10 items, position
        // 10 appends at index 10; position 4 replaces the slot only if it already holds an
        // AdEntity, and a MediaInfo there is left untouched though the row is still notified;
        // position 12 is ignored.
        mAdListener = new AdListenerAdapter() {
            @Override
            public void onSuccess(AdEntity entity) {
                super.onSuccess(entity);
                if (entity.getPosition() <= mList.size()) {
                    int adIndex = entity.getPosition();
                    if (entity.getPosition() == mList.size()) {
                        mList.add(adIndex, entity);
                    } else if (mList.get(adIndex) instanceof AdEntity) {
                        mList.set(adIndex, entity);
                    }
                    mView.notifyItemChange(adIndex);
                }
            }

            @Override
            public void onAdClicked(AdEntity entity, View v) {
                super.onAdClicked(entity, v);
            }
        };
    }

    @Override
    public void onCreate() {
        loadData(true, true);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Channel getCategory() {
        return mChannel;
    }

    @Override
    public boolean hasMoreData() {
        // Reads the page state that FeedModel's setRequestResult last filled.
        return mFeedModel.getListPageInfo().hasMore();
    }

    @Override
    public void loadData(boolean refresh, boolean isMore) {
        mFeedModel.query(refresh, isMore);
    }

    @Override
    public List getList() {
        // Never returns null; the same list object is also handed to FeedAd.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * The shared list itself goes to FeedAd with the listener and channel id; refresh is true
     * after more and refresh loads and false after an initial load.
     */
    @Override
    public void requestFeedAd(boolean refresh) {
        if (mFeedAd == null) {
            mFeedAd = new FeedAd();
        }
        mFeedAd.request(mAdListener, mActivity, mChannel.getId(), mList, refresh);
    }

    /**
     * Re-creates FeedAd when missing, as the other overload does, then requests the given ad
     * entity.
     */
    @Override
    public void requestFeedAd(AdEntity entity) {
        if (mFeedAd == null) {
            mFeedAd = new FeedAd();
        }
        mFeedAd.requestAd(entity);
    }
}
