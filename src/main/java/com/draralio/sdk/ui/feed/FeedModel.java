/*
 * Loads pages of MediaInfo for one channel from the video feed endpoint and hands them to the
 * PagedListDataModel base through setRequestResult and sendPageData. query builds the request from
 * a load type taken from its two flags, the channel id and a Gson-encoded EdReportEntity holding
 * the device latitude and longitude. The isRequesting flag lets one feed request run at a time;
 * both callbacks clear it. Non-empty responses are forwarded with the load type in an ExtraInfo,
 * while empty or failed ones go through sendFail without one. likeVideo sends a like request only
 * for a logged-in user and ignores the reply.
 */
package com.draralio.sdk.ui.feed;

import com.google.gson.Gson;
import com.draralio.sdk.common.entity.LocationInfo;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.LocationUtil;
import com.draralio.sdk.data.entity.EdReportEntity;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.data.user.YLUser;

import java.util.HashMap;
import java.util.Map;

public class FeedModel extends PagedListDataModel<MediaInfo> {

    /**
     * Set before the request goes out and cleared in both onSuccess and onError, so query refuses
     * overlapping calls while one is in flight.
     */
    private boolean isRequesting;
    /**
     * Sent as channel_id on every feed request.
     */
    private String mCategoryId;

    public FeedModel(String caegoryId) {
        // Page state kept by the base class; setRequestResult fills it from each response.
        mListPageInfo = new ListPageInfo<>(10);
        mCategoryId = caegoryId;
    }

    /**
     * Empty: no request is made from this hook, because the presenter loads through query instead.
     */
    @Override
    protected void doQueryData() {

    }

    @Override
    public void queryFirstPage() {
        super.queryFirstPage();
    }

    /**
     * Returns false and does nothing while a request is running, true once a new one is sent.
     * refresh wins over isMore, so FeedPresenter.onCreate's call with (true, true) yields load
     * type 2, (false, true) yields 1 and (false, false) yields 0.
     */
    public boolean query(boolean refresh, boolean isMore) {
        if (!isRequesting) {
            // load type: 0 = initial, 1 = more, 2 = refresh
            int requestType = 0;
            if (refresh) {
                requestType = 2;
            } else if (isMore) {
                requestType = 1;
            }
            // Set here so a second call made while this request is running returns false.
            isRequesting = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("load_type", String.valueOf(requestType));
            params.put("channel_id", mCategoryId);
            EdReportEntity edEntity = new EdReportEntity();
            // Location is read through the application context and only lat and lon are copied
            // into the entity that Gson turns into the "ed" parameter.
            LocationInfo locations = LocationUtil.getLocationInfo(BaseApp.get());
            edEntity.setLat(locations.getLocation().getLat());
            edEntity.setLon(locations.getLocation().getLng());
            params.put("ed", new Gson().toJson(edEntity));
            // requestType is reassigned above, so the anonymous callback needs this effectively
            // final copy.
            final int finalRequestType = requestType;
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_FEED), params, new YLCallBack<MediaList>() {
                @Override public void onSuccess(MediaList entity) {
                    isRequesting = false;
                    // A null entity, a null data list and an empty list are all treated as
                    // failure.
                    if (entity != null && entity.getData() != null && entity.getData().size() > 0 ) {
                        sendSuccess(entity, finalRequestType);
                    } else {
                        sendFail();
                    }
                }
                @Override public void onError(int errorCode, String message, String detail) {
                    isRequesting = false;
                    sendFail();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void queryNextPage() {
        super.queryNextPage();
    }

    /**
     * Fewer than 3 items passes false as the second argument of setRequestResult, 3 or more passes
     * true; 2 items gives false, 10 gives true. The load type rides in ExtraInfo so the presenter
     * can tell initial, more and refresh results apart.
     */
    private void sendSuccess(MediaList entity, int requestType) {
        if (entity.getData().size() < 3) {
            setRequestResult(entity.getData(), false);
        } else {
            setRequestResult(entity.getData(), true);
        }
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setExtraData(requestType);
        sendPageData(extraInfo);
    }

    /**
     * Hands null data with true and attaches no ExtraInfo; FeedPresenter shows the no-network
     * error when the extra info or its data is missing.
     */
    private void sendFail() {
        setRequestResult(null, true);
        sendPageData();
    }

    /**
     * Does nothing for a logged-out user. The item's current isLike value goes out as is_del with
     * the user hash; both callbacks are empty, so the reply is ignored and no local state changes
     * here.
     */
    public void likeVideo(MediaInfo mediaInfo) {
        if (YLUser.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("id", mediaInfo.getVideo_id());
            params.put("is_del", mediaInfo.getIsLike() + "");
            params.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.LIKE_UGC_VIDEO), params, new YLCallBack<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity entity) {

                }

                @Override
                public void onError(int errorCode, String message, String detail) {

                }
            });

        }
    }
}
