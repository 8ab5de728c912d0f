package com.renrimex.blockchain.model.source;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.draralio.sdk.data.user.YLUser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.bbs.BbsChannel;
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
import com.renrimex.blockchain.model.bean.usercenter.DeviceInfo;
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
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.blockchain.model.source.remote.UserCenterRemoteSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user centre: holds what is kept on the device (the logged-in user, the main screen config,
 * the feed and community channels, dismissed tab badges) and sends everything else to the
 * remote source. Answers that change what is kept (a login, a new config) are kept before the
 * caller's callback runs. Call it on the main thread.
 */
public class UserCenterRepository implements UserCenterDataSource {

    private static final String KEY_USER_LOGIN_INFO = "user_login_info";
    private static final String KEY_MAIN_TAB_CONFIG = "main_tab_config";
    private static final String KEY_FEEDS_CHANNEL_CONFIG = "feeds_channel_config";
    private static final String KEY_FEEDS_CHANNELS = "feeds_channels";
    private static final String KEY_BBS_CHANNEL_CONFIG = "bbs_channel_config";

    /**
     * Preferences file of the dismissed badges: tab code -> the badge text dismissed.
     */
    private static final String FILE_TAB_BADGES = "dismissed_tab_badges";

    private static final Gson GSON = new Gson();

    private static UserCenterRepository sInstance = new UserCenterRepository();

    private UserCenterRemoteSource remoteDataSource = new UserCenterRemoteSource();

    /** Loaded from local storage on first use; null while nobody is logged in. */
    private UserLoginInfo userLoginInfo;
    private boolean userLoaded;

    /** The main screen config in use, with the parts of it the bean leaves out. */
    private AppConfigResult mainTabConfig;
    private MainConfigExtras mainConfigExtras;

    private FeedsChannelConfigResult feedsChannelConfig;
    private FeedsChannelLists feedsChannels;

    private List<BbsChannel> bbsChannels;

    public static UserCenterRepository getsInstance() {
        return sInstance;
    }

    // ----- the logged-in user -----

    @Override
    public boolean hasUserLogin() {
        UserLoginInfo info = getUserLoginInfo();
        return info != null && !TextUtils.isEmpty(info.getGuid());
    }

    /**
     * The logged-in user, or an empty one (no guid) when nobody is logged in: the mine page and
     * the settings read the account of a logged-out user too.
     */
    @Override
    public UserLoginInfo getUserLoginInfo() {
        if (!userLoaded) {
            userLoginInfo = LocalObjectManager.get(KEY_USER_LOGIN_INFO, UserLoginInfo.class);
            userLoaded = true;
        }
        return userLoginInfo != null ? userLoginInfo : new UserLoginInfo();
    }

    /** Keeps the user, and hands it to the video SDK as its logged-in user. */
    private void saveUserLoginInfo(UserLoginInfo info) {
        userLoginInfo = info;
        userLoaded = true;
        LocalObjectManager.save(KEY_USER_LOGIN_INFO, info);
        YLUser.getInstance().setUser(info.getGuid(), info.getPhone());
    }

    /**
     * Forgets the logged-in user on this device (the server session is left as it is), and logs
     * the video SDK's user out.
     */
    public void clearUserInfo() {
        userLoginInfo = null;
        userLoaded = true;
        LocalObjectManager.clear(KEY_USER_LOGIN_INFO);
        YLUser.getInstance().logout();
    }

    /**
     * Facts of this device; the JS bridge fills in the ones read from the system.
     */
    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    /**
     * Keeps the user a login answer carries, if it carries one.
     */
    private GeneralCallback<LoginResult> keepingLogin(final GeneralCallback<LoginResult> callback) {
        return new GeneralCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult data) {
                if (data.getUser_info() != null) {
                    saveUserLoginInfo(data.getUser_info());
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        };
    }

    /**
     * Keeps the user of a Taobao login or binding, reading the fields the two beans share.
     */
    private GeneralCallback<TbLoginUserInfo> keepingTaobaoLogin(final GeneralCallback<TbLoginUserInfo> callback) {
        return new GeneralCallback<TbLoginUserInfo>() {
            @Override
            public void onSuccess(TbLoginUserInfo data) {
                saveUserLoginInfo(GSON.fromJson(GSON.toJsonTree(data), UserLoginInfo.class));
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        };
    }

    @Override
    public void uploadUserInfo() {
        remoteDataSource.uploadUserInfo();
    }

    /**
     * Replaces the kept user with the server's copy. The token is kept when the copy has none.
     */
    @Override
    public void updateUserInfoByGuid(final GeneralCallback<UserLoginInfo> callback) {
        remoteDataSource.updateUserInfoByGuid(new GeneralCallback<UserLoginInfo>() {
            @Override
            public void onSuccess(UserLoginInfo data) {
                UserLoginInfo old = getUserLoginInfo();
                if (TextUtils.isEmpty(data.getToken()) && old != null) {
                    data.setToken(old.getToken());
                }
                saveUserLoginInfo(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * After the upload the kept user's avatar is the stored image's URL.
     */
    @Override
    public void uploadUserHeadIcon(String filePath, final GeneralUploadCallback<String> callback) {
        remoteDataSource.uploadUserHeadIcon(filePath, new GeneralUploadCallback<String>() {
            @Override
            public void onProgress(long uploaded, long total) {
                if (callback != null) {
                    callback.onProgress(uploaded, total);
                }
            }

            @Override
            public void onSuccess(String avatarUrl) {
                UserLoginInfo info = getUserLoginInfo();
                if (info != null) {
                    info.setAvatarUrl(avatarUrl);
                    saveUserLoginInfo(info);
                }
                if (callback != null) {
                    callback.onSuccess(avatarUrl);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * After the server took them, the fields set in updateBean replace the kept user's.
     */
    @Override
    public void updateUserLoginInfo(final UserInfoUpdateBean updateBean, final GeneralCallback<GeneralServerResult> callback) {
        remoteDataSource.updateUserLoginInfo(updateBean, new GeneralCallback<GeneralServerResult>() {
            @Override
            public void onSuccess(GeneralServerResult data) {
                UserLoginInfo info = getUserLoginInfo();
                if (info != null) {
                    JsonObject merged = GSON.toJsonTree(info).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(updateBean).getAsJsonObject().entrySet()) {
                        merged.add(field.getKey(), field.getValue());
                    }
                    saveUserLoginInfo(GSON.fromJson(merged, UserLoginInfo.class));
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Once the server ended the session, the kept user is forgotten.
     */
    @Override
    public void logout(final GeneralCallback<GeneralServerResult> callback) {
        remoteDataSource.logout(new GeneralCallback<GeneralServerResult>() {
            @Override
            public void onSuccess(GeneralServerResult data) {
                clearUserInfo();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Binds a Taobao account (nickname, open id, access token of the Taobao session) to the
     * logged-in user.
     */
    @Override
    public void bindTbId(String tbNickName, String tbOpenId, String tbToken, GeneralCallback<TbLoginUserInfo> callback) {
        remoteDataSource.bindTbId(tbNickName, tbOpenId, tbToken, keepingTaobaoLogin(callback));
    }

    @Override
    public void directLogin(HashMap<String, Object> params, GeneralCallback<TbLoginUserInfo> callback) {
        remoteDataSource.directLogin(params, keepingTaobaoLogin(callback));
    }

    /**
     * Callers pass the phone number, the picture code typed (or "") and whether the user asked
     * again.
     */
    @Override
    public void getSmsValidateCode(String phone, String picValidateCode, boolean isRetry, GeneralCallback<GetSmsValidateCodeResult> generalCallback) {
        remoteDataSource.getSmsValidateCode(phone, picValidateCode, isRetry, generalCallback);
    }

    @Override
    public void validatePicCode(String phone, String vCode, boolean isRetry, GeneralCallback<GeneralServerResult> callback) {
        remoteDataSource.validatePicCode(phone, vCode, isRetry, callback);
    }

    /**
     * Callers pass the phone number, the SMS code and the session id of the SMS code answer.
     */
    @Override
    public void requestLoginBySmsCode(String phone, String smsCode, String sessionId, GeneralCallback<LoginResult> generalCallback) {
        remoteDataSource.requestLoginBySmsCode(phone, smsCode, sessionId, keepingLogin(generalCallback));
    }

    /**
     * Callers pass the token and the verification id of the operator's one-key login.
     */
    @Override
    public void requestLoginByLocalPhone(String token, String verifyId, GeneralCallback<LoginResult> generalCallback) {
        remoteDataSource.requestLoginByLocalPhone(token, verifyId, keepingLogin(generalCallback));
    }

    /**
     * Callers pass the line number of the SIM ("" when unknown); the account is tied to this
     * device's id.
     */
    @Override
    public void requestTouristLogin(String phone, GeneralCallback<LoginResult> callback) {
        remoteDataSource.requestTouristLogin(phone, keepingLogin(callback));
    }

    /**
     * Callers pass the tourist's guid, the phone number, the SMS code and the session id.
     */
    @Override
    public void requestTouristBindPhone(String guid, String phone, String smsCode, String sessionId, GeneralCallback<LoginResult> callback) {
        remoteDataSource.requestTouristBindPhone(guid, phone, smsCode, sessionId, keepingLogin(callback));
    }

    @Override
    public void validateUserLoginState(GeneralCallback<ValidateLoginResult> generalCallback) {
        remoteDataSource.validateUserLoginState(generalCallback);
    }

    /**
     * Callers pass "" (this device), the push registration token and the push vendor.
     */
    @Override
    public void uploadPushChannelInfo(String deviceId, String token, String channel) {
        remoteDataSource.uploadPushChannelInfo(deviceId, token, channel);
    }

    // ----- the main screen config -----

    /**
     * The main screen config in use: the last one loaded from the server, or the built-in one
     * (marked local default) until then. Never null.
     */
    @Override
    public AppConfigResult getCurrentFeedsChannelConfig() {
        if (mainTabConfig == null) {
            String text = LocalObjectManager.get(KEY_MAIN_TAB_CONFIG, String.class);
            if (text == null || !applyMainTabConfig(text)) {
                mainTabConfig = defaultMainTabConfig();
                mainConfigExtras = new MainConfigExtras();
            }
        }
        return mainTabConfig;
    }

    /**
     * The built-in config: the mall home tab ("13") alone, with the account shown. One tab only,
     * because MainActivityViewModel rebuilds its tabs from the server's config only while at most
     * one tab page exists.
     */
    private static AppConfigResult defaultMainTabConfig() {
        List<AppConfigResult.BottomTabItem> tabs = new ArrayList<>();
        tabs.add(tab("13", "首页"));
        AppConfigResult.Config config = new AppConfigResult.Config();
        config.setTab(tabs);
        config.setAccount(true);
        AppConfigResult result = new AppConfigResult();
        result.setConfig(config);
        result.setLocalDefaultConfig(true);
        return result;
    }

    private static AppConfigResult.BottomTabItem tab(String code, String name) {
        AppConfigResult.BottomTabItem item = new AppConfigResult.BottomTabItem();
        item.setCode(code);
        item.setName(name);
        return item;
    }

    /**
     * Makes the config text the one in use; false when it is not a config with tabs.
     */
    private boolean applyMainTabConfig(String text) {
        try {
            AppConfigResult result = GSON.fromJson(text, AppConfigResult.class);
            if (result == null || result.getConfig() == null || result.getConfig().getTab() == null) {
                return false;
            }
            MainConfigExtras extras = GSON.fromJson(text, MainConfigExtras.class);
            mainTabConfig = result;
            mainConfigExtras = extras;
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * Loads the server's main screen config; an answer with a config is kept and used from now
     * on. An answer without one goes to onSuccess as it came, and is not kept.
     */
    @Override
    public void loadOnlineMainTabConfig(final GeneralCallback<AppConfigResult> callback) {
        remoteDataSource.loadOnlineMainTabConfig(new GeneralCallback<String>() {
            @Override
            public void onSuccess(String text) {
                AppConfigResult result;
                if (applyMainTabConfig(text)) {
                    LocalObjectManager.save(KEY_MAIN_TAB_CONFIG, text);
                    result = mainTabConfig;
                } else {
                    result = GSON.fromJson(text, AppConfigResult.class);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The function rows of the user centre, from the config's "usercenterFunctions".
     */
    @Override
    public List<UserCenterFunctionBean> getUserCenterFunctions() {
        getCurrentFeedsChannelConfig();
        MainConfigExtras.Config config = mainConfigExtras.config;
        return config != null && config.usercenterFunctions != null
                ? config.usercenterFunctions : new ArrayList<UserCenterFunctionBean>();
    }

    /**
     * The icon grid of the user centre, from the config's "usercenterIcons".
     */
    @Override
    public List<UserCenterFunctionBean> getUserCenterIcons() {
        getCurrentFeedsChannelConfig();
        MainConfigExtras.Config config = mainConfigExtras.config;
        return config != null && config.usercenterIcons != null
                ? config.usercenterIcons : new ArrayList<UserCenterFunctionBean>();
    }

    /**
     * The badge text the config gives the bottom tab with code labelName ("0" for a dot, a
     * number for a count), or "" when it gives none or the user dismissed that same text.
     */
    @Override
    public String getBottomTabBageText(String labelName) {
        String text = configuredBadgeText(labelName);
        if (TextUtils.isEmpty(text) || text.equals(getBadgePreferences().getString(labelName, null))) {
            return "";
        }
        return text;
    }

    /**
     * Hides the tab's current badge text; a different text the config gives later shows again.
     */
    @Override
    public void dissmissBottomTabBageText(String labelName) {
        String text = configuredBadgeText(labelName);
        if (!TextUtils.isEmpty(text)) {
            getBadgePreferences().edit().putString(labelName, text).apply();
        }
    }

    private String configuredBadgeText(String labelName) {
        getCurrentFeedsChannelConfig();
        MainConfigExtras.Config config = mainConfigExtras.config;
        if (config != null && config.tab != null) {
            for (MainConfigExtras.BadgeTab tab : config.tab) {
                if (TextUtils.equals(tab.code, labelName)) {
                    return tab.bageText;
                }
            }
        }
        return null;
    }

    private static SharedPreferences getBadgePreferences() {
        return DataSourceManager.getsApplication().getSharedPreferences(FILE_TAB_BADGES, Context.MODE_PRIVATE);
    }

    // ----- the news feed channels -----

    /**
     * The feed channel config: the last one loaded from the server, or an empty one marked local
     * default until then. Never null.
     */
    public FeedsChannelConfigResult getFeedsChannelConfig() {
        if (feedsChannelConfig == null) {
            String text = LocalObjectManager.get(KEY_FEEDS_CHANNEL_CONFIG, String.class);
            FeedsChannelConfigResult result = null;
            if (text != null) {
                try {
                    result = GSON.fromJson(text, FeedsChannelConfigResult.class);
                } catch (JsonParseException e) {
                    result = null;
                }
            }
            if (result == null) {
                result = new FeedsChannelConfigResult();
                result.setLocalDefaultConfig(true);
            }
            feedsChannelConfig = result;
        }
        return feedsChannelConfig;
    }

    /**
     * Loads the server's feed channel config and keeps it, with its channel lists
     * (data.myChannels, data.unselectedChannels), which replace the kept ones.
     */
    @Override
    public void loadServerFeedsChannelConfig(final GeneralCallback<FeedsChannelConfigResult> callback) {
        remoteDataSource.loadServerFeedsChannelConfig(new GeneralCallback<String>() {
            @Override
            public void onSuccess(String text) {
                FeedsChannelConfigResult result = GSON.fromJson(text, FeedsChannelConfigResult.class);
                ChannelConfigText channelText = GSON.fromJson(text, ChannelConfigText.class);
                feedsChannelConfig = result;
                LocalObjectManager.save(KEY_FEEDS_CHANNEL_CONFIG, text);
                feedsChannels = channelText.data != null ? channelText.data : new FeedsChannelLists();
                saveFeedsChannels();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    private FeedsChannelLists getFeedsChannels() {
        if (feedsChannels == null) {
            feedsChannels = LocalObjectManager.get(KEY_FEEDS_CHANNELS, FeedsChannelLists.class);
            if (feedsChannels == null) {
                feedsChannels = new FeedsChannelLists();
            }
        }
        return feedsChannels;
    }

    private void saveFeedsChannels() {
        LocalObjectManager.save(KEY_FEEDS_CHANNELS, feedsChannels);
    }

    /**
     * The user's channels in their order. The list is a copy; its channels are the kept ones,
     * to hand back to the other channel methods.
     */
    @Override
    public List<FeedsChannel> getMyCurrentChannels() {
        return new ArrayList<>(getFeedsChannels().myChannels);
    }

    /**
     * The channels the user has not picked. A copy, as in {@link #getMyCurrentChannels()}.
     */
    @Override
    public List<FeedsChannel> getUnSelectedChannels() {
        return new ArrayList<>(getFeedsChannels().unselectedChannels);
    }

    /**
     * Moves a channel of the user's to the end of the unpicked ones.
     */
    @Override
    public void deleteMyCurrentChannel(FeedsChannel feedsChannel) {
        FeedsChannelLists lists = getFeedsChannels();
        if (lists.myChannels.remove(feedsChannel)) {
            lists.unselectedChannels.add(feedsChannel);
            saveFeedsChannels();
        }
    }

    /**
     * Moves the unpicked channel at position to the end of the user's channels.
     */
    @Override
    public void selectChannelToMyCurrent(int position) {
        FeedsChannelLists lists = getFeedsChannels();
        lists.myChannels.add(lists.unselectedChannels.remove(position));
        saveFeedsChannels();
    }

    /**
     * Keeps channels as the user's channels in this order, and sends the order to the server.
     */
    @Override
    public void batchUpdateOrderByChannelId(List<FeedsChannel> channels, GeneralCallback<String> generalCallback) {
        FeedsChannelLists lists = getFeedsChannels();
        lists.myChannels = new ArrayList<>(channels);
        saveFeedsChannels();
        remoteDataSource.batchUpdateOrderByChannelId(channels, generalCallback);
    }

    // ----- the community channels -----

    /**
     * Loads the community channel config and keeps its channels (data).
     */
    @Override
    public void loadServerBbsChannelConfig(final GeneralCallback<BbsChannelResult> callback) {
        remoteDataSource.loadServerBbsChannelConfig(new GeneralCallback<String>() {
            @Override
            public void onSuccess(String text) {
                BbsChannelResult result = GSON.fromJson(text, BbsChannelResult.class);
                LocalObjectManager.save(KEY_BBS_CHANNEL_CONFIG, text);
                bbsChannels = null;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The community channels of the last config loaded; empty before one was loaded.
     */
    public List<BbsChannel> getBbsChannels() {
        if (bbsChannels == null) {
            String text = LocalObjectManager.get(KEY_BBS_CHANNEL_CONFIG, String.class);
            BbsChannelText channelText = null;
            if (text != null) {
                try {
                    channelText = GSON.fromJson(text, BbsChannelText.class);
                } catch (JsonParseException e) {
                    channelText = null;
                }
            }
            bbsChannels = channelText != null && channelText.data != null
                    ? channelText.data : new ArrayList<BbsChannel>();
        }
        return bbsChannels;
    }

    // ----- everything else goes to the server as it is -----

    @Override
    public void requestTimeRedPack(int type, GeneralCallback<CoinResult> callback) {
        remoteDataSource.requestTimeRedPack(type, callback);
    }

    /**
     * Callers pass the code of the WeChat login.
     */
    @Override
    public void getWeixinAccessToken(String code, GeneralCallback<WeixinAccessResult> callback) {
        remoteDataSource.getWeixinAccessToken(code, callback);
    }

    @Override
    public void getWeixinUserInfo(String access_token, String openid, GeneralCallback<WeixinUserInfo> callback) {
        remoteDataSource.getWeixinUserInfo(access_token, openid, callback);
    }

    @Override
    public void checkSignInStatus(GeneralCallback<SignInState> callback) {
        remoteDataSource.checkSignInStatus(callback);
    }

    @Override
    public void signIn(GeneralCallback<ResponseResult<SignInBox>> callback) {
        remoteDataSource.signIn(callback);
    }

    @Override
    public void signInNew(GeneralCallback<CoinResult> generalCallback) {
        remoteDataSource.signInNew(generalCallback);
    }

    @Override
    public void addWater(long userId, GeneralCallback<AddWaterData> callback) {
        remoteDataSource.addWater(userId, callback);
    }

    @Override
    public void refreshInventCoin(GeneralCallback<UserInventInfo> callback) {
        remoteDataSource.refreshInventCoin(callback);
    }

    @Override
    public void requestLockScreenMaterial(GeneralCallback<List<LockScreenMaterial>> generalCallback) {
        remoteDataSource.requestLockScreenMaterial(generalCallback);
    }

    @Override
    public void requestCommonDialogData(GeneralCallback<CommonDialogDate> generalCallback) {
        remoteDataSource.requestCommonDialogData(generalCallback);
    }

    @Override
    public void generateMiniCode(String scene, String page, GeneralCallback<MiniCode> generalCallback) {
        remoteDataSource.generateMiniCode(scene, page, generalCallback);
    }

    @Override
    public void requestFollowMasterCode(String masterCode, GeneralCallback<FollowMasterData> generalCallback) {
        remoteDataSource.requestFollowMasterCode(masterCode, generalCallback);
    }

    @Override
    public void checkUpgrade(GeneralCallback<UpgradeData> callback) {
        remoteDataSource.checkUpgrade(callback);
    }

    @Override
    public void refreshUserWalletInfo(GeneralCallback<UserWalletInfoResult> generalCallback) {
        remoteDataSource.refreshUserWalletInfo(generalCallback);
    }

    @Override
    public void requestShareInCome(GeneralCallback<String> generalCallback) {
        remoteDataSource.requestShareInCome(generalCallback);
    }

    @Override
    public void shareInCome(GeneralCallback<ShareInComeData> appShareCallback) {
        remoteDataSource.shareInCome(appShareCallback);
    }

    @Override
    public void reportAppInfos(String appInfos, GeneralCallback<String> callback) {
        remoteDataSource.reportAppInfos(appInfos, callback);
    }

    @Override
    public void reportContactInfos(String contactInfo, GeneralCallback<String> callback) {
        remoteDataSource.reportContactInfos(contactInfo, callback);
    }

    @Override
    public void presetComment(GeneralCallback<ArrayList<VoiceInfo>> generalCallback) {
        remoteDataSource.presetComment(generalCallback);
    }

    @Override
    public void requestExitData(GeneralCallback<ExitResult> generalCallback) {
        remoteDataSource.requestExitData(generalCallback);
    }

    @Override
    public void checkUserLevelUpgrade(GeneralCallback<UserLevelInfo> generalCallback) {
        remoteDataSource.checkUserLevelUpgrade(generalCallback);
    }

    @Override
    public void userLevelUpgrade(int level, GeneralCallback<UserLevelUpgrade> generalCallback) {
        remoteDataSource.userLevelUpgrade(level, generalCallback);
    }

    @Override
    public void updateCoinInfoByGeneral(CoinInfo.CoinComeType comeType, String messageId, Map<String, String> extraTrackData, GeneralCallback<GoldCoinInfoResult> callback) {
        remoteDataSource.updateCoinInfoByGeneral(comeType, messageId, extraTrackData, callback);
    }

    @Override
    public void updateCoinInfo(CoinInfo.CoinComeType type, String adChargeId, double operateAmount, Map<String, String> extraTrackData, GeneralCallback<GoldCoinInfoResult> callback) {
        remoteDataSource.updateCoinInfo(type, adChargeId, operateAmount, extraTrackData, callback);
    }

    @Override
    public void updateCoinForLightningClean(CoinInfo.CoinComeType type, String adChargeId, Map<String, String> extraTrackData, GeneralCallback<GoldCoinInfoResult> callback) {
        remoteDataSource.updateCoinForLightningClean(type, adChargeId, extraTrackData, callback);
    }

    @Override
    public void requestUserWithdrawalList(GeneralCallback<List<UserWithdrawInfo>> generalCallback) {
        remoteDataSource.requestUserWithdrawalList(generalCallback);
    }

    @Override
    public void requestUserTaskList(String positionType, GeneralCallback<List<UserGuide>> generalCallback) {
        remoteDataSource.requestUserTaskList(positionType, generalCallback);
    }

    @Override
    public void isNewUser(GeneralCallback<ResponseResult<NewUserState>> callback) {
        remoteDataSource.isNewUser(callback);
    }

    @Override
    public void newUserFirstCheckIn(GeneralCallback<Boolean> generalCallback) {
        remoteDataSource.newUserFirstCheckIn(generalCallback);
    }

    @Override
    public void receiveNewUserTaskReward(String token, GeneralCallback<GeneralServerResult> generalCallback) {
        remoteDataSource.receiveNewUserTaskReward(token, generalCallback);
    }

    @Override
    public void calculateCoinLimit(int comeType, int coin, GeneralCallback<CoinRatioData> callback) {
        remoteDataSource.calculateCoinLimit(comeType, coin, callback);
    }

    @Override
    public void pushDialogState(String pushId, int type, GeneralCallback<PushDialogBean> generalCallback) {
        remoteDataSource.pushDialogState(pushId, type, generalCallback);
    }

    @Override
    public void requestSplash(GeneralCallback<SplashServerResult> generalCallback) {
        remoteDataSource.requestSplash(generalCallback);
    }

    @Override
    public void requestSplashIp(GeneralCallback<SplashIpConfigResult> generalCallback) {
        remoteDataSource.requestSplashIp(generalCallback);
    }

    /**
     * Callers pass what was switched ("push", "clockScreen") and its state ("on", "off"); the
     * callback may be null.
     */
    @Override
    public void pushStateReport(String pushId, String pushType, GeneralCallback<ResponseResult> generalCallback) {
        remoteDataSource.pushStateReport(pushId, pushType, generalCallback);
    }

    // ----- parts of the config answers the beans leave out -----

    /**
     * The parts of the main screen config read here: badge texts of the tabs and the user-centre
     * entries.
     */
    private static class MainConfigExtras {
        Config config;

        static class Config {
            List<BadgeTab> tab;
            List<UserCenterFunctionBean> usercenterIcons;
            List<UserCenterFunctionBean> usercenterFunctions;
        }

        static class BadgeTab {
            String code;
            String bageText;
        }
    }

    /**
     * The user's feed channels and the others, as kept and as the channel config gives them.
     */
    private static class FeedsChannelLists {
        List<FeedsChannel> myChannels = new ArrayList<>();
        List<FeedsChannel> unselectedChannels = new ArrayList<>();
    }

    private static class ChannelConfigText {
        FeedsChannelLists data;
    }

    private static class BbsChannelText {
        List<BbsChannel> data;
    }
}
