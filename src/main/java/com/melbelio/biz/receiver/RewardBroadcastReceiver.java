package com.melbelio.biz.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.ixvoro.ad.RequestType;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.multiapps.AdConfigManager;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.usercenter.UserCenterViewModel;

/**
 * Rewards that are earned by watching a reward video. Registered by the main screen (an
 * {@link SDKAdLoader.Holder}): one of the ACTION_ broadcasts plays a reward video, and when that
 * video has been watched to the end ({@link SDKAdLoader#REWARD_VIDEO_PLAY_COMPLETE} with this
 * receiver's request id) the reward is claimed from the server and the user's wallet refreshed.
 */
public class RewardBroadcastReceiver extends BroadcastReceiver {

    /** Watch a video to double today's sign-in coins. */
    public static final String ACTION_SIGN_IN_PLAY = "com.melbelio.action.SIGN_IN_PLAY";
    /** Watch a video for the timed red packet. */
    public static final String ACTION_TIME_RED_PACK = "com.melbelio.action.TIME_RED_PACK";
    /** Watch a video for the new user's sign-in reward. */
    public static final String ACTION_NEW_SIGN_IN_PLAY = "com.melbelio.action.NEW_SIGN_IN_PLAY";

    private static final String EXTRA_REQUEST_ID = "EXTERNAL_REQRUST_ID";

    /** Request id of the video being watched, null when none is pending. */
    private String pendingRequestId;
    /** The CoinResult type claimed once the pending video is watched. */
    private int pendingRewardType;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_SIGN_IN_PLAY.equals(action)) {
            playRewardVideo(context, CoinResult.TYPE_COIN_DOUBLE);
        } else if (ACTION_NEW_SIGN_IN_PLAY.equals(action)) {
            playRewardVideo(context, CoinResult.TYPE_SIGN_IN);
        } else if (ACTION_TIME_RED_PACK.equals(action)) {
            // The timed packet itself is claimed already: its video pays the reward-video bonus.
            playRewardVideo(context, CoinResult.TYPE_REWARD_VIDEO);
        } else if (SDKAdLoader.REWARD_VIDEO_PLAY_COMPLETE.equals(action)) {
            String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
            if (pendingRequestId != null && pendingRequestId.equals(requestId)) {
                pendingRequestId = null;
                claimReward(pendingRewardType);
            }
        }
    }

    private void playRewardVideo(Context context, int rewardType) {
        if (!(context instanceof Activity) || !(context instanceof SDKAdLoader.Holder)) {
            return;
        }
        SDKAdLoader loader = ((SDKAdLoader.Holder) context).getSDKAdLoader();
        if (loader == null) {
            return;
        }
        String positionId = AdConfigManager.getBoringConfig().getAdPostionId(RequestType.REWARD_VIDEO);
        String token = AdConfigManager.getBoringConfig().getAdPostionToken(RequestType.REWARD_VIDEO);
        pendingRewardType = rewardType;
        pendingRequestId = "reward_" + rewardType + "_" + System.currentTimeMillis();
        loader.loadRewardVideoAndPlay((Activity) context, positionId, token, pendingRequestId);
    }

    private void claimReward(int rewardType) {
        UserCenterRepository.getsInstance().requestTimeRedPack(rewardType, new GeneralCallback<CoinResult>() {
            @Override
            public void onSuccess(CoinResult result) {
                if (result != null && result.getCoin() > 0) {
                    String unit = TextUtils.isEmpty(result.getCoinUnit()) ? "金币" : result.getCoinUnit();
                    ToastManager.toast(MyApplication.getInstance(), "恭喜获得" + result.getCoin() + unit);
                }
                UserCenterViewModel.getInstance(MyApplication.getInstance()).refreshUserWalletInfo();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastManager.toast(MyApplication.getInstance(), errorMsg);
                }
            }
        });
    }
}
