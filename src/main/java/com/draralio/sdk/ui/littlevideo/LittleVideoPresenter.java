/*
 * Keeps one list that mixes video items and ad entities for the view to render. It fills the list
 * from a paged model and weaves feed, text, cool and magic-video ads into it. Page results arrive
 * through the handler set in initListener, whose integer extra data chooses whether to append,
 * replace, rebuild after the old list or prepend. Ad results come back through one shared
 * listener, which attaches an ad to the video at its position, swaps a placeholder for the video
 * it wrapped, or inserts or replaces an ad row. Login state decides whether like actions go to the
 * model or are toggled locally.
 */
package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleAd;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleCoolAd;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleExtraAd;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleMVideoAd;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class LittleVideoPresenter implements LittleVideoContract.Presenter {
    private static final String TAG = LittleVideoPresenter.class.getSimpleName();

    protected Activity mActivity;
    protected LittleVideoContract.View mView;
    /**
     * Raw list holding both MediaInfo and AdEntity rows; its indices are the positions passed to
     * the view's notify calls, so every insert or set here must be matched by the same index in a
     * notify.
     */
    protected List mList;
    protected LittleVideoModel mLittleModel;
    protected LittleAd mLittleAd;
    /**
     * The value "CpDetailActivity" routes loadData to creator data and turns off feed ads; an
     * empty value lets a replaced page auto-play item 0.
     */
    protected String pageFrom = ""; //来自CpDetail 或者Home
    private String cpId = "";
    private AdListener mAdListener;
    /**
     * List supplied through setList; it is re-added at the head of mList whenever a refresh
     * rebuilds the list (load type 2, or a creator-detail refresh).
     */
    protected ArrayList mOldList;
    private LittleExtraAd mLittleExtra;
    private LittleMVideoAd mLittleMVideoAd;
    /**
     * Last ad returned by the main and magic-video requesters, handed back into their next
     * request; loadData clears both when unLock is true.
     */
    private AdEntity lastAd;
    private AdEntity lastMVideoAd;

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public String getPageFrom() {
        return pageFrom;
    }

    /**
     * Sets both the current and the first page, so paging restarts from pageIndex.
     */
    public void setNowPage(int pageIndex) {
        mLittleModel.pg = pageIndex;
        mLittleModel.firstPg = pageIndex;
    }

    protected LittleVideoModel createModel() {
        return new LittleVideoModel();
    }

    /**
     * createModel runs before initListener so that the page handler is attached to whichever model
     * a subclass returns.
     */
    public LittleVideoPresenter(Activity context, LittleVideoContract.View view) {
        mActivity = context;
        mView = view;
        mList = new ArrayList();
        mLittleModel = createModel();
        mLittleAd = new LittleAd();
        initListener();
    }

    /**
     * The external like callback gets the intended new state first (true when the video is not yet
     * liked). Logged-in users go through the model with the current isLike value; otherwise the
     * state is flipped locally, e.g. isLike 0 with 12 likes becomes 1 with 13, and the callback
     * fires right away.
     */
    public void likeVideo(final MediaInfo info, final int position, LittleVideoModel.LikeCallBack callBack) {
        if (LittleVideoConfig.getInstance().getLikeCallback() != null) {
            LittleVideoConfig.getInstance().getLikeCallback().onLike(
                    info.getVideo_id(), info.getIsLike() == 0
            );
        }
        if (YLUser.getInstance().isLogin()) {
            int likeType = info.getIsLike();
            mLittleModel.likeVideo(info, likeType, position, callBack);
        } else {
            if (info.getIsLike() == 0) {
                info.setIsLike(1);
                info.setLike_num(info.getLike_num() + 1);
            } else {
                info.setIsLike(0);
                info.setLike_num(info.getLike_num() - 1);
            }
            if (callBack != null) {
                callBack.likeCallBack(position, info);
            }

        }
    }

    public void followClick(MediaInfo info, int position) {
        // Follow is skipped when there is no provider or its id is empty.
        if (info.getProvider() == null || TextUtils.isEmpty(info.getProvider().getId())) return;
        mLittleModel.follow(info.getProvider(), position);
    }

    /**
     * Logged-in users have like and follow state checked by the model. Otherwise a cached entry in
     * MemoryCache supplies isLike, and the count moves by one only if the state flipped, e.g.
     * cached liked, local not liked, 5 becomes 6. On that path callBack is called without a null
     * check, so it must be non-null. Comments are fetched in both cases.
     */
    public void checkLike(MediaInfo mediaInfo, final int position, LittleVideoModel.LikeCallBack callBack) {
        if (YLUser.getInstance().isLogin()) {
            mLittleModel.checkLike(position, mediaInfo, callBack);
            mLittleModel.checkFollow(position, mediaInfo, callBack);
        } else {
            if (MemoryCache.getInstance().getMediaInfo(mediaInfo.getVideo_id()) != null) {
                boolean wasLike = mediaInfo.isLike();
                mediaInfo.setIsLike(
                        MemoryCache.getInstance().getMediaInfo(mediaInfo.getVideo_id()).getIsLike());
                if (mediaInfo.isLike() != wasLike) mediaInfo.setLike_num(mediaInfo.getLike_num() + (mediaInfo.isLike() ? 1 : -1));
                callBack.likeCallBack(position, mediaInfo);
            }
        }
        mLittleModel.getComment(position, mediaInfo, callBack);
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

    private void initListener() {
        mLittleModel.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler<MediaInfo>() {
            @Override
            public void onPageDataLoaded(ListPageInfo<MediaInfo> info, ExtraInfo extraInfo) {
                // Missing extra data is treated as a failed load and shows the no-network state.
                if (extraInfo == null || extraInfo.getExtraData() == null) {
                    mView.showError(LoadingView.Type.NONET);
                } else {
                    mView.showError(LoadingView.Type.DISMISS);
                    if (extraInfo != null && extraInfo.getExtraData() != null) {
                        // The integer extra data chooses how the loaded page is merged into mList.
                        int type = (int) extraInfo.getExtraData();
                        switch (type) {
                            // Append: rows that equal an existing row, or that are not MediaInfo,
                            // are dropped; ad counts are not reset.
                            case 0:
                                List<MediaInfo> dataPageList = info.getDataPageList();
                                ArrayList newItems = new ArrayList();
                                for (Object item : dataPageList) {
                                    if (item instanceof MediaInfo && !mList.contains(item)) {
                                        newItems.add(item);
                                    } else {
                                        Log.e(TAG, "extra..");
                                    }
                                }
                                mList.addAll(newItems);
                                requestFeedAd(false);
                                mView.notifyDataChanged();

                                break;
                            // Replace: ad counts are reset, and the first video plays when
                            // pageFrom is empty.
                            case 1:
                                mList.clear();
                                mList.addAll(info.getDataPageList());
                                requestFeedAd(true);
                                mView.notifyDataChanged();
                                if (TextUtils.isEmpty(pageFrom)) playVideo(0);
                                break;
                            // Ad rows are destroyed before the list is cleared; the list is then
                            // rebuilt as the old list followed by the new page and scrolled to the
                            // top.
                            case 2:
                                for (Object item : mList) {
                                    if (item != null && item instanceof AdEntity) {
                                        ((AdEntity) item).destroy();
                                    }
                                }
                                mList.clear();
                                if (mOldList != null) {
                                    mList.addAll(mOldList);
                                }
                                mList.addAll(info.getDataPageList());
                                requestFeedAd(true);
                                mView.scrollToTop();
                                mView.notifyDataChanged();
                                if (TextUtils.isEmpty(pageFrom)) playVideo(0);
                                break;
                            // Prepend: common ads are requested for the new data, which is
                            // inserted at index 0, and a range insert shifts existing rows down by
                            // size.
                            case 3:
                                List<MediaInfo> newData = info.getDataPageList();
                                if (mLittleAd == null) mLittleAd = new LittleAd();
                                mLittleAd.requestCommonAd(newData);
                                if (newData != null) {
                                    int size = newData.size();
                                    mList.addAll(0, newData);
                                    mView.notifyItemRangeInsert(0, size);
                                }
                                break;
                        }
                    }
                }
            }
        });
        // One listener is shared by all four ad requesters; it routes each result by ad position
        // name or source style.
        mAdListener = new AdListenerAdapter() {
            @Override
            public void onNoAD(String slotId, AdEntity entity) {
                super.onNoAD(slotId, entity);
                mView.onNoAD(entity);
            }

            @Override
            public void onSuccess(AdEntity entity) {
                super.onSuccess(entity);
                // A position equal to the list size is allowed (an append below), but anything
                // past it is ignored.
                if (entity.getPosition() > mList.size()) return;
                int pos = entity.getPosition();
                // A cool ad is attached to the video at its position; nothing happens if that row
                // is not a MediaInfo.
                if ("fastenCool_vertical".equals(entity.getAdPos())) {
                    Object row = pos < mList.size() ? mList.get(pos) : null;
                    if (row instanceof MediaInfo) {
                        ((MediaInfo) row).setCoolEntity(entity);
                        mView.notifyDataChanged();
                    }
                } else if ("magic_video".equals(entity.getAdPos())) {
                    Object row = pos < mList.size() ? mList.get(pos) : null;
                    if(row instanceof AdEntity){
                        AdEntity adEntity = (AdEntity) row;
                        MediaInfo videoInfo = adEntity.getExtraData().getVideo();
                        if (videoInfo != null) videoInfo.setMagicVideoEntity(entity);
                        entity.getExtraData().setVideo(null);
                        if(videoInfo!=null){
                            mList.set(pos,videoInfo);
                            mView.notifyItemChange(pos);
                        }
                    }
                }
                else if(entity.getAdSource()!=null && ("8".equals(entity.getAdSource().getStyle()) || "9".equals(entity.getAdSource().getStyle()) || "10".equals(entity.getAdSource().getStyle()) )) {
                    if (entity.getPosition() < mList.size()) {
                        Object obj = mList.get(pos);
                        if(obj instanceof MediaInfo){
                            ((MediaInfo) obj).setExtraEntity(entity);
                            mView.notifyDataChanged();
                        }
                    }

                }
                else {
                    if (entity.getPosition() == mList.size()) {
                        mList.add(pos, entity);
                        mView.notifyItemInsert(pos);
                    } else {
                        Object item = mList.get(pos);
                        if (item instanceof AdEntity) {
                            mList.set(pos, entity);
                            mView.notifyItemChange(pos);
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(AdEntity ad, View view) {
                super.onAdClicked(ad, view);
            }
        };
    }

    @Override
    public void playVideo(int position) {
        mView.play(position, false);
    }

    @Override
    public void setList(ArrayList list) {
        // Only the reference is kept; it is read later by refreshes in loadData and by load type
        // 2.
        mOldList = list;
    }

    @Override
    public void preload(int position) {
        if (position < getList().size()) {
            Object item = getList().get(position);
            if (item instanceof MediaInfo) {
                MediaInfo next = (MediaInfo) item;
            }
        }
    }

    @Override
    public void upLoadData() {
    }

    @Override
    public void onDestroy() {
        if (mLittleAd != null) {
            mLittleAd.destroy();
        }
        if (mLittleExtra != null) {
            mLittleExtra.destroy();
        }
    }

    @Override
    public boolean upHasMoreData() {
        return false;
    }

    @Override
    public boolean hasMoreData() {
        return mLittleModel.getListPageInfo().hasMore();
    }

    @Override
    public void onAlbumDataLoaded(int position, List<MediaInfo> list) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * On the creator-detail page, a refresh rebuilds mList from the old list before the model is
     * asked for creator data, with refresh passed for both flags. Any other page clears the last
     * ads when unLock is set, so the next ad requests start fresh.
     */
    @Override
    public void loadData(boolean refresh, boolean unLock) {
        if (pageFrom.equals("CpDetailActivity")) {
            if (refresh) {
                mList.clear();
                if (mOldList != null) {
                    mList.addAll(mOldList);
                }
            }
            mView.notifyDataChanged();
            mLittleModel.getCpData(cpId, refresh, refresh);
        } else {
            if (unLock) {
                lastAd = null;
                lastMVideoAd = null;
            }
            mLittleModel.query(refresh, unLock);
        }
    }

    @Override
    public void requestFeedAd(boolean resetCount) {
        // No feed ads are requested for KSLittleVideoFragment views or on the creator-detail page.
        if (mView instanceof KSLittleVideoFragment || pageFrom.equals("CpDetailActivity")) {
            return;
        }
        if (mLittleAd == null) {
            mLittleAd = new LittleAd();
        }
        // Each requester is created lazily. The main and magic-video requesters get the current
        // position and their previous ad and return the new last ad. The text and cool requesters
        // get a slot name and resetCount instead.
        lastAd = mLittleAd.request(mAdListener, mActivity, getList(), mView.getCurrentPosition(), lastAd);
        if (mLittleExtra == null) mLittleExtra = new LittleExtraAd();
        mLittleExtra.request(mAdListener, mActivity, "little_text", getList(), resetCount);
        if (littleCoolAd == null) littleCoolAd = new LittleCoolAd();
        littleCoolAd.request(mAdListener, mActivity, "little_cool", getList(), resetCount);
        if (mLittleMVideoAd == null) mLittleMVideoAd = new LittleMVideoAd();
        lastMVideoAd = mLittleMVideoAd.request(mAdListener, mActivity, getList(), mView.getCurrentPosition(), lastMVideoAd);


    }

    @Override
    public void requestFeedAd(AdEntity adEntity) {
        // Requests a single given ad through the main requester, which is created if still absent.
        if (mLittleAd == null) {
            mLittleAd = new LittleAd();
        }
        mLittleAd.requestAd(adEntity);
    }

    @Override
    public void requestTextAd(AdEntity adEntity) {
        if (mLittleExtra == null) mLittleExtra = new LittleExtraAd();
        mLittleExtra.requestAd(adEntity);
    }

    /**
     * Shared by requestFeedAd and requestVerticalCoolAd, and created lazily by whichever runs
     * first.
     */
    private LittleCoolAd littleCoolAd;

    @Override
    public void requestVerticalCoolAd(AdEntity adEntity) {
        if (littleCoolAd == null) littleCoolAd = new LittleCoolAd();
        littleCoolAd.requestAd(adEntity);
    }

    @Override
    public List getList() {
        // The list is recreated if it is null, so callers always receive a list.
        if (mList == null) {
            mList = new ArrayList();
        }
        return mList;
    }
}
