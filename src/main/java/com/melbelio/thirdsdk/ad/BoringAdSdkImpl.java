/*
 * Loads reward-video and web-banner ads through AdDataRepository and, for reward video, keeps the
 * latest result so it can be played later. loadSdkAd picks a position id and token from
 * AdConfigManager, lets non-empty request extras override them and, for reward video only, lets
 * Config.publishId override both. A reward-video success stores the first AdData and reports a
 * FakeAdSdkData to the wrapper. playRewardVideo then opens RewardVideoActivity with the stored ad.
 * isRewardVideoComplete compares that activity's static completion data with the played ad, so
 * calls must run load, play, then check, and clearRewardVideo resets all three ad references.
 */
package com.melbelio.thirdsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.AdDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;
import com.melbelio.ActivityRouter;
import com.melbelio.multiapps.AdConfigManager;
import com.melbelio.video.RewardVideoActivity;

import java.util.List;

/**
 * boring ad sdk implement
 */
public class BoringAdSdkImpl {

    private static String defaultPublishToken = "YOUR_BORING_AD_TOKEN_A";

    public static final String REWARD_VIDEO_TEST_POSITION_ID = "001050000002"; // 测试激励视频id

    private String pendingAdId = "";
    private StatsParams statsParams;


    private AdData rewardVideoAd;  // 激励视频广告
    private AdDataResult<List<AdData>> rewardVideoResult;
    // 当前正在播放的激励视频广告
    private AdData playedRewardVideoAd;

    private String externalRequestId = "";

    /**
     * Both arguments are ignored, and no state is set up here.
     */
    public BoringAdSdkImpl(Context context, SDKAdLoader adLoader) {

    }

    /**
     * Returns 0 for every position and request type.
     */
    public int getParentViewHeight(int position, RequestType requestType) {
        return 0;
    }

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    public void loadSdkAd(SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
        if (requestWrapper.requestType == RequestType.REWARD_VIDEO
                || requestWrapper.requestType == RequestType.POP_REWARD_VIDEO_UNLOCK
                || requestWrapper.requestType == RequestType.POP_REWARD_VIDEO_BACKGROUND
                || requestWrapper.requestType == RequestType.POP_REWARD_VIDEO_FORGROUND
                ) {
            // Records the adId of the newest reward request; each callback compares this field
            // with its own captured copy so that only the newest response is applied.
            pendingAdId = requestWrapper.adId;

            // All four reward request types are looked up under the REWARD_VIDEO config, and the
            // stored ad is tagged REWARD_VIDEO.
            RequestType requestType = RequestType.REWARD_VIDEO;
            String adPositionId = AdConfigManager.getBoringConfig().getAdPostionId(requestType);
            String positionId;

            // The config id is checked before the extras are read, so an empty id or "test123" in
            // any letter case ends the request even when the extras carry a position id, and the
            // wrapper gets neither onAdLoaded nor onNoAd.
            if ("test123".equalsIgnoreCase(adPositionId) || TextUtils.isEmpty(adPositionId)) {
                return;
            } else {
                positionId = adPositionId;
            }

            if (requestWrapper.sdkAdRequetExtras != null && !TextUtils.isEmpty(requestWrapper.sdkAdRequetExtras.adPositionId)) {
                positionId = requestWrapper.sdkAdRequetExtras.adPositionId;
            }

            // The publishId checks run last, so they override both config and extras; for example
            // config "X" with extras "Y" gives "Y", but publishId "1248" replaces it with the
            // fixed id.
            if ("1248".equals(Config.publishId)) {
                positionId = "001050000002";
            }
            if ("1249".equals(Config.publishId)) {
                positionId = "001050000003";
            }

            final String pendingId = pendingAdId;
            // The token is resolved in the same order as the position id, but the config token has
            // no empty check.
            String publishToken = AdConfigManager.getBoringConfig().getAdPostionToken(requestType);

            if (requestWrapper.sdkAdRequetExtras != null && !TextUtils.isEmpty(requestWrapper.sdkAdRequetExtras.token)) {
                publishToken = requestWrapper.sdkAdRequetExtras.token;
            }
            if ("1248".equals(Config.publishId)) {
                publishToken = defaultPublishToken;
            }
            if ("1249".equals(Config.publishId)) {
                publishToken = "YOUR_BORING_AD_TOKEN_B";
            }
            AdDataRepository.getInstance().requestBoringAd(positionId, publishToken, null, new GeneralCallback<AdDataResult<List<AdData>>>() {
                @Override
                public void onSuccess(AdDataResult<List<AdData>> data) {
                    // Example: if requests "a" and then "b" are sent before "a" answers,
                    // pendingAdId is "b" while this callback holds "a", so the result for "a" is
                    // dropped and that wrapper gets no callback.
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        // 只处理最近一次请求的结果
                        if (TextUtils.equals(pendingAdId, pendingId)) {

                            rewardVideoResult = data;
                            // Only the first ad is used; the full list stays reachable through
                            // getRewardVideoBoringResult.
                            rewardVideoAd = data.getData().get(0);
                            // Saved for playRewardVideo to pass on; it is empty when the request
                            // has no extras.
                            externalRequestId = requestWrapper.sdkAdRequetExtras != null
                                    ? requestWrapper.sdkAdRequetExtras.externalRequestId : "";
                            rewardVideoAd.adPositionType = RequestType.REWARD_VIDEO.value();
                            // The wrapper receives a placeholder whose getters return null; the
                            // real ad is read through getRewardVideoData.
                            requestWrapper.onAdLoaded(new FakeAdSdkData(requestWrapper));
                        }
                    } else {
                        // The empty-result branch clears the current ad only for the newest
                        // request.
                        if (TextUtils.equals(pendingAdId, pendingId)) {
                            rewardVideoAd = null;
                        }
                        // onNoAd runs even for an outdated request; only the clearing above
                        // depends on the pending check.
                        requestWrapper.onNoAd(requestWrapper, "empty data");
                    }
                }

                @Override
                public void onFail(int code, String error) {
                    // Failures are forwarded without the pending check and leave rewardVideoAd
                    // unchanged.
                    requestWrapper.onNoAd(requestWrapper, error);
                }
            });


        } else if (requestWrapper.requestType == RequestType.WEB_BANNER) {
            RequestType requestType = RequestType.WEB_BANNER;
            // Unlike reward video, there is no empty or "test123" check and no publishId override,
            // and nothing is stored on this instance.
            String adPositionId = AdConfigManager.getBoringConfig().getAdPostionId(requestType);
            if (requestWrapper.sdkAdRequetExtras != null && !TextUtils.isEmpty(requestWrapper.sdkAdRequetExtras.adPositionId)) {
                adPositionId = requestWrapper.sdkAdRequetExtras.adPositionId;
            }
            String publishToken = AdConfigManager.getBoringConfig().getAdPostionToken(requestType);
            if (requestWrapper.sdkAdRequetExtras != null && !TextUtils.isEmpty(requestWrapper.sdkAdRequetExtras.token)) {
                publishToken = requestWrapper.sdkAdRequetExtras.token;
            }
            AdDataRepository.getInstance().requestBoringAd(adPositionId, publishToken, null, new GeneralCallback<AdDataResult<List<AdData>>>() {
                @Override
                public void onSuccess(AdDataResult<List<AdData>> data) {
                    if (data != null && data.getData() != null && data.getData().size() > 0) {
                        requestWrapper.onAdLoaded(new BoringAdData(data.getData().get(0), requestWrapper, ResponseAdType.BANNER));
                    } else {
                        // An empty result goes through onFail with code 999, so the wrapper gets
                        // onNoAd with "no ad".
                        onFail(999, "no ad");
                    }
                }

                @Override
                public void onFail(int code, String error) {
                    requestWrapper.onNoAd(requestWrapper, error);
                }
            });


        }

    }

    //播放激励视频
    public void playRewardVideo(Activity context) {
        // Does nothing if no ad has loaded or if clearRewardVideo has run.
        if (rewardVideoAd != null) {
            ActivityRouter.openRewardVideoActivity(context, rewardVideoAd, statsParams, externalRequestId);
            // Kept separately because a later load can replace rewardVideoAd while this video is
            // still the one being checked.
            playedRewardVideoAd = rewardVideoAd;
        }
    }

    //激励视频是否播放完成
    public boolean isRewardVideoComplete() {
        // True only when both ids are non-empty and equal; for example, played id "a" and
        // completion id "a" give true, while an empty completion id gives false.
        return playedRewardVideoAd != null && RewardVideoActivity.sVideoCompleteData != null && !TextUtils.isEmpty(RewardVideoActivity.sVideoCompleteData.getAdId()) && TextUtils.equals(RewardVideoActivity.sVideoCompleteData.getAdId(), playedRewardVideoAd.getAdId());
    }

    //清除激励视频相关对象
    public void clearRewardVideo() {
        // After this, playRewardVideo does nothing and isRewardVideoComplete returns false until a
        // new ad loads and plays.
        rewardVideoAd = null;
        rewardVideoResult = null;
        playedRewardVideoAd = null;
    }

    //得到激励视频数据
    public AdData getRewardVideoData() {
        return rewardVideoAd;
    }

    //得到激励视频结果
    public AdDataResult<List<AdData>> getRewardVideoBoringResult() {
        return rewardVideoResult;
    }

}
