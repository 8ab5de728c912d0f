package com.renrimex.blockchain.model.source.remote;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.Config.SERVER_URLS;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.bbs.VoiceInfo;
import com.renrimex.blockchain.model.bean.exit.ExitResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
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
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.GeneralUploadCallback;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;
import com.renrimex.common.arch.http.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.renrimex.common.arch.http.HttpRequestManager.GET;
import static com.renrimex.common.arch.http.HttpRequestManager.POST;

/**
 * User-centre requests: login, account, coins, tasks, and the app configs that depend on the
 * user. Each answer goes to the callback as {@link Results} describes; keeping what an answer
 * changes (the logged-in user, the configs) is the repository's part.
 */
public class UserCenterRemoteSource {

    private static final Gson GSON = new Gson();

    /**
     * Runs file uploads, which the request builders do not cover.
     */
    private static final ExecutorService UPLOAD_EXECUTOR = Executors.newSingleThreadExecutor();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static String deviceId() {
        return ParamsUtil.getAuthenticationID(DataSourceManager.getsApplication());
    }

    private static String token() {
        return CommonSource.getUserInfo().getToken();
    }

    /**
     * Sends the fields set in updateBean (those not null) as the user's new values.
     */
    public void updateUserLoginInfo(UserInfoUpdateBean updateBean, final GeneralCallback<GeneralServerResult> callback) {
        PostRequest request = POST(SERVER_URLS.USER_INFO_UPDATE.suffix).baseUrl(SERVER_URLS.USER_INFO_UPDATE.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("token", token());
        JsonObject fields = GSON.toJsonTree(updateBean).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            request.addForm(field.getKey(), field.getValue().getAsString());
        }
        request.setHttpCache(false)
                .request(new ACallback<GeneralServerResult>() {
                    @Override
                    public void onPreSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onSuccess(GeneralServerResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Logs in with the Taobao session of the trade SDK; params holds its profile (taobaoOpenid,
     * nickName, avatarUrl). The answer is the logged-in user.
     */
    public void directLogin(HashMap<String, Object> params, final GeneralCallback<TbLoginUserInfo> callback) {
        PostRequest request = POST(SERVER_URLS.USER_TAOBAO_DIRECT_LOGIN.suffix).baseUrl(SERVER_URLS.USER_TAOBAO_DIRECT_LOGIN.baseUrl)
                .addForm("deviceId", deviceId());
        for (Map.Entry<String, Object> param : params.entrySet()) {
            request.addForm(param.getKey(), param.getValue() != null ? String.valueOf(param.getValue()) : null);
        }
        request.setHttpCache(false)
                .request(new ACallback<ResponseResult<TbLoginUserInfo>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<TbLoginUserInfo> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<TbLoginUserInfo> result) {
                        Results.deliverRequiredData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Sends the user's feed channels in their new order (the channels as JSON, first to last);
     * the answer is the server's message.
     */
    public void batchUpdateOrderByChannelId(List<FeedsChannel> channels, final GeneralCallback<String> callback) {
        POST(SERVER_URLS.FEEDS_CHANNEL_ORDER_UPDATE.suffix).baseUrl(SERVER_URLS.FEEDS_CHANNEL_ORDER_UPDATE.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("channels", GSON.toJson(channels))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<String>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<String> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The user's news feed channel config, as the text of the answer (see
     * {@link Results#deliverRaw}).
     */
    public void loadServerFeedsChannelConfig(final GeneralCallback<String> callback) {
        GET(SERVER_URLS.FEEDS_CHANNEL_CONFIG.suffix).baseUrl(SERVER_URLS.FEEDS_CHANNEL_CONFIG.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("channelId", Config.publishId)
                .setHttpCache(false)
                .request(new ACallback<String>() {
                    @Override
                    public void onPreSuccess(String result) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Results.deliverRaw(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The community channel config, as the text of the answer (see {@link Results#deliverRaw}).
     */
    public void loadServerBbsChannelConfig(final GeneralCallback<String> callback) {
        GET(SERVER_URLS.BBS_CHANNEL_CONFIG.suffix).baseUrl(SERVER_URLS.BBS_CHANNEL_CONFIG.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<String>() {
                    @Override
                    public void onPreSuccess(String result) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Results.deliverRaw(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The main screen config of this channel (bottom tabs, switches, user-centre entries), as the
     * text of the answer (see {@link Results#deliverRaw}).
     */
    public void loadOnlineMainTabConfig(final GeneralCallback<String> callback) {
        GET(SERVER_URLS.APP_MAIN_TAB_CONFIG.suffix).baseUrl(SERVER_URLS.APP_MAIN_TAB_CONFIG.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("channelId", Config.publishId)
                .addParam("appVersion", Config.appVersion)
                .setHttpCache(false)
                .request(new ACallback<String>() {
                    @Override
                    public void onPreSuccess(String result) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Results.deliverRaw(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports coins the user earned.
     *
     * @param comeType       where the coins came from
     * @param adChargeId     id of the item that paid them (the ad, the game)
     * @param operateAmount  the coins
     * @param extraTrackData more parameters to send
     */
    public void updateCoinInfo(CoinInfo.CoinComeType comeType, String adChargeId, double operateAmount,
            Map<String, String> extraTrackData, final GeneralCallback<GoldCoinInfoResult> callback) {
        PostRequest request = POST(SERVER_URLS.USER_COIN_UPDATE.suffix).baseUrl(SERVER_URLS.USER_COIN_UPDATE.baseUrl);
        if (extraTrackData != null) {
            request.addParams(extraTrackData);
        }
        request.addForm("guid", CommonSource.getGuid())
                .addForm("comeType", comeType.name())
                .addForm("adChargeId", adChargeId)
                .addForm("operateAmount", String.valueOf(operateAmount))
                .setHttpCache(false)
                .request(new ACallback<GoldCoinInfoResult>() {
                    @Override
                    public void onPreSuccess(GoldCoinInfoResult result) {
                    }

                    @Override
                    public void onSuccess(GoldCoinInfoResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports coins of a kind whose amount the server sets.
     *
     * @param messageId id of the item that paid them
     */
    public void updateCoinInfoByGeneral(CoinInfo.CoinComeType comeType, String messageId,
            Map<String, String> extraTrackData, final GeneralCallback<GoldCoinInfoResult> callback) {
        PostRequest request = POST(SERVER_URLS.USER_COIN_UPDATE_GENERAL.suffix).baseUrl(SERVER_URLS.USER_COIN_UPDATE_GENERAL.baseUrl);
        if (extraTrackData != null) {
            request.addParams(extraTrackData);
        }
        request.addForm("guid", CommonSource.getGuid())
                .addForm("comeType", comeType.name())
                .addForm("messageId", messageId)
                .setHttpCache(false)
                .request(new ACallback<GoldCoinInfoResult>() {
                    @Override
                    public void onPreSuccess(GoldCoinInfoResult result) {
                    }

                    @Override
                    public void onSuccess(GoldCoinInfoResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports the coins of a lightning clean; the server sets the amount.
     */
    public void updateCoinForLightningClean(CoinInfo.CoinComeType comeType, String adChargeId,
            Map<String, String> extraTrackData, final GeneralCallback<GoldCoinInfoResult> callback) {
        PostRequest request = POST(SERVER_URLS.USER_COIN_LIGHTNING_CLEAN.suffix).baseUrl(SERVER_URLS.USER_COIN_LIGHTNING_CLEAN.baseUrl);
        if (extraTrackData != null) {
            request.addParams(extraTrackData);
        }
        request.addForm("guid", CommonSource.getGuid())
                .addForm("comeType", comeType.name())
                .addForm("adChargeId", adChargeId)
                .setHttpCache(false)
                .request(new ACallback<GoldCoinInfoResult>() {
                    @Override
                    public void onPreSuccess(GoldCoinInfoResult result) {
                    }

                    @Override
                    public void onSuccess(GoldCoinInfoResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Uploads the image at filePath as the user's avatar, as the "file" part of a
     * multipart/form-data POST with the guid and token beside it. The answer's data is the URL
     * of the stored image. Progress and the result arrive on the main thread.
     */
    public void uploadUserHeadIcon(final String filePath, final GeneralUploadCallback<String> callback) {
        final String url = SERVER_URLS.USER_HEAD_ICON_UPLOAD.url;
        final String guid = CommonSource.getGuid();
        final String token = token();
        UPLOAD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseResult<String> result;
                try {
                    String body = postFile(url, guid, token, new File(filePath), callback);
                    Type type = new TypeToken<ResponseResult<String>>() {
                    }.getType();
                    result = GSON.fromJson(body, type);
                } catch (final IOException e) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            Results.fail(callback, HttpRequestManager.CODE_NETWORK_ERROR, String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                } catch (final JsonParseException e) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            Results.fail(callback, HttpRequestManager.CODE_PARSE_ERROR, String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Results.deliverRequiredData(result, callback);
                    }
                });
            }
        });
    }

    /**
     * Sends the multipart body and returns the text of a 2xx answer; another status is an
     * IOException.
     */
    private static String postFile(String url, String guid, String token, File file,
            final GeneralUploadCallback<String> callback) throws IOException {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setChunkedStreamingMode(8192);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            try {
                writeField(out, boundary, "guid", guid);
                writeField(out, boundary, "token", token);
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                final long total = file.length();
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long sent = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        sent += n;
                        final long uploaded = sent;
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onProgress(uploaded, total);
                                }
                            }
                        });
                    }
                } finally {
                    in.close();
                }
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void writeField(OutputStream out, String boundary, String name, String value) throws IOException {
        out.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value != null ? value : "") + "\r\n").getBytes("UTF-8"));
    }

    /**
     * Uploads the device and app facts of this install for the user; nobody waits for the answer.
     */
    public void uploadUserInfo() {
        POST(SERVER_URLS.USER_INFO_UPLOAD.suffix).baseUrl(SERVER_URLS.USER_INFO_UPLOAD.baseUrl)
                .addParams(RequestParamsManager.sParameter)
                .addForm("guid", CommonSource.getGuid())
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<GeneralServerResult>() {
                    @Override
                    public void onPreSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
    }

    /**
     * The user's info as the server holds it now.
     */
    public void updateUserInfoByGuid(final GeneralCallback<UserLoginInfo> callback) {
        GET(SERVER_URLS.USER_INFO_BY_GUID.suffix).baseUrl(SERVER_URLS.USER_INFO_BY_GUID.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserLoginInfo>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<UserLoginInfo> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<UserLoginInfo> result) {
                        Results.deliverRequiredData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Ends the user's session on the server.
     */
    public void logout(final GeneralCallback<GeneralServerResult> callback) {
        POST(SERVER_URLS.USER_LOGOUT.suffix).baseUrl(SERVER_URLS.USER_LOGOUT.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("token", token())
                .setHttpCache(false)
                .request(new ACallback<GeneralServerResult>() {
                    @Override
                    public void onPreSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onSuccess(GeneralServerResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Binds a Taobao account to the logged-in user; the answer is the user after binding.
     */
    public void bindTbId(String tbNickName, String tbOpenId, String tbToken, final GeneralCallback<TbLoginUserInfo> callback) {
        POST(SERVER_URLS.USER_TAOBAO_BIND.suffix).baseUrl(SERVER_URLS.USER_TAOBAO_BIND.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("tbNickName", tbNickName)
                .addForm("tbOpenId", tbOpenId)
                .addForm("tbToken", tbToken)
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<TbLoginUserInfo>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<TbLoginUserInfo> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<TbLoginUserInfo> result) {
                        Results.deliverRequiredData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Asks for an SMS code for phone. Every answer goes to onSuccess: a refused one tells whether a picture code is needed first.
     */
    public void getSmsValidateCode(String phone, String picValidateCode, boolean isRetry, final GeneralCallback<GetSmsValidateCodeResult> callback) {
        POST(SERVER_URLS.USER_SMS_CODE.suffix).baseUrl(SERVER_URLS.USER_SMS_CODE.baseUrl)
                .addForm("phone", phone)
                .addForm("picValidateCode", picValidateCode)
                .addForm("isRetry", isRetry ? "1" : "0")
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<GetSmsValidateCodeResult>() {
                    @Override
                    public void onPreSuccess(GetSmsValidateCodeResult result) {
                    }

                    @Override
                    public void onSuccess(GetSmsValidateCodeResult result) {
                        Results.deliverAnswer(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Checks a picture code. Every answer goes to onSuccess; its code tells whether the code was right (1000).
     */
    public void validatePicCode(String phone, String vCode, boolean isRetry, final GeneralCallback<GeneralServerResult> callback) {
        POST(SERVER_URLS.USER_PIC_CODE_VALIDATE.suffix).baseUrl(SERVER_URLS.USER_PIC_CODE_VALIDATE.baseUrl)
                .addForm("phone", phone)
                .addForm("vCode", vCode)
                .addForm("isRetry", isRetry ? "1" : "0")
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<GeneralServerResult>() {
                    @Override
                    public void onPreSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onSuccess(GeneralServerResult result) {
                        Results.deliverAnswer(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Logs in with phone and SMS code; sessionId is the one the SMS code answer gave.
     */
    public void requestLoginBySmsCode(String phone, String smsCode, String sessionId, final GeneralCallback<LoginResult> callback) {
        POST(SERVER_URLS.USER_LOGIN_BY_SMS_CODE.suffix).baseUrl(SERVER_URLS.USER_LOGIN_BY_SMS_CODE.baseUrl)
                .addForm("phone", phone)
                .addForm("smsCode", smsCode)
                .addForm("sessionId", sessionId)
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<LoginResult>() {
                    @Override
                    public void onPreSuccess(LoginResult result) {
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Logs in with the phone number of this device, verified by the operator's one-key login.
     */
    public void requestLoginByLocalPhone(String token, String verifyId, final GeneralCallback<LoginResult> callback) {
        POST(SERVER_URLS.USER_LOGIN_BY_LOCAL_PHONE.suffix).baseUrl(SERVER_URLS.USER_LOGIN_BY_LOCAL_PHONE.baseUrl)
                .addForm("token", token)
                .addForm("verifyId", verifyId)
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<LoginResult>() {
                    @Override
                    public void onPreSuccess(LoginResult result) {
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Logs in as a tourist: an account tied to this device.
     */
    public void requestTouristLogin(String phone, final GeneralCallback<LoginResult> callback) {
        POST(SERVER_URLS.USER_TOURIST_LOGIN.suffix).baseUrl(SERVER_URLS.USER_TOURIST_LOGIN.baseUrl)
                .addForm("phone", phone)
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<LoginResult>() {
                    @Override
                    public void onPreSuccess(LoginResult result) {
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Binds a phone number to the tourist account guid.
     */
    public void requestTouristBindPhone(String guid, String phone, String smsCode, String sessionId, final GeneralCallback<LoginResult> callback) {
        POST(SERVER_URLS.USER_TOURIST_BIND_PHONE.suffix).baseUrl(SERVER_URLS.USER_TOURIST_BIND_PHONE.baseUrl)
                .addForm("guid", guid)
                .addForm("phone", phone)
                .addForm("smsCode", smsCode)
                .addForm("sessionId", sessionId)
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<LoginResult>() {
                    @Override
                    public void onPreSuccess(LoginResult result) {
                    }

                    @Override
                    public void onSuccess(LoginResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Whether the stored login is still valid on the server.
     */
    public void validateUserLoginState(final GeneralCallback<ValidateLoginResult> callback) {
        GET(SERVER_URLS.USER_LOGIN_VALIDATE.suffix).baseUrl(SERVER_URLS.USER_LOGIN_VALIDATE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("token", token())
                .setHttpCache(false)
                .request(new ACallback<ValidateLoginResult>() {
                    @Override
                    public void onPreSuccess(ValidateLoginResult result) {
                    }

                    @Override
                    public void onSuccess(ValidateLoginResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports the push registration of this device; nobody waits for the answer.
     */
    public void uploadPushChannelInfo(String deviceId, String token, String channel) {
        POST(SERVER_URLS.APP_PUSH_CHANNEL_REPORT.suffix).baseUrl(SERVER_URLS.APP_PUSH_CHANNEL_REPORT.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("deviceId", TextUtils.isEmpty(deviceId) ? deviceId() : deviceId)
                .addForm("token", token)
                .addForm("channel", channel)
                .setHttpCache(false)
                .request(new ACallback<GeneralServerResult>() {
                    @Override
                    public void onPreSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                });
    }

    /**
     * Claims the timed red packet of the given type.
     */
    public void requestTimeRedPack(int type, final GeneralCallback<CoinResult> callback) {
        POST(SERVER_URLS.USER_TIME_RED_PACK.suffix).baseUrl(SERVER_URLS.USER_TIME_RED_PACK.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("type", String.valueOf(type))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<CoinResult>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<CoinResult> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<CoinResult> result) {
                        Results.deliverRequiredData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Exchanges a WeChat login code for the user's access token (WeChat's OAuth answer).
     */
    public void getWeixinAccessToken(String code, final GeneralCallback<WeixinAccessResult> callback) {
        GET(SERVER_URLS.WEIXIN_ACCESS_TOKEN.suffix).baseUrl(SERVER_URLS.WEIXIN_ACCESS_TOKEN.baseUrl)
                .addParam("appid", Config.WX_APP_ID)
                .addParam("secret", Config.WX_APP_SECRET)
                .addParam("code", code)
                .addParam("grant_type", "authorization_code")
                .setHttpCache(false)
                .request(new ACallback<WeixinAccessResult>() {
                    @Override
                    public void onPreSuccess(WeixinAccessResult result) {
                    }

                    @Override
                    public void onSuccess(WeixinAccessResult result) {
                        Results.deliverAnswer(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The WeChat profile of the user the token belongs to.
     */
    public void getWeixinUserInfo(String accessToken, String openId, final GeneralCallback<WeixinUserInfo> callback) {
        GET(SERVER_URLS.WEIXIN_USER_INFO.suffix).baseUrl(SERVER_URLS.WEIXIN_USER_INFO.baseUrl)
                .addParam("access_token", accessToken)
                .addParam("openid", openId)
                .setHttpCache(false)
                .request(new ACallback<WeixinUserInfo>() {
                    @Override
                    public void onPreSuccess(WeixinUserInfo result) {
                    }

                    @Override
                    public void onSuccess(WeixinUserInfo result) {
                        Results.deliverAnswer(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Today's sign-in state of the user.
     */
    public void checkSignInStatus(final GeneralCallback<SignInState> callback) {
        GET(SERVER_URLS.USER_SIGN_IN_STATE.suffix).baseUrl(SERVER_URLS.USER_SIGN_IN_STATE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<SignInState>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<SignInState> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<SignInState> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Signs the user in for today; the answer holds the sign-in box.
     */
    public void signIn(final GeneralCallback<ResponseResult<SignInBox>> callback) {
        POST(SERVER_URLS.USER_SIGN_IN.suffix).baseUrl(SERVER_URLS.USER_SIGN_IN.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<SignInBox>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<SignInBox> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<SignInBox> result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Signs the user in for today; the answer is the coins won.
     */
    public void signInNew(final GeneralCallback<CoinResult> callback) {
        POST(SERVER_URLS.USER_SIGN_IN_NEW.suffix).baseUrl(SERVER_URLS.USER_SIGN_IN_NEW.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<CoinResult>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<CoinResult> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<CoinResult> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Waters the user's tree once.
     */
    public void addWater(long userId, final GeneralCallback<AddWaterData> callback) {
        POST(SERVER_URLS.USER_ADD_WATER.suffix).baseUrl(SERVER_URLS.USER_ADD_WATER.baseUrl)
                .addForm("userId", String.valueOf(userId))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<AddWaterData>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<AddWaterData> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<AddWaterData> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The money the user's invitations have earned.
     */
    public void refreshInventCoin(final GeneralCallback<UserInventInfo> callback) {
        GET(SERVER_URLS.USER_INVITE_COIN.suffix).baseUrl(SERVER_URLS.USER_INVITE_COIN.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserInventInfo>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<UserInventInfo> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<UserInventInfo> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The material shown on the lock screen.
     */
    public void requestLockScreenMaterial(final GeneralCallback<List<LockScreenMaterial>> callback) {
        GET(SERVER_URLS.APP_LOCK_SCREEN_MATERIAL.suffix).baseUrl(SERVER_URLS.APP_LOCK_SCREEN_MATERIAL.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<LockScreenMaterial>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<LockScreenMaterial>> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<List<LockScreenMaterial>> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The common dialog to show the user.
     */
    public void requestCommonDialogData(final GeneralCallback<CommonDialogDate> callback) {
        GET(SERVER_URLS.APP_COMMON_DIALOG.suffix).baseUrl(SERVER_URLS.APP_COMMON_DIALOG.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<CommonDialogDate>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<CommonDialogDate> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<CommonDialogDate> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * A WeChat mini program code that opens page with scene.
     */
    public void generateMiniCode(String scene, String page, final GeneralCallback<MiniCode> callback) {
        GET(SERVER_URLS.APP_MINI_CODE.suffix).baseUrl(SERVER_URLS.APP_MINI_CODE.baseUrl)
                .addParam("scene", scene)
                .addParam("page", page)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<MiniCode>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<MiniCode> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<MiniCode> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Makes the user a follower of the master whose invite code was copied.
     */
    public void requestFollowMasterCode(String masterCode, final GeneralCallback<FollowMasterData> callback) {
        POST(SERVER_URLS.USER_FOLLOW_MASTER.suffix).baseUrl(SERVER_URLS.USER_FOLLOW_MASTER.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("masterCode", masterCode)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<FollowMasterData>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<FollowMasterData> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<FollowMasterData> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Whether a newer version of this app is out, for this channel.
     */
    public void checkUpgrade(final GeneralCallback<UpgradeData> callback) {
        GET(SERVER_URLS.APP_CHECK_UPGRADE.suffix).baseUrl(SERVER_URLS.APP_CHECK_UPGRADE.baseUrl)
                .addParam("appVersion", Config.appVersion)
                .addParam("channelId", Config.publishId)
                .addParam("packageName", Config.appPackage)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UpgradeData>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<UpgradeData> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<UpgradeData> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The user's coins and money.
     */
    public void refreshUserWalletInfo(final GeneralCallback<UserWalletInfoResult> callback) {
        GET(SERVER_URLS.USER_WALLET_INFO.suffix).baseUrl(SERVER_URLS.USER_WALLET_INFO.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<UserWalletInfoResult>() {
                    @Override
                    public void onPreSuccess(UserWalletInfoResult result) {
                    }

                    @Override
                    public void onSuccess(UserWalletInfoResult result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Asks the server to pay the share income; the answer is its message.
     */
    public void requestShareInCome(final GeneralCallback<String> callback) {
        POST(SERVER_URLS.USER_SHARE_INCOME_REQUEST.suffix).baseUrl(SERVER_URLS.USER_SHARE_INCOME_REQUEST.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<String>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<String> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The income the user's shares have earned.
     */
    public void shareInCome(final GeneralCallback<ShareInComeData> callback) {
        GET(SERVER_URLS.USER_SHARE_INCOME.suffix).baseUrl(SERVER_URLS.USER_SHARE_INCOME.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ShareInComeData>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ShareInComeData> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<ShareInComeData> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports the apps installed on this device.
     */
    public void reportAppInfos(String appInfos, final GeneralCallback<String> callback) {
        POST(SERVER_URLS.USER_REPORT_APP_INFOS.suffix).baseUrl(SERVER_URLS.USER_REPORT_APP_INFOS.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("deviceId", deviceId())
                .addForm("appInfos", appInfos)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<String>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<String> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports the contacts of this device.
     */
    public void reportContactInfos(String contactInfo, final GeneralCallback<String> callback) {
        POST(SERVER_URLS.USER_REPORT_CONTACT_INFOS.suffix).baseUrl(SERVER_URLS.USER_REPORT_CONTACT_INFOS.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("deviceId", deviceId())
                .addForm("contactInfo", contactInfo)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<String>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<String> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The preset voice comments offered when commenting.
     */
    public void presetComment(final GeneralCallback<ArrayList<VoiceInfo>> callback) {
        GET(SERVER_URLS.BBS_PRESET_COMMENT.suffix).baseUrl(SERVER_URLS.BBS_PRESET_COMMENT.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ArrayList<VoiceInfo>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ArrayList<VoiceInfo>> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<ArrayList<VoiceInfo>> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The items offered in the exit dialog.
     */
    public void requestExitData(final GeneralCallback<ExitResult> callback) {
        GET(SERVER_URLS.APP_EXIT_DATA.suffix).baseUrl(SERVER_URLS.APP_EXIT_DATA.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ExitResult>() {
                    @Override
                    public void onPreSuccess(ExitResult result) {
                    }

                    @Override
                    public void onSuccess(ExitResult result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The user's level and what the next level needs.
     */
    public void checkUserLevelUpgrade(final GeneralCallback<UserLevelInfo> callback) {
        GET(SERVER_URLS.USER_LEVEL_CHECK.suffix).baseUrl(SERVER_URLS.USER_LEVEL_CHECK.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserLevelInfo>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<UserLevelInfo> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<UserLevelInfo> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Moves the user up to level.
     */
    public void userLevelUpgrade(int level, final GeneralCallback<UserLevelUpgrade> callback) {
        POST(SERVER_URLS.USER_LEVEL_UPGRADE.suffix).baseUrl(SERVER_URLS.USER_LEVEL_UPGRADE.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("level", String.valueOf(level))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserLevelUpgrade>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<UserLevelUpgrade> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<UserLevelUpgrade> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The user's withdrawals.
     */
    public void requestUserWithdrawalList(final GeneralCallback<List<UserWithdrawInfo>> callback) {
        GET(SERVER_URLS.USER_WITHDRAW_LIST.suffix).baseUrl(SERVER_URLS.USER_WITHDRAW_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<UserWithdrawInfo>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<UserWithdrawInfo>> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<List<UserWithdrawInfo>> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The user's tasks shown at positionType.
     */
    public void requestUserTaskList(String positionType, final GeneralCallback<List<UserGuide>> callback) {
        GET(SERVER_URLS.USER_TASK_LIST.suffix).baseUrl(SERVER_URLS.USER_TASK_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("positionType", positionType)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<UserGuide>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<UserGuide>> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<List<UserGuide>> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Whether the user is new.
     */
    public void isNewUser(final GeneralCallback<ResponseResult<NewUserState>> callback) {
        GET(SERVER_URLS.USER_NEW_STATE.suffix).baseUrl(SERVER_URLS.USER_NEW_STATE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<NewUserState>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<NewUserState> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<NewUserState> result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Checks the new user in for the first time; the answer tells whether it counted.
     */
    public void newUserFirstCheckIn(final GeneralCallback<Boolean> callback) {
        POST(SERVER_URLS.USER_NEW_FIRST_CHECK_IN.suffix).baseUrl(SERVER_URLS.USER_NEW_FIRST_CHECK_IN.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("deviceId", deviceId())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Boolean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Boolean> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<Boolean> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Claims the reward of a new-user task; token identifies the task done.
     */
    public void receiveNewUserTaskReward(String token, final GeneralCallback<GeneralServerResult> callback) {
        POST(SERVER_URLS.USER_NEW_TASK_REWARD.suffix).baseUrl(SERVER_URLS.USER_NEW_TASK_REWARD.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("token", token)
                .setHttpCache(false)
                .request(new ACallback<GeneralServerResult>() {
                    @Override
                    public void onPreSuccess(GeneralServerResult result) {
                    }

                    @Override
                    public void onSuccess(GeneralServerResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * How many of coin coins the user may still get from comeType today.
     */
    public void calculateCoinLimit(int comeType, int coin, final GeneralCallback<CoinRatioData> callback) {
        GET(SERVER_URLS.USER_COIN_LIMIT.suffix).baseUrl(SERVER_URLS.USER_COIN_LIMIT.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("comeType", String.valueOf(comeType))
                .addParam("coin", String.valueOf(coin))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<CoinRatioData>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<CoinRatioData> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<CoinRatioData> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports the user's choice on a push dialog and gets the dialog's texts.
     */
    public void pushDialogState(String pushId, int type, final GeneralCallback<PushDialogBean> callback) {
        POST(SERVER_URLS.APP_PUSH_DIALOG_STATE.suffix).baseUrl(SERVER_URLS.APP_PUSH_DIALOG_STATE.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("pushId", pushId)
                .addForm("type", String.valueOf(type))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<PushDialogBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<PushDialogBean> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<PushDialogBean> result) {
                        Results.deliverData(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The splash ad to show at start.
     */
    public void requestSplash(final GeneralCallback<SplashServerResult> callback) {
        GET(SERVER_URLS.APP_SPLASH.suffix).baseUrl(SERVER_URLS.APP_SPLASH.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("channelId", Config.publishId)
                .setHttpCache(false)
                .request(new ACallback<SplashServerResult>() {
                    @Override
                    public void onPreSuccess(SplashServerResult result) {
                    }

                    @Override
                    public void onSuccess(SplashServerResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * The splash config for the network this device is on.
     */
    public void requestSplashIp(final GeneralCallback<SplashIpConfigResult> callback) {
        GET(SERVER_URLS.APP_SPLASH_IP.suffix).baseUrl(SERVER_URLS.APP_SPLASH_IP.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("channelId", Config.publishId)
                .setHttpCache(false)
                .request(new ACallback<SplashIpConfigResult>() {
                    @Override
                    public void onPreSuccess(SplashIpConfigResult result) {
                    }

                    @Override
                    public void onSuccess(SplashIpConfigResult result) {
                        Results.deliverResult(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }

    /**
     * Reports that a switch (e.g. "push", "clockScreen") was turned on or off.
     */
    public void pushStateReport(String pushId, String pushType, final GeneralCallback<ResponseResult> callback) {
        POST(SERVER_URLS.APP_PUSH_STATE_REPORT.suffix).baseUrl(SERVER_URLS.APP_PUSH_STATE_REPORT.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("deviceId", deviceId())
                .addForm("pushId", pushId)
                .addForm("pushType", pushType)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        Results.deliverResponse(result, callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Results.fail(callback, code, msg);
                    }
                });
    }
}
