/*
 * Drives the video player page: it loads the current video's detail, its like state, a
 * related-video list and ads, and handles liking and following the video's provider. onCreate must
 * run before requestData, because initListener installs the handlers that receive related-list and
 * ad results. setMediaInfo must also come first, since every request reads mMediaInfo. The related
 * rows and inserted ads share one list, handed to the view through getList. Likes and follows
 * change local state at once and roll back if the server call fails. onDestroy clears mContext,
 * which several callbacks test before touching the UI.
 */
package com.draralio.sdk.ui.video.normal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.data.entity.CpIsFollowEntity;
import com.draralio.sdk.data.entity.MediaDetail;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.UgcIsLike;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.banner.PlayerBannerAd;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.relate.RelateAd;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.event.FollowListEvent;
import com.draralio.sdk.ui.video.VideoPlayerContract;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPresenter implements VideoPlayerContract.Presenter {

    /**
     * Cleared in onDestroy, so it doubles as an "is alive" flag. requestAd casts it to Activity,
     * so it must be one.
     */
    private Context mContext;
    private MediaInfo mMediaInfo;

    private RelateAd mRelateAd;
    private PlayerBannerAd mBannerAd;
    private RelateDataModel mRelateDataModel;
    private VideoPlayerContract.View mView;
    /**
     * Raw list that mixes MediaInfo rows with AdEntity items placed by the ad listener; getList
     * returns this same instance to the view.
     */
    private List mList;
    /**
     * Holds at most the first two related videos; stays null until a non-empty related page
     * arrives.
     */
    private List<PlayData> mRelatePlayData;

    private AdListener mAdListener;
    private AdListener mBannerAdListener;

    public VideoPresenter(Context context, VideoPlayerContract.View view) {
        mContext = context;
        mView = view;

        mRelateAd = new RelateAd();
        mBannerAd = new PlayerBannerAd();
        mList = new ArrayList();
        mRelateDataModel = new RelateDataModel();
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    /**
     * Only the single page delivered to onPageDataLoaded ever fills the list.
     */
    @Override
    public boolean hasMoreData() {
        return false;
    }

    @Override
    public List<PlayData> getRelatePlayData() {
        return mRelatePlayData;
    }

    /**
     * Called from onCreate; mAdListener and mBannerAdListener stay null until it runs.
     */
    private void initListener() {
        mRelateDataModel.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler<MediaInfo>() {
            @Override public void onPageDataLoaded(ListPageInfo<MediaInfo> pageInfo, ExtraInfo extraInfo) {
                if (mContext == null) return;
                if (extraInfo != null && extraInfo.getExtraData() != null) {
                    // Extra codes 1 and 2 both replace the whole list; any other code is ignored.
                    // Missing extra data counts as a failed load, and the no-network error shows
                    // only when nothing is listed yet.
                    switch ((int) extraInfo.getExtraData()) {
                        case 1:
                        case 2:
                            mList.clear();
                            List<MediaInfo> mediaInfos = pageInfo.getDataPageList();
                            mList.addAll(mediaInfos);

                            initPlayerRelate(mediaInfos);

                            mView.notifyDataSetChanged();

                            // 请求广告
                            requestAd(true);
                            break;
                    }
                } else {
                    // 刷新失败
                    if (getList().isEmpty()) mView.showError(LoadingView.Type.NONET);
                }
            }
        });

        mAdListener = new AdListenerAdapter() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                super.onSuccess(adEntity);
                // An ad fits only at a position from 0 to size. At size it is appended. Where an
                // AdEntity already sits it replaces that ad. A slot holding a video is left alone.
                // For example, with 10 rows and 1 header, an ad at position 10 is added and the
                // view is told to insert at 11.
                if (adEntity.getPosition() <= mList.size()) {
                    int position = adEntity.getPosition();
                    int headerCount = mView.getHeaderCount();

                    if (adEntity.getPosition() == mList.size()) {
                        mList.add(position, adEntity);
                        mView.notifyItemInsert(position + headerCount);
                    } else if (mList.get(position) instanceof AdEntity) {
                        mList.set(position, adEntity);
                        // Item change notices go out only when the view is a VideoFragment.
                        if (mView instanceof VideoFragment) {
                            ((VideoFragment) mView).notifyItemChange(position + headerCount);
                        }
                    }
                }
            }

            @Override
            public void onAdClicked(AdEntity mAdEntity, View view) {
                super.onAdClicked(mAdEntity, view);
            }
        };

        mBannerAdListener = new AdListenerAdapter() {
            @Override public void onAdClicked(AdEntity mAdEntity, View view) {
                super.onAdClicked(mAdEntity, view);
                // Banner clicks jump to the ad target only while the page is alive; related-ad
                // clicks only reach the base adapter.
                if (mContext == null) return;
                Adjump.jump(view.getContext(), view, mAdEntity);
            }
        };
    }

    private void initPlayerRelate(List<MediaInfo> mediaInfos) {
        // An empty or null page leaves mRelatePlayData as it was, so it may be null or from an
        // earlier load.
        if (mediaInfos == null || mediaInfos.isEmpty()) return;

        int size = mediaInfos.size();
        mRelatePlayData = new ArrayList<>();
        // Stops at two entries or at the list's end, whichever comes first.
        for (int i = 0; i < 2 && i < size; i++) {
            MediaInfo mediaInfo = mediaInfos.get(i);
            PlayData playData = new PlayData(mediaInfo.getVideo_id());
            playData.setStill(mediaInfo.getImage());
            playData.setTitle(mediaInfo.getTitle());
            mRelatePlayData.add(playData);
        }
    }

    private void requestAd(boolean refresh) {
        if (mContext == null) return;
        mRelateAd.request(mAdListener, (Activity) mContext, "-1000", mList, refresh);
        mBannerAd.request((Activity) mContext, mView.getBannerView(), mBannerAdListener);
    }

    @Override
    public void requestData(boolean refresh, boolean reset) {
        // The list is cleared only when both flags are set, and this happens before the alive
        // check.
        if (refresh && reset) {
            getList().clear();
            mView.notifyDataSetChanged();
        }

        if (mContext == null) return;
        // The detail, like-check and related-list requests run independently, and their callbacks
        // may return in any order.
        requestDetail();
        checkLike(mMediaInfo);

        // 请求相关数据
        mRelateDataModel.queryRelate(mMediaInfo.getVideo_id());
    }

    // fetch video detail, including its provider
    private void requestDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("id", mMediaInfo.getVideo_id());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_DETAIL),
                map, new YLCallBack<MediaDetail>() {
                    @Override
                    public void onSuccess(MediaDetail mediaDetail) {
                        // The fetched fields are written into the same MediaInfo object the view
                        // holds, then the provider's follow state is checked. On error the
                        // passed-in info stays unchanged.
                        mMediaInfo.setProvider(mediaDetail.getProvider());
                        mMediaInfo.setTitle(mediaDetail.getTitle());
                        mMediaInfo.setImage(mediaDetail.getImage());
                        mMediaInfo.setCreate_time(mediaDetail.getCreate_time());
                        mMediaInfo.setShare_url(mediaDetail.getShare_url());
                        mView.updateCpViews(mMediaInfo);
                        checkFollow(mMediaInfo.getProvider());
                    }

                    @Override
                    public void onError(int code, String msg, String message) {

                    }
                });
    }

    @Override
    public List getList() {
        // The constructor already creates the list; this only guards a null.
        if (mList == null) {
            mList = new ArrayList();
        }
        return mList;
    }

    // 页面创建
    @Override public void onCreate() {
        initListener();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Destroys both ads and drops the context, so callbacks that test mContext skip their UI
        // work.
        if (mBannerAd != null) mBannerAd.destroy();
        if (mRelateAd != null) mRelateAd.destroy();
        mContext = null;
    }

    public void requestAd(AdEntity adEntity) {
        mRelateAd.requestAd(adEntity);
    }

    /**
     * The server call goes out before the local toggle, so is_del carries the state before the
     * toggle. For example, liked with 5 likes sends is_del=1, and the video then shows 4 likes and
     * isLike 0. The result is cached under the video id.
     */
    public void praise() {
        // like on server
        if (YLUser.getInstance().isLogin()) {
            likeVideo(mMediaInfo);
        }

        if (mMediaInfo.isLike()) {
            mMediaInfo.setLike_num(mMediaInfo.getLike_num() - 1);
            mMediaInfo.setIsLike(0);
            mView.setPraised(mMediaInfo);
        } else {
            mMediaInfo.setLike_num(mMediaInfo.getLike_num() + 1);
            mMediaInfo.setIsLike(1);
            mView.setPraised(mMediaInfo);
        }
        MemoryCache.getInstance().put(mMediaInfo.getVideo_id(), mMediaInfo);
    }

    /**
     * 用户喜欢视频
     */
    private void likeVideo(final MediaInfo mediaInfo) {
        if (YLUser.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("id", mediaInfo.getVideo_id());
            map.put("is_del", "" + mediaInfo.getIsLike());
            // Captured before praise flips the state; the error handler compares against it.
            final boolean wasLiked = mediaInfo.isLike();
            map.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.LIKE_UGC_VIDEO),
                    map, new YLCallBack<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity result) {

                        }

                        @Override
                        public void onError(int code, String msg, String message) {
                            // The rollback happens only if the state still differs from the
                            // captured value. If the user has already toggled back, nothing is
                            // undone. On rollback the cache is rewritten and the view refreshed
                            // while the page is alive.
                            if (mediaInfo.isLike() != wasLiked) {
                                if (mediaInfo.isLike()) {
                                    mediaInfo.setLike_num(mediaInfo.getLike_num() - 1);
                                    mediaInfo.setIsLike(0);
                                } else {
                                    mediaInfo.setLike_num(mediaInfo.getLike_num() + 1);
                                    mediaInfo.setIsLike(1);
                                }
                                MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
                                if (mContext != null) mView.setPraised(mediaInfo);
                            }
                        }
                    });
        }
    }

    /*
     * 检查视频是否存在点赞
     */
    public void checkLike(final MediaInfo mediaInfo) {
        if (YLUser.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("ids", mediaInfo.getVideo_id());
            map.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.CHECK_UGC_LIKE),
                    map, new YLCallBack<UgcIsLike>() {
                        @Override
                        public void onSuccess(UgcIsLike result) {
                            // Only the first returned entry is used. It is applied only if the
                            // queried object equals the current mMediaInfo, so a reply for a video
                            // that has since been replaced is dropped.
                            if (!result.getData().video.isEmpty()) {

                                if (mediaInfo.equals(mMediaInfo)) {
                                    mediaInfo.setIsLike(result.getData().video.get(0).islike);
                                    if (mView instanceof VideoFragment) {
                                        ((VideoFragment) mView).updateTitle(mMediaInfo);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String msg, String message) {

                        }
                    });
        }
    }

    public void checkFollow(Provider provider) {
        // A guest's follow state is read from MemoryCache. A logged-in user's state comes from the
        // server, where islike == 1 in the first cp entry means followed.
        if (provider == null || TextUtils.isEmpty(provider.getId())) return;
        // in memory
        if (!YLUser.getInstance().isLogin()) {
            provider.setFollowd(MemoryCache.getInstance().isFollowd(provider.getId()));
            updateFollow(provider);
        } else {
            // on service
            Map<String, String> map = new HashMap<>();
            map.put("ids", provider.getId());
            map.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_CHECK_FOLLOW),
                    map, new YLCallBack<CpIsFollowEntity>() {
                        @Override
                        public void onSuccess(CpIsFollowEntity result) {
                            // Nothing changes unless the reply is ok and lists at least one cp
                            // entry.
                            if (result.isOk()) {
                                if (result.getData().cp.size() > 0) {
                                    provider.setFollowd(result.getData().cp.get(0).islike == 1);
                                    updateFollow(provider);
                                }
                            }
                        }

                        @Override
                        public void onError(int code, String msg, String message) {

                        }
                    });

        }
    }

    /**
     * Does nothing without a provider id.
     */
    public void followCp() {
        if (mMediaInfo.getProvider() == null || TextUtils.isEmpty(mMediaInfo.getProvider().getId()))
            return;
        final Provider provider = mMediaInfo.getProvider();

        // 执行是否关注的逻辑,true就执行关注
        final int isDel = provider.isFollowd() ? 1 : 0;
        provider.setFollowd(!provider.isFollowd());
        updateFollow(provider);

        // Cached right away, so a guest's choice persists locally without any server call.
        MemoryCache.getInstance().put(provider.getId(), provider);

        if (YLUser.getInstance().isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("id", provider.getId());
            map.put("is_del", "" + isDel);
            map.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_FOLLOW),
                    map, new YLCallBack<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity result) {
                            if (mContext != null) {
                                Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                            }
                            // Other screens learn of the change through the follow event and the
                            // follow-list event.
                            FollowEvent followEvent = new FollowEvent();
                            followEvent.setProvider(provider);
                            YLEventEngine.getDefault().post(followEvent);
                            YLEventEngine.getDefault().post(new FollowListEvent());
                        }

                        @Override
                        public void onError(int code, String msg, String message) {
                            // Restores the pre-flip state derived from isDel, then recaches it.
                            provider.setFollowd(isDel == 1);
                            MemoryCache.getInstance().put(provider.getId(), provider);
                            if (mContext != null) updateFollow(provider);
                        }
                    });
        }
    }

    /**
     * All follow updates reach the view through this one call.
     */
    private void updateFollow(Provider provider) {
        mView.updateFollow(provider);
    }

}
