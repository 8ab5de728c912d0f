/*
 * Declares the user-center calls: login and account binding, profile updates, feed and forum
 * channel setup, coins and rewards, sign-in, push reporting, splash, upgrade checks and config
 * loading. Most methods are void and report through a GeneralCallback, and the head-icon upload
 * uses a GeneralUploadCallback. A few return a value directly: the login check, the stored login
 * info, the channel lists, the channel config, the user-center icon and function lists, and the
 * bottom-tab badge text. Some void methods take no callback at all, so callers get nothing back
 * from them.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.bbs.BbsChannelResult;
import com.renrimex.blockchain.model.bean.bbs.VoiceInfo;
import com.renrimex.blockchain.model.bean.exit.ExitResult;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;
import com.renrimex.blockchain.model.bean.lockscreen.LockScreenMaterial;
import com.renrimex.blockchain.model.bean.mall.TbLoginUserInfo;
import com.renrimex.blockchain.model.bean.splash.SplashIpConfigResult;
import com.renrimex.blockchain.model.bean.splash.SplashServerResult;
import com.renrimex.blockchain.model.bean.upgrade.UpgradeData;
import com.renrimex.blockchain.model.bean.usercenter.AddWaterData;
import com.renrimex.blockchain.model.bean.usercenter.CoinInfo;
import com.renrimex.blockchain.model.bean.usercenter.CoinRatioData;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.bean.usercenter.CommonDialogDate;
import com.renrimex.blockchain.model.bean.usercenter.FollowMasterData;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.GoldCoinInfoResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.bean.usercenter.MiniCode;
import com.renrimex.blockchain.model.bean.usercenter.NewUserState;
import com.renrimex.blockchain.model.bean.usercenter.PushDialogBean;
import com.renrimex.blockchain.model.bean.usercenter.ShareInComeData;
import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.blockchain.model.bean.usercenter.SignInState;
import com.renrimex.blockchain.model.bean.usercenter.UserCenterFunctionBean;
import com.renrimex.blockchain.model.bean.usercenter.UserInfoUpdateBean;
import com.renrimex.blockchain.model.bean.usercenter.UserInventInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserLevelInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserLevelUpgrade;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.model.bean.usercenter.UserWithdrawInfo;
import com.renrimex.blockchain.model.bean.usercenter.ValidateLoginResult;
import com.renrimex.blockchain.model.bean.usercenter.WeixinAccessResult;
import com.renrimex.blockchain.model.bean.usercenter.WeixinUserInfo;
import com.renrimex.blockchain.model.bean.usertask.UserGuide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields declared in an interface are implicitly public static final, so the push channel names
 * below are compile-time constants.
 */
public interface UserCenterDataSource {

    /**
     * These names keep the CAHNNEL spelling, and code must use them exactly. uploadPushChannelInfo
     * takes its channel as a plain String, so the compiler does not limit it to these values.
     */
    String PUSH_CAHNNEL_GETUI = "getui";
    String PUSH_CAHNNEL_HUAWEI = "huawei";
    String PUSH_CAHNNEL_XIAOMI = "xiaomi";
    String PUSH_CAHNNEL_OPPO = "oppo";
    String PUSH_CAHNNEL_VIVO = "vivo";
    String PUSH_CAHNNEL_XINGE = "xinge";

    void uploadUserInfo();

    /**
     * Answers synchronously, as does getUserLoginInfo, with no callback involved.
     */
    boolean hasUserLogin();

    UserLoginInfo getUserLoginInfo();

    /**
     * Takes no guid argument, and the refreshed UserLoginInfo arrives through the callback.
     */
    void updateUserInfoByGuid(GeneralCallback<UserLoginInfo> callback);

    /**
     * The only method here using GeneralUploadCallback; the result type is a String.
     */
    void uploadUserHeadIcon(String filePath, GeneralUploadCallback<String> callback);

    void updateUserLoginInfo(UserInfoUpdateBean updateBean, GeneralCallback<GeneralServerResult> callback);

    void logout(GeneralCallback<GeneralServerResult> callback);

    /**
     * Both channel lists are returned directly, not through a callback.
     */
    List<FeedsChannel> getMyCurrentChannels();

    List<FeedsChannel> getUnSelectedChannels();

    AppConfigResult getCurrentFeedsChannelConfig();

    void deleteMyCurrentChannel(FeedsChannel feedsChannel);

    /**
     * Takes an int position, while deleteMyCurrentChannel takes the FeedsChannel itself.
     */
    void selectChannelToMyCurrent(int position);
    /**
     * Sends a whole channel list in one call, and the reply comes back as a String.
     */
    void batchUpdateOrderByChannelId(List<FeedsChannel> channels,GeneralCallback<String> generalCallback);

     /**
      * tbNickName, tbOpenId and tbToken come from the Taobao login session.
      */
     void bindTbId(String tbNickName, String tbOpenId, String tbToken, final GeneralCallback<TbLoginUserInfo> callback);

    /**
     * 淘宝直接登录获取用户信息
     */
    void directLogin(HashMap<String,Object> params, GeneralCallback<TbLoginUserInfo> callback);

    /**
     * phone, picValidateCode and isRetry share their shape with validatePicCode, which also takes
     * a phone, a code and a retry flag.
     */
    void getSmsValidateCode(String phone,String picValidateCode, boolean isRetry, GeneralCallback<GetSmsValidateCodeResult> generalCallback);

    void validatePicCode(String phone, String vCode, boolean isRetry, GeneralCallback<GeneralServerResult> callback);

    /**
     * sessionId is the third String after phone and smsCode. requestTouristBindPhone takes the
     * same three, with guid in front.
     */
    void requestLoginBySmsCode(String phone, String smsCode, String sessionId, GeneralCallback<LoginResult> generalCallback);

    /**
     * token and verifyId are both Strings, and only their order separates them.
     */
    void requestLoginByLocalPhone(String token,String verifyId,GeneralCallback<LoginResult> generalCallback);

    void loadServerFeedsChannelConfig(GeneralCallback<FeedsChannelConfigResult> callback);

    /**
     * 事件上报用户渠道信息
     *
     * @param channel 推送渠道
     */
    void uploadPushChannelInfo(String deviceId, String token, String channel);

    void loadServerBbsChannelConfig(GeneralCallback<BbsChannelResult> callback);

    void requestTouristLogin(String phone, GeneralCallback<LoginResult> callback);

    void requestTouristBindPhone(String guid, String phone, String smsCode, String sessionId, GeneralCallback<LoginResult> callback);

    void requestTimeRedPack(int type, GeneralCallback<CoinResult> callback);

    void getWeixinAccessToken(String code, GeneralCallback<WeixinAccessResult> callback);

    /**
     * Takes access_token and openid as separate Strings.
     */
    void getWeixinUserInfo(String access_token, String openid, GeneralCallback<WeixinUserInfo> callback);

    void checkSignInStatus(GeneralCallback<SignInState> callback);

    /**
     * The callback gets SignInBox wrapped in ResponseResult, while signInNew delivers a CoinResult
     * directly.
     */
    void signIn(GeneralCallback<ResponseResult<SignInBox>> callback);

    /**
     * userId is a long here; the request sends it as text.
     */
    void addWater(long userId, GeneralCallback<AddWaterData> callback);

    void refreshInventCoin(GeneralCallback<UserInventInfo> callback);

    void requestLockScreenMaterial(GeneralCallback<List<LockScreenMaterial>> generalCallback);

    void requestCommonDialogData(GeneralCallback<CommonDialogDate> generalCallback);

    void generateMiniCode(String scene, String page, GeneralCallback<MiniCode> generalCallback);

    List<UserCenterFunctionBean> getUserCenterIcons();

    List<UserCenterFunctionBean> getUserCenterFunctions();

    void requestFollowMasterCode(String masterCode, GeneralCallback<FollowMasterData> generalCallback);

    void checkUpgrade(GeneralCallback<UpgradeData> callback);

    void refreshUserWalletInfo(GeneralCallback<UserWalletInfoResult> generalCallback);

    /**
     * Badge text is keyed by labelName, and dissmissBottomTabBageText takes the same key.
     */
    String getBottomTabBageText(String labelName);

    void dissmissBottomTabBageText(String labelName);

    void requestShareInCome(GeneralCallback<String> generalCallback);

    void shareInCome(GeneralCallback<ShareInComeData> appShareCallback);

    /**
     * The app info goes as one String, and the reply is also a String.
     */
    void reportAppInfos(String appInfos, GeneralCallback<String> callback);

    void reportContactInfos(String contactInfo, GeneralCallback<String> callback);

    void presetComment(GeneralCallback<ArrayList<VoiceInfo>> generalCallback);

    void requestExitData(GeneralCallback<ExitResult> generalCallback);

    void checkUserLevelUpgrade(GeneralCallback<UserLevelInfo> generalCallback);

    void userLevelUpgrade(int level, GeneralCallback<UserLevelUpgrade> generalCallback);

    void validateUserLoginState(GeneralCallback<ValidateLoginResult> generalCallback);

    /**
     * Keyed by messageId, while updateCoinInfo uses adChargeId plus a double operateAmount.
     * updateCoinForLightningClean uses adChargeId with no amount. All three take extraTrackData
     * and yield GoldCoinInfoResult.
     */
    void updateCoinInfoByGeneral(CoinInfo.CoinComeType comeType, String messageId, Map<String, String> extraTrackData, GeneralCallback<GoldCoinInfoResult> callback);

    void updateCoinInfo(CoinInfo.CoinComeType type, String adChargeId, double operateAmount, Map<String, String> extraTrackData, GeneralCallback<GoldCoinInfoResult> callback);

    void requestUserWithdrawalList(GeneralCallback<List<UserWithdrawInfo>> generalCallback);

    void requestUserTaskList(String positionType, GeneralCallback<List<UserGuide>> generalCallback);

    void isNewUser(GeneralCallback<ResponseResult<NewUserState>> callback);

    void newUserFirstCheckIn(GeneralCallback<Boolean> generalCallback);

    void receiveNewUserTaskReward(String token, GeneralCallback<GeneralServerResult> generalCallback);

    /**
     * comeType is a plain int here, not the CoinInfo.CoinComeType enum the coin update calls use.
     */
    void calculateCoinLimit(int comeType, int coin, GeneralCallback<CoinRatioData> callback);

    void loadOnlineMainTabConfig(GeneralCallback<AppConfigResult> callback);

    void updateCoinForLightningClean(CoinInfo.CoinComeType type, String adChargeId, Map<String, String> extraTrackData, GeneralCallback<GoldCoinInfoResult> callback);

    /**
     * pushId is a String and type an int; pushStateReport takes its type as a String instead.
     */
    void pushDialogState(String pushId, int type, GeneralCallback<PushDialogBean> generalCallback);

    /**
     * requestSplash and requestSplashIp are separate calls with different result types.
     */
    void requestSplash(GeneralCallback<SplashServerResult> generalCallback);
    void requestSplashIp(GeneralCallback<SplashIpConfigResult> generalCallback);

    void signInNew(GeneralCallback<CoinResult> generalCallback);

    /**
     * The callback uses a raw ResponseResult, so the signature fixes no payload type.
     */
    void pushStateReport(String pushId, String pushType, GeneralCallback<ResponseResult> generalCallback);
}
