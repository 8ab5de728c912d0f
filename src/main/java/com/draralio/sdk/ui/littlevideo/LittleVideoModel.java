/*
 * Feeds paged video lists into the PagedListDataModel base for the little-video screens and
 * performs per-video network actions. query loads the user-generated feed with the device location
 * attached, and getCpData pages through one provider's videos. Both share the isLoading flag and
 * report through setRequestResult and then sendPageData, with an ExtraInfo carrying either the
 * load type or a failure status. The like, like-check, follow-check and comment-count methods
 * update the given MediaInfo or Provider in place and answer through LikeCallBack. follow
 * announces its change through posted events.
 */
package com.draralio.sdk.ui.littlevideo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.draralio.sdk.common.entity.LocationInfo;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.LocationUtil;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.data.entity.CpIsFollowEntity;
import com.draralio.sdk.data.entity.EdReportEntity;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.UgcIsLike;
import com.draralio.sdk.data.entity.comment.CommentListEntity;
import com.draralio.sdk.data.entity.comment.CommentParams;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.event.FollowListEvent;

import java.util.HashMap;
import java.util.Map;

public class LittleVideoModel extends PagedListDataModel<MediaInfo> {

    /**
     * Epoch milliseconds of the last query call that passed the interval check.
     */
    protected long mLastRequestMills;

    /**
     * query drops a call made within 300 ms of the last accepted one. For example, of calls at
     * 1000 and 1200 ms, only the first proceeds.
     */
    protected final int minRequestInterval = 300;

    /**
     * Shared by query and getCpData and cleared in both their callbacks, so neither can start
     * while the other is in flight.
     */
    protected boolean isLoading = false;
    public int pg = 1;
    /** Page a refresh starts from: the one after the list handed in through setList. */
    public int firstPg = 1;
    /**
     * Set when a provider page returns fewer than 20 videos. It then blocks non-refresh getCpData
     * calls until a refresh clears it.
     */
    private boolean hasNoMore = false;

    public LittleVideoModel() {
        mListPageInfo = new ListPageInfo<>(10);
    }

    @Override
    protected void doQueryData() {

    }

    @Override
    public void queryFirstPage() {
        super.queryFirstPage();

    }

    /**
     * isRefresh takes priority when choosing load_type: (true, any) sends 2, (false, true) sends 1
     * and (false, false) sends 0. The interval check runs before the busy check, so a call
     * rejected as busy still updates mLastRequestMills.
     */
    public void query(boolean isRefresh, boolean loadMore) {
        long curMills = System.currentTimeMillis();
        if (curMills - mLastRequestMills < minRequestInterval) {
            return;
        }
        mLastRequestMills = curMills;
        if (isLoading)
            return;
        isLoading = true;
        final int requestType = isRefresh ? 2 : (loadMore ? 1 : 0);
        Map<String, String> params = new HashMap<>();
        params.put("prid", "10");
        params.put("load_type", String.valueOf(requestType));
        params.put("sz", String.valueOf(8));
        EdReportEntity entity = new EdReportEntity();
        LocationInfo info = LocationUtil.getLocationInfo(BaseApp.get());
        entity.setLat(info.getLocation().getLat());
        entity.setLon(info.getLocation().getLng());
        // The device latitude and longitude travel as the EdReportEntity serialized to JSON with
        // Gson.
        params.put("ed", new Gson().toJson(entity));
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_UGC_FEED), params,
                new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaList) {
                isLoading = false;
                if (mediaList != null && mediaList.getData() != null && mediaList.getData().size() > 0) {
                    sendSuccess(mediaList, requestType);
                } else {
                    // An empty or null list is reported as status 2, separate from the
                    // network-error status 1.
                    sendFail(2);
                }
            }

            @Override
            public void onError(int code, String msg, String info) {
                sendFail(1);
                isLoading = false;
            }
        });
    }

    @Override
    public void queryNextPage() {
        super.queryNextPage();
    }

    /**
     * Fewer than 3 items passes false as the second setRequestResult argument, and 3 or more
     * passes true. The load type reaches listeners through the ExtraInfo.
     */
    protected void sendSuccess(MediaList data, int type) {
        if ((data.getData().size() < 3)) {
            setRequestResult(data.getData(), false);
        } else {
            setRequestResult(data.getData(), true);
        }
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setExtraData(type);
        sendPageData(extraInfo);
    }

    protected void sendFail(int status) {
        // No list is passed. The ExtraInfo carries the caller's status, 1 for errors or 2 for
        // empty results as used here, with error code 401.
        setRequestResult(null, true);
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setStatus(status);
        extraInfo.setErrorCode("401");
        sendPageData(extraInfo);
    }

    interface LikeCallBack {
        void likeCallBack(int position, MediaInfo data);
    }

    /**
     * Sends nothing unless the user is logged in. is_del carries the current isLike, so 0 requests
     * a like and 1 removes it.
     */
    public void likeVideo(final MediaInfo info, final int likeType, final int adapterPosition, final LikeCallBack likeCallBack) {
        if (YLUser.getInstance().isLogin())
        {
            Map<String, String> params = new HashMap<>();
            params.put("id", info.getVideo_id());
            params.put("is_del", "" + info.getIsLike());
            params.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.LIKE_UGC_VIDEO), params, new YLCallBack<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    // The local state flips only after the server succeeds. For example, isLike 0
                    // with 12 likes becomes isLike 1 with 13.
                    if (info.getIsLike() == 0) {
                        info.setIsLike(1);
                        info.setLike_num(info.getLike_num() + 1);
                    } else {
                        info.setIsLike(0);
                        info.setLike_num(info.getLike_num() - 1);
                    }
                    if (likeCallBack != null) {
                        likeCallBack.likeCallBack(adapterPosition, info);
                    }
                }

                @Override
                public void onError(int code, String msg, String extra) {
                    if (likeCallBack != null) {
                        // On error the callback still fires with the unchanged info, so the caller
                        // can redraw the original state.
                        likeCallBack.likeCallBack(adapterPosition, info);
                    }
                }
            });
        }
    }

    public void checkLike(final int position, final MediaInfo info, final LikeCallBack likeCallBack) {
        if (YLUser.getInstance().isLogin())
        {
            Map<String, String> params = new HashMap<>();
            params.put("ids", info.getVideo_id());
            params.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.CHECK_UGC_LIKE), params,
                    new YLCallBack<UgcIsLike>() {
                @Override
                public void onError(int code, String msg, String extra) {
                }

                @Override
                public void onSuccess(UgcIsLike ugcIsLike) {
                    // Only the first returned entry's islike is copied into info. An empty list or
                    // an error leaves info unchanged and skips the callback.
                    if (!ugcIsLike.getData().video.isEmpty()) {
                        info.setIsLike(ugcIsLike.getData().video.get(0).islike);
                        if (likeCallBack != null) {
                            likeCallBack.likeCallBack(position, info);
                        }
                    }
                }
            });
        }
    }

    public void checkFollow(final int position, final MediaInfo info, final LikeCallBack likeCallBack)
    {
        if (info != null)
        {
            final Provider provider = info.getProvider();
            // Without a provider id or a login, the method returns without a request.
            if (provider != null && !TextUtils.isEmpty(provider.getId())
                    && YLUser.getInstance().isLogin()) {
                Map<String, String> params = new HashMap<>();
                params.put("ids", provider.getId());
                params.put("user_hash", YLUser.getInstance().getUserHash());
                YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_CHECK_FOLLOW), params,
                        new YLCallBack<CpIsFollowEntity>() {
                    @Override
                    public void onError(int code, String msg, String extra) {

                    }

                    @Override
                    public void onSuccess(CpIsFollowEntity cpIsFollowEntity) {
                        if (cpIsFollowEntity.isOk() && cpIsFollowEntity.getData().cp.size() > 0) {
                            // Followed becomes true only when the first cp entry has islike 1. A
                            // response that is not ok or has an empty list leaves the provider
                            // unchanged.
                            provider.setFollowd(cpIsFollowEntity.getData().cp.get(0).islike == 1);
                            if (likeCallBack != null) {
                                likeCallBack.likeCallBack(position, info);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Requests the first comment page only to copy its comment_num into info. The page parameters
     * are merged into CommentParams' base parameters before getSignedMap, so the signed map
     * includes them.
     */
    public void getComment(final int position, final MediaInfo info, final LikeCallBack likeCallBack)
    {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", info.getVideo_id());
        map.put("last_comment_id", "");
        map.put("pg", "1");
        Map<String, String> baseParams = CommentParams.getBaseParams();
        baseParams.putAll(map);
        Map<String, String> signedMap = CommentParams.getSignedMap(baseParams);
        YLCommonRequest.request.requestGet(Urls.getCommentUrl(Path.COMMENT_COMMENT_LIST), signedMap,
                new YLICallBack<CommentListEntity>() {
            @Override
            public void onSuccess(CommentListEntity commentListEntity) {
                if (commentListEntity.getData() != null)
                {
                    info.setComment_num(commentListEntity.getData().getComment_num());
                    if (likeCallBack != null) {
                        likeCallBack.likeCallBack(position, info);
                    }
                }
            }

            @Override
            public void onErrorWithInfo(int errCode, String errMsg, String extra, String errorCode, String errorMsg) {

            }

            @Override
            public void onError(int errCode, String errMsg, String extra) {
            }
        });
    }

    public void getCpData(String cpId, boolean isRefresh, boolean loadMore) {

        // No request goes out while one is running, or after a short page has set hasNoMore
        // unless it is a refresh, which starts again from the first page.
        if (isLoading || (hasNoMore && !isRefresh))
            return;

        isLoading = true;
        if (isRefresh) {
            // A refresh restarts at firstPg rather than 1. For example, firstPg 3 makes the
            // refresh request pg 3.
            pg = firstPg;
            hasNoMore = false;
        }
        if (pg == 1) {
            hasNoMore = false;
        }

        // This type is only reported to listeners, never sent: 1 for a non-refresh load-more,
        // otherwise 0.
        final int requestType = !isRefresh && loadMore ? 1 : 0;
        Map<String, String> params = new HashMap<>();
        params.put("cp_id", cpId);
        params.put("sz", "20");
        params.put("pg", pg+"");
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_CP_VIDEO), params, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaList) {
                isLoading = false;
                // pg advances only on success, so after an error the same page is requested again.
                pg++;
                // A page shorter than the 20 requested marks the end. For example, 14 items sets
                // hasNoMore.
                if (mediaList.getData().size() < 20) {
                    hasNoMore = true;
                }

                sendCpSuccess(mediaList, requestType);
            }

            @Override
            public void onError(int code, String msg, String info) {
                sendFail(1);
                isLoading = false;
            }
        });
    }

    private void sendCpSuccess(MediaList mediaList, int type) {

        // This repeats sendSuccess but with the 20-item threshold, matching the hasNoMore rule.
        if ((mediaList.getData().size() < 20)) {
            setRequestResult(mediaList.getData(), false);
        } else {
            setRequestResult(mediaList.getData(), true);
        }
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setExtraData(type);
        sendPageData(extraInfo);
    }

    public void follow(final Provider provider, final int position)
    {
        Map<String, String> params = new HashMap<>();
        // is_del is 1 when the provider is already followed, so the request unfollows it, and 0
        // otherwise.
        int isDel = provider.isFollowd() ? 1 : 0;
        params.put("id", provider.getId());
        params.put("is_del", "" + isDel);
        params.put("user_hash", YLUser.getInstance().getUserHash());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_FOLLOW), params, new YLCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                // On success the flag flips and the provider is cached in MemoryCache under its
                // id. A FollowEvent carrying it and a FollowListEvent are then posted. Errors
                // change nothing.
                provider.setFollowd(!provider.isFollowd());
                MemoryCache.getInstance().put(provider.getId(), provider);
                FollowEvent event = new FollowEvent();
                event.setProvider(provider);
                YLEventEngine.getDefault().post(event);
                FollowListEvent followListEvent = new FollowListEvent();
                YLEventEngine.getDefault().post(followListEvent);
            }

            @Override
            public void onError(int code, String msg, String info) {

            }
        });
    }
}
