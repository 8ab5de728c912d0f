package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.apputils.Config.SERVER_URLS;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.detail.DetailAdSdkConfigResult;
import com.renrimex.blockchain.model.bean.video.DetailRelativesResult;
import com.renrimex.blockchain.model.bean.video.VideoBean;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.http.callback.ACallback;

import static com.renrimex.common.arch.http.HttpRequestManager.GET;

/**
 * Detail page requests: a video, its related items and the ad config of detail pages.
 */
public class DetailDataRemoteSource {

    /**
     * The video with id videoId; a success without the video is a failure.
     */
    public void getVideoDetail(String videoId, final GeneralCallback<VideoBean> callback) {
        GET(SERVER_URLS.FEEDS_VIDEO_DETAIL.suffix).baseUrl(SERVER_URLS.FEEDS_VIDEO_DETAIL.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("videoId", videoId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<VideoBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<VideoBean> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<VideoBean> result) {
                        Results.deliverRequiredData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Which ad SDK fills the ad places of detail pages.
     */
    public void getDetailSdkAdConfig(final GeneralCallback<DetailAdSdkConfigResult> callback) {
        GET(SERVER_URLS.FEEDS_DETAIL_AD_SDK_CONFIG.suffix).baseUrl(SERVER_URLS.FEEDS_DETAIL_AD_SDK_CONFIG.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<DetailAdSdkConfigResult>() {
                    @Override
                    public void onPreSuccess(DetailAdSdkConfigResult result) {
                    }

                    @Override
                    public void onSuccess(DetailAdSdkConfigResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The items related to the news or video newsId.
     */
    public void getVideoRelative(String newsId, final GeneralCallback<DetailRelativesResult> callback) {
        GET(SERVER_URLS.FEEDS_VIDEO_RELATIVE.suffix).baseUrl(SERVER_URLS.FEEDS_VIDEO_RELATIVE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("newsId", newsId)
                .setHttpCache(false)
                .request(new ACallback<DetailRelativesResult>() {
                    @Override
                    public void onPreSuccess(DetailRelativesResult result) {
                    }

                    @Override
                    public void onSuccess(DetailRelativesResult result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }
}
