/*
 * Keeps the user center's login and account state as LiveData shared by the whole process, and
 * runs the login, binding and account-refresh requests that update it through
 * UserCenterRepository, MallListDataRepository and BBSRepository. The login flows form a state
 * machine on loginProgressState, where each server reply moves the state based on its current
 * value. loginState records whether a session exists, and userInfoVersion grows by one when stored
 * user info changes. Every write uses setValue, so repository callbacks must arrive on the main
 * thread. The Taobao binding flows end by opening a product page through the Alibc SDK or Alipay,
 * then saving paid orders on the server.
 */
package com.melbelio.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.bbs.AdminInfoResult;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.mall.GiftAccountBean;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.bean.mall.SaveOrderBean;
import com.renrimex.blockchain.model.bean.mall.StarLightAccountBean;
import com.renrimex.blockchain.model.bean.mall.TbLoginUserInfo;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.splash.SplashIpConfigResult;
import com.renrimex.blockchain.model.bean.splash.SplashServerResult;
import com.renrimex.blockchain.model.bean.usercenter.CoinInfo;
import com.renrimex.blockchain.model.bean.usercenter.DeviceInfo;
import com.renrimex.blockchain.model.bean.usercenter.FollowMasterData;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.GoldCoinInfoResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.bean.usercenter.UserCenterFunctionBean;
import com.renrimex.blockchain.model.bean.usercenter.UserInfoUpdateBean;
import com.renrimex.blockchain.model.bean.usercenter.UserInventInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfoResult;
import com.renrimex.blockchain.model.bean.usercenter.ValidateLoginResult;
import com.renrimex.blockchain.model.bean.usercenter.WeixinAccessResult;
import com.renrimex.blockchain.model.bean.usercenter.WeixinUserInfo;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.GeneralUploadCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.common.tools.TimeUtil;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.CoinRatioMessageDialog;
import com.melbelio.dialog.JumpTaoBaoDialogNew;
import com.melbelio.dialog.PushGuideDialogFragment;
import com.melbelio.dialog.SignInDialogFragment;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.main.MainPresenter;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.ui.PullRedDialog;
import com.melbelio.mall.ui.WebTaokeActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StateStatistic;
import com.melbelio.thirdsdk.xiangwan.SystemUtil;
import com.melbelio.tools.CleanTools;
import com.melbelio.widget.BbsGuideCoverLayout;
import com.melbelio.widget.LoadingView;
import com.melbelio.widget.NewUserGuideComponent;
import com.melbelio.widget.bbs.BbsUserInterestCollectView;
import com.melbelio.widget.redpack.RedPackCountDownComponent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Built only through getInstance rather than a ViewModelProvider. One object therefore serves
 * every screen and lives as long as the process, and its LiveData values carry over between
 * screens.
 */
public class UserCenterViewModel extends AndroidViewModel {
    /**
     * Created on the first getInstance call and never cleared, so later calls reuse it whatever
     * Application they pass.
     */
    private static UserCenterViewModel instance;

    /**
     * Whether a session exists at all. The constructor seeds it from the repository. Logout,
     * resetLogin, an invalid validation result, a failed tourist or local-phone login and invalid
     * master data set it to NO_LOGIN. Successful logins set it to LOGIN_SUCCESS, except the
     * question-machine branch and tourist phone binding, which leave it alone.
     */
    public MutableLiveData<UserLoginState.LoginState> loginState = new MutableLiveData<>();
    /**
     * The step reached by the current login flow. The SMS and picture-code handlers switch on its
     * current value. The constructor seeds it, and every write is a non-null enum constant, so
     * those switches never unbox null.
     */
    public MutableLiveData<UserLoginState.LoginState> loginProgressState =
            new MutableLiveData<>();
    /**
     * Version counter that starts at 1. It is read with getValue() + 1, so it relies on the
     * constructor seed. Example: after the seed, a successful SMS login moves it from 1 to 2 and a
     * profile update then moves it to 3.
     */
    public MutableLiveData<Long> userInfoVersion = new MutableLiveData<>();
    /**
     * Filled only by refreshUserWalletInfo. It stays null until that request first succeeds and
     * keeps its last value when a later refresh fails.
     */
    public MutableLiveData<UserWalletInfo> userWalletInfo = new MutableLiveData<>();
    /**
     * Filled only by refreshInventCoin, and only when the server returns a non-null result.
     */
    public MutableLiveData<UserInventInfo> userInventInfo = new MutableLiveData<>();
    /**
     * Filled only by refreshUserGiftAccountInfo. Failed refreshes leave the previous value in
     * place.
     */
    public MutableLiveData<GiftAccountBean> userGiftAccountInfo = new MutableLiveData<>();
    /**
     * Filled only by refreshUserStarLightAccountInfo, on the same terms as the gift account field
     * above.
     */
    public MutableLiveData<StarLightAccountBean> userStarLightAccountInfo =
            new MutableLiveData<>();

    /**
     * Latest error text for the login screens. requestSmsCode and requestTouristLogin clear it to
     * "" before sending. It is set from the server message when an SMS request is refused without
     * a captcha, and from errmsg in several login failure callbacks.
     */
    public String smsValidateCodeResult;
    /**
     * Null until createClipboard runs, and null again after destroyClipboard. The clipboard
     * readers below return early while it is null.
     */
    private ClipboardManager clipboardManager;
    /**
     * Overwritten by every reply that reaches the SMS-code success handler, including replies
     * whose result reports failure. It holds whatever session id the latest reply carried.
     */
    public String sessionId;
    /**
     * Set by updateBbsAdminInfo only when the response has data. Otherwise it keeps its previous
     * value, which starts as null.
     */
    public String myAdminLabelId;

    /**
     * Private, so getInstance is the only way to obtain the view model.
     */
    private UserCenterViewModel(@NonNull Application application) {
        super(application);
        // Reads the repository once at construction. Later changes to stored login data reach this
        // field only through the methods below.
        loginState.setValue(UserCenterRepository.getsInstance().hasUserLogin()
                ? UserLoginState.LoginState.LOGIN_SUCCESS
                : UserLoginState.LoginState.NO_LOGIN);
        // Seeded so that the first requestSmsCode or validatePicCode switch finds a defined state.
        loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        userInfoVersion.setValue(1L);
    }

    /**
     * Lazy initialisation. The application argument matters only on the first call, and later
     * calls return the same object unchanged.
     */
    public static UserCenterViewModel getInstance(Application application) {
        if (instance == null) {
            instance = new UserCenterViewModel(application);
        }
        return instance;
    }

    /**
     * Starts the SMS step of phone login. The callback may be null. It receives the raw result on
     * success, including results whose isSuccess is false, and the error on transport failure.
     */
    public void requestSmsCode(String phone, String picValidateCode, boolean isRetry,
            final GeneralCallback<GetSmsValidateCodeResult> callback) {
        // Resetting to NO_LOGIN first means the reply normally lands in the first group of cases
        // below. The state will differ only if another flow changed it while the request was in
        // flight.
        loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        smsValidateCodeResult = "";
        UserCenterRepository.getsInstance()
                .getSmsValidateCode(phone, picValidateCode, isRetry, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((GetSmsValidateCodeResult) data);
                    }

                    // Moves the flow based on where it stood. From the first six states, a
                    // successful result goes to WAITING_SMS_CODE. A failure with needGraphCaptcha
                    // 1 goes to WAITING_PIC_CODE, and any other failure goes to LOGIN_FORBIDDEN
                    // with the server message. From LOGIN_FORBIDDEN the result is ignored and the
                    // flow drops back to NO_LOGIN. Any other state, such as LOGIN_SUCCESS or
                    // SMS_CODE_FAIL, is left unchanged. Example: a reply asking for a captcha
                    // while in NO_LOGIN gives WAITING_PIC_CODE.
                    void handleSuccess(GetSmsValidateCodeResult result) {
                        switch (loginProgressState.getValue()) {
                            case NO_LOGIN:
                            case PIC_CODE_SUCCESS:
                            case WAITING_SMS_CODE:
                            case WAITING_PIC_CODE:
                            case LOGIN_WAITING_SERVER:
                            // BIND_USED_PHONE is accepted here so that, after
                            // requestTouristBindPhone reports a number already in use, sending the
                            // code again can continue to WAITING_SMS_CODE.
                            case BIND_USED_PHONE: //再次发送短信验证码can跳转到 WAITING_SMS_CODE
                                if (result.isSuccess()) {
                                    loginProgressState
                                            .setValue(UserLoginState.LoginState.WAITING_SMS_CODE);
                                } else { // 失败
                                    if (result.getNeedGraphCaptcha() == 1) {
                                        loginProgressState
                                                .setValue(
                                                        UserLoginState.LoginState.WAITING_PIC_CODE);
                                    } else {
                                        smsValidateCodeResult = result.getMsg();
                                        loginProgressState
                                                .setValue(
                                                        UserLoginState.LoginState.LOGIN_FORBIDDEN);
                                    }
                                }
                                break;
                            case LOGIN_FORBIDDEN:
                                loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
                                break;
                        }
                        // Stored whichever branch ran. The callback also gets the result on every
                        // path, so callers must check isSuccess themselves.
                        sessionId = result.getSessionId();
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        // A transport failure always forbids login, whatever step the flow was in.
                        // Unlike the refused-result branch, it leaves smsValidateCodeResult as the
                        // "" set when the request started.
                        loginProgressState.setValue(UserLoginState.LoginState.LOGIN_FORBIDDEN);
                        if (callback != null) {
                            callback.onFail(errcode, errmsg);
                        }
                    }
                });
    }

    /**
     * Logs in with a token and verify id instead of an SMS code. The callback is used without a
     * null check on both paths, so callers must pass one.
     */
    public void requestLoginByLocalPhone(String token, String sVerifyId,
            final GeneralCallback<LoginResult> callback) {
        UserCenterRepository.getsInstance()
                .requestLoginByLocalPhone(token, sVerifyId, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((LoginResult) data);
                    }

                    private void handleSuccess(LoginResult bean) {
                        // The version is bumped before the states change, so an observer reacting
                        // to LOGIN_SUCCESS already sees the new version.
                        userInfoVersion.setValue(userInfoVersion.getValue() + 1);
                        loginProgressState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                        loginState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        // On failure both states are set, which marks the session as absent as
                        // well as the flow as forbidden.
                        smsValidateCodeResult = errmsg;
                        loginProgressState.setValue(UserLoginState.LoginState.LOGIN_FORBIDDEN);
                        loginState.setValue(UserLoginState.LoginState.NO_LOGIN);
                        callback.onFail(errcode, errmsg);
                    }
                });
    }

    /**
     * Reports its outcome only through the LiveData fields and smsValidateCodeResult. No callback
     * is taken.
     */
    public void requestLoginBySmsCode(String phone, String smsCode, String sesessionId) {
        UserCenterRepository.getsInstance()
                .requestLoginBySmsCode(phone, smsCode, sesessionId, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((LoginResult) data);
                    }

                    private void handleSuccess(LoginResult loginResult) {
                        // A user who has not passed the question check, on the earn or
                        // master-student channel, is sent to LOGIN_QUESTION_MACHINE. In that
                        // branch loginState and userInfoVersion are not touched. A null result or
                        // null user info falls to the success branch.
                        if (loginResult != null && loginResult.getUser_info() != null
                                && !loginResult.getUser_info().isPass()
                                && (ConfigInfoManager.Instance().isEarnChannel()
                                || ConfigInfoManager.Instance().isMasterStudentChannel())) {
                            loginProgressState.setValue(UserLoginState.LoginState.LOGIN_QUESTION_MACHINE);
                        } else {
                            userInfoVersion.setValue(userInfoVersion.getValue() + 1);
                            loginProgressState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                            loginState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                        }
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        smsValidateCodeResult = errmsg;
                        // Error code 1009 gives ACCOUNT_EXIST and every other code gives
                        // SMS_CODE_FAIL. Both keep the server message in smsValidateCodeResult
                        // first.
                        if (errcode == 1009) {
                            loginProgressState
                                    .setValue(UserLoginState.LoginState.ACCOUNT_EXIST);
                        } else {
                            loginProgressState.setValue(UserLoginState.LoginState.SMS_CODE_FAIL);
                        }
                    }
                });
    }


    /**
     * Logs in with the given params, then checks whether the user has a relation id. jumpType
     * selects the follow-up: 1 finishes the activity, 2 shows a dialog and then opens linkUrl, 4
     * asks whether the user is new. failType is sent to WebTaokeActivity as the "type" extra and
     * is also the open mode for openTaobaoPage, where 1 means detail page.
     */
    public void directLogin(HashMap<String, Object> params, final LoadingView loadingView,
            Activity activity, final int jumpType, int failType, String linkUrl, String nativePage,
            String _fromPage) {
        UserCenterRepository.getsInstance().directLogin(params, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((TbLoginUserInfo) data);
            }

            private void handleSuccess(TbLoginUserInfo bean) {
                // loadingView may be null. The success and failure paths both call loadSuccess, so
                // the loading view is finished either way.
                if (loadingView != null) {
                    loadingView.loadSuccess();
                }
                Log.i("lln", "直登成功==" + bean.toString());
                new StateStatistic.Builder("state")
                        .setSType("eshop_taobao")
                        .setState(AbstractStatistic.State.success.toString())
                        .setPage(_fromPage)
                        .build()
                        .sendStatistic();
                // Login state is committed before the relation id lookup, so the user counts as
                // logged in even if that lookup fails.
                userInfoVersion.setValue(userInfoVersion.getValue() + 1);
                loginProgressState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                loginState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                // Second request, chained after login succeeds. Its result decides between the
                // authorization page and the jump selected by jumpType.
                MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((RelationshipBean) data);
                    }

                    private void handleSuccess(final RelationshipBean bean) {
                        // An empty or null relation id sends the user to the OAuth authorize page.
                        // Its redirect_uri is the bind-token server URL with the device guid
                        // appended as a query.
                        if (TextUtils.isEmpty(bean.getRelationId())) {
                            String url = "https://oauth.taobao.com/authorize?response_type=token" +
                                    "&client_id=YOUR_TAOBAO_APP_KEY" +
                                    "&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url +
                                    "?guid=" + CommonSource.getGuid()
                                    + "&state=1212&view=wap";
                            // activity is used directly here and in the branches below, so
                            // directLogin needs a non-null Activity whenever the relation lookup
                            // returns.
                            Intent intent = new Intent(activity, WebTaokeActivity.class);
                            intent.putExtra("type",failType);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                        } else {
                            // Member status is requested for every non-empty relation id, before
                            // the jumpType branch. jumpType values other than 1, 2 and 4 stop
                            // here.
                            ConfigInfoManager.Instance().requestIsMember();
                            if (jumpType == 1) {
                                activity.finish();
                            }else if(jumpType == 2){
                                try {
                                    Uri.Builder uriBuilder = Uri.parse(linkUrl).buildUpon();
                                    uriBuilder.appendQueryParameter("relationId",bean.getRelationId()).build();
                                    // The product page opens only after this dialog is dismissed,
                                    // through the listener set below.
                                    JumpTaoBaoDialogNew dialog = JumpTaoBaoDialogNew.getInstance(new StatsParams());
                                    dialog.setOnDismissionListener(new JumpTaoBaoDialogNew.OnDismissionListener() {
                                        @Override
                                        public void onDismiss() {
                                            // Detail-page mode (failType 1) opens the unmodified
                                            // linkUrl. Link mode opens the URL that carries the
                                            // relation id.
                                            if (failType == 1) {
                                                openTaobaoPage(failType, linkUrl, activity,nativePage,_fromPage);
                                            }else {
                                                openTaobaoPage(failType, uriBuilder.toString(), activity,nativePage,_fromPage);
                                            }
                                        }
                                    });
                                    dialog.show(activity.getFragmentManager(), "JumpTaoBaoDialog");
                                }catch (Exception e){
                                    Log.e("UserCenterViewModel","打开JumpTaoBaodialog失败");
                                    e.printStackTrace();
                                }
                            }else if(jumpType == 4){
                                ConfigInfoManager.Instance().requestIsNewUser();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        // Only error 1001 from the relation lookup is handled. It opens the same
                        // authorize page and finishes the activity when jumpType is 1. Other error
                        // codes are ignored.
                        if (errcode == 1001){
                            String url = "https://oauth.taobao.com/authorize?response_type=token" +
                                    "&client_id=YOUR_TAOBAO_APP_KEY" +
                                    "&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url +
                                    "?guid=" + CommonSource.getGuid()
                                    + "&state=1212&view=wap";
                            Intent intent = new Intent(activity, WebTaokeActivity.class);
                            intent.putExtra("type",failType);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                            if (jumpType == 1) {
                                activity.finish();
                            }
                        }
                    }
                });
            }

            // On a refused direct login, an active Alibc session is logged out, so the SDK login
            // is not left in place after the server has rejected it. The logout result is only
            // logged.
            @Override
            public void onFail(int errcode, String errmsg) {
                Log.i("lln", "直登失败==" + errmsg);
                if (loadingView != null) {
                    loadingView.loadSuccess();
                }
                new StateStatistic.Builder("state")
                        .setSType("eshop_taobao")
                        .setState(AbstractStatistic.State.failure.toString())
                        .setPage(_fromPage)
                        .build()
                        .sendStatistic();
                if (AlibcLogin.getInstance().isLogin()) {
                    AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int code, String openId, String nick) {
                            Log.i("lln", "淘宝登出成功");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.i("lln", "淘宝登出失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as directLogin, except the first request binds the given nick name, open id and
     * token on the server instead of logging in with a parameter map. Everything after a
     * successful bind matches directLogin step by step.
     */
    public void bindTbId(String tbNickName, String tbOpenId,String tbToken, final LoadingView loadingView,
            final Activity activity, final int jumpType, int failType, String linkUrl, String nativePage,
            String _fromPage) {
        UserCenterRepository.getsInstance().bindTbId(tbNickName,tbOpenId,tbToken, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((TbLoginUserInfo) data);
            }

            // Success handling matches directLogin: the loading view is finished, a success
            // statistic is sent and both states become LOGIN_SUCCESS.
            private void handleSuccess(TbLoginUserInfo bean) {
                if (loadingView != null) {
                    loadingView.loadSuccess();
                }
                Log.i("lln", "绑定成功==" + bean.toString());
                new StateStatistic.Builder("state")
                        .setSType("eshop_taobao")
                        .setState(AbstractStatistic.State.success.toString())
                        .setPage(_fromPage)
                        .build()
                        .sendStatistic();
                userInfoVersion.setValue(userInfoVersion.getValue() + 1);
                loginProgressState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                loginState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                // Relation id lookup chained after binding, with the same branches as in
                // directLogin.
                MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((RelationshipBean) data);
                    }

                    private void handleSuccess(final RelationshipBean bean) {
                        if (TextUtils.isEmpty(bean.getRelationId())) {
                            String url = "https://oauth.taobao.com/authorize?response_type=token" +
                                    "&client_id=YOUR_TAOBAO_APP_KEY" +
                                    "&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url +
                                    "?guid=" + CommonSource.getGuid()
                                    + "&state=1212&view=wap";
                            Intent intent = new Intent(activity, WebTaokeActivity.class);
                            intent.putExtra("type",failType);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                        } else {
                            ConfigInfoManager.Instance().requestIsMember();
                            if (jumpType == 1) {
                                activity.finish();
                            }else if(jumpType == 2){
                                try {
                                    // As in directLogin, the builder keeps the relationId
                                    // parameter for the link-mode open below.
                                    Uri.Builder uriBuilder = Uri.parse(linkUrl).buildUpon();
                                    uriBuilder.appendQueryParameter("relationId",bean.getRelationId()).build();
                                    JumpTaoBaoDialogNew dialog = JumpTaoBaoDialogNew.getInstance(new StatsParams());
                                    dialog.setOnDismissionListener(new JumpTaoBaoDialogNew.OnDismissionListener() {
                                        @Override
                                        public void onDismiss() {
                                            if (failType == 1) {
                                                openTaobaoPage(failType, linkUrl, activity,nativePage,_fromPage);
                                            }else {
                                                openTaobaoPage(failType, uriBuilder.toString(), activity,nativePage,_fromPage);
                                            }
                                        }
                                    });
                                    dialog.show(activity.getFragmentManager(), "JumpTaoBaoDialog");
                                }catch (Exception e){
                                    Log.e("UserCenterViewModel","打开JumpTaoBaodialog失败");
                                    e.printStackTrace();
                                }
                            }else if(jumpType == 4){
                                ConfigInfoManager.Instance().requestIsNewUser();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        // As in directLogin, only error 1001 opens the authorize page.
                        if (errcode == 1001){
                            String url = "https://oauth.taobao.com/authorize?response_type=token" +
                                    "&client_id=YOUR_TAOBAO_APP_KEY" +
                                    "&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url +
                                    "?guid=" + CommonSource.getGuid()
                                    + "&state=1212&view=wap";
                            Intent intent = new Intent(activity, WebTaokeActivity.class);
                            intent.putExtra("type",failType);
                            intent.putExtra("url", url);
                            activity.startActivity(intent);
                            if (jumpType == 1) {
                                activity.finish();
                            }
                        }
                    }
                });
            }

            // A failed bind sends the failure statistic and logs out of Alibc if a session is
            // active.
            @Override
            public void onFail(int errcode, String errmsg) {
                Log.i("lln", "绑定失败==" + errmsg);
                if (loadingView != null) {
                    loadingView.loadSuccess();
                }
                new StateStatistic.Builder("state")
                        .setSType("eshop_taobao")
                        .setState(AbstractStatistic.State.failure.toString())
                        .setPage(_fromPage)
                        .build()
                        .sendStatistic();
                if (AlibcLogin.getInstance().isLogin()) {
                    AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int code, String openId, String nick) {
                            Log.i("lln", "淘宝登出成功");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.i("lln", "淘宝登出失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * 自动游客登录
     */
    public void requestTouristLogin() {
        // Skips the request when one is already waiting on the server or CommonSource reports an
        // earlier login. Repeated calls while a request is pending therefore do nothing.
        if (loginProgressState.getValue() != UserLoginState.LoginState.LOGIN_WAITING_SERVER
                && !CommonSource.hadLogined()) {
            // setValue dispatches synchronously to active observers, so they see NO_LOGIN and then
            // LOGIN_WAITING_SERVER as two separate values.
            loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
            smsValidateCodeResult = "";
            loginProgressState.setValue(UserLoginState.LoginState.LOGIN_WAITING_SERVER);
            TelephonyManager manager = (TelephonyManager) MyApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String phone = "";
            // The device number is read only when READ_PHONE_STATE has been granted. Otherwise the
            // empty string is sent.
            if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                phone = manager.getLine1Number();
            }
            UserCenterRepository.getsInstance().requestTouristLogin(phone, new GeneralCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleSuccess((LoginResult) data);
                }

                // Tourist login sets both states but does not bump userInfoVersion.
                private void handleSuccess(LoginResult bean) {
                    loginProgressState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                    loginState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                }

                @Override
                public void onFail(int errcode, String errmsg) {
                    // A failed tourist login sets LOGIN_FORBIDDEN. The guard above then lets a
                    // later call try again.
                    smsValidateCodeResult = errmsg;
                    loginProgressState.setValue(UserLoginState.LoginState.LOGIN_FORBIDDEN);
                    loginState.setValue(UserLoginState.LoginState.NO_LOGIN);
                }
            });
        }
    }

    /**
     * Binds a phone number to the current guid. The sessionId parameter shadows the field, so the
     * caller chooses which session id is sent.
     */
    public void requestTouristBindPhone(String phone, String verifyNum, String sessionId) {
        String guid = CommonSource.getGuid();
        UserCenterRepository.getsInstance()
                .requestTouristBindPhone(guid, phone, verifyNum, sessionId, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((LoginResult) data);
                    }

                    // Success bumps the version and the progress state but leaves loginState as it
                    // was.
                    private void handleSuccess(LoginResult bean) {
                        userInfoVersion.setValue(userInfoVersion.getValue() + 1);
                        loginProgressState.setValue(UserLoginState.LoginState.LOGIN_SUCCESS);
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        // Error 1001 moves to BIND_USED_PHONE without changing the message. From
                        // that state requestSmsCode can continue the flow.
                        if (errcode == 1001) {  //绑定已使用的手机号
                            loginProgressState.setValue(UserLoginState.LoginState.BIND_USED_PHONE);
                        } else {
                            smsValidateCodeResult = errmsg;
                            loginProgressState.setValue(UserLoginState.LoginState.LOGIN_FORBIDDEN);
                        }
                    }
                });
    }

    /**
     * The server result is applied only while the flow is in WAITING_PIC_CODE or PIC_CODE_FAIL. In
     * any other state a successful reply changes nothing.
     */
    public void validatePicCode(String sPhoneNum, String vCode, boolean isRetry) {
        UserCenterRepository.getsInstance()
                .validatePicCode(sPhoneNum, vCode, isRetry, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((GeneralServerResult) data);
                    }

                    private void handleSuccess(GeneralServerResult result) {
                        switch (loginProgressState.getValue()) {
                            case WAITING_PIC_CODE:
                            case PIC_CODE_FAIL:
                                // Code 1000 counts as success. Any other code, or a transport
                                // failure, gives PIC_CODE_FAIL.
                                if (result.getCode() == 1000) {
                                    loginProgressState
                                            .setValue(UserLoginState.LoginState.PIC_CODE_SUCCESS);
                                } else {
                                    loginProgressState
                                            .setValue(UserLoginState.LoginState.PIC_CODE_FAIL);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        // Transport failures set PIC_CODE_FAIL whatever the current state, unlike
                        // the success path above.
                        loginProgressState.setValue(UserLoginState.LoginState.PIC_CODE_FAIL);
                    }
                });
    }


    /**
     * This getter and the methods below it, up to uploadUserHeadIcon, pass straight through to
     * UserCenterRepository and touch none of the LiveData fields.
     */
    public UserLoginInfo getUserLoginInfo() {
        return UserCenterRepository.getsInstance().getUserLoginInfo();
    }

    public List<UserCenterFunctionBean> getUserCenterFunctions() {
        return UserCenterRepository.getsInstance().getUserCenterFunctions();
    }

    public List<UserCenterFunctionBean> getUserCenterIcons() {
        return UserCenterRepository.getsInstance().getUserCenterIcons();
    }

    public DeviceInfo getDeviceInfo() {
        return UserCenterRepository.getsInstance().getDeviceInfo();
    }

    public void getWeixinAccessToken(String authCode, GeneralCallback<WeixinAccessResult> callback) {
        UserCenterRepository.getsInstance().getWeixinAccessToken(authCode, callback);
    }

    public void getWeixinUserInfo(String accessToken, String openId,
            GeneralCallback<WeixinUserInfo> callback) {
        UserCenterRepository.getsInstance().getWeixinUserInfo(accessToken, openId, callback);
    }

    public void uploadUserHeadIcon(String headIconPath,
            GeneralUploadCallback<String> uploadCallback) {
        UserCenterRepository.getsInstance().uploadUserHeadIcon(headIconPath, uploadCallback);
    }

    /**
     * The version is bumped before the caller is told of success. The callback is used without a
     * null check on both paths.
     */
    public void updateUserLoginInfo(UserInfoUpdateBean updateInfo,
            final GeneralCallback<GeneralServerResult> callback) {
        UserCenterRepository.getsInstance()
                .updateUserLoginInfo(updateInfo, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((GeneralServerResult) data);
                    }

                    private void handleSuccess(GeneralServerResult result) {
                        userInfoVersion.setValue(userInfoVersion.getValue() + 1);
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        callback.onFail(errcode, errmsg);
                    }
                });
    }

    /**
     * Both states are reset only after the server confirms logout. On failure the session state is
     * left as it was, and the caller gets the error.
     */
    public void logout(final GeneralCallback<GeneralServerResult> callback) {
        UserCenterRepository.getsInstance().logout(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((GeneralServerResult) data);
            }

            private void handleSuccess(GeneralServerResult result) {
                loginState.setValue(UserLoginState.LoginState.NO_LOGIN);
                loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
                callback.onSuccess(result);
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                callback.onFail(errcode, errmsg);
            }
        });

    }

    /**
     * Convenience overload that sends an empty parameter map.
     */
    public void updateCoinInfo(CoinInfo.CoinComeType comeType, String message, double amount,
            GeneralCallback<GoldCoinInfoResult> callback) {
        updateCoinInfo(comeType, message, amount, new HashMap(), callback);
    }

    /**
     * Sends the coin update only when the channel config is not loaded yet, or when it says
     * accounts are enabled. Otherwise nothing is sent and the callback is never called. Example:
     * with config loaded and isAccount() false, the call returns at once. The callback may be
     * null.
     */
    public void updateCoinInfo(CoinInfo.CoinComeType comeType, String message, double amount,
            Map<String, String> params, GeneralCallback<GoldCoinInfoResult> callback) {
        AppConfigResult configResult = MainActivityViewModel.getsInstance().channelTabConfig
                .getValue();
        if (configResult == null || configResult.getConfig() == null
                || configResult.getConfig().isAccount()) {
            UserCenterRepository.getsInstance()
                    .updateCoinInfo(comeType, message, amount, params, new GeneralCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleSuccess((GoldCoinInfoResult) data);
                        }

                        private void handleSuccess(GoldCoinInfoResult result) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFail(int errcode, String errmsg) {
                            if (callback != null) {
                                callback.onFail(errcode, errmsg);
                            }
                        }
                    });

        }
    }

    /**
     * Same account gate as updateCoinInfo, for the general update request. It takes no amount.
     */
    public void updateCoinInfoByGeneral(CoinInfo.CoinComeType comeType,
            String message, Map<String, String> params,
            GeneralCallback<GoldCoinInfoResult> callback) {
        AppConfigResult configResult = MainActivityViewModel.getsInstance().channelTabConfig
                .getValue();
        if (configResult == null || configResult.getConfig() == null
                || configResult.getConfig().isAccount()) {
            UserCenterRepository.getsInstance()
                    .updateCoinInfoByGeneral(comeType, message, params, new GeneralCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleSuccess((GoldCoinInfoResult) data);
                        }

                        private void handleSuccess(GoldCoinInfoResult result) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFail(int errcode, String errmsg) {
                            if (callback != null) {
                                callback.onFail(errcode, errmsg);
                            }
                        }
                    });

        }
    }

    /**
     * Same account gate again, for the lightning-clean coin request. A null callback is allowed.
     */
    public void updateCoinForLightningClean(CoinInfo.CoinComeType comeType,
            String message, Map<String, String> params,
            GeneralCallback<GoldCoinInfoResult> callback) {
        AppConfigResult configResult = MainActivityViewModel.getsInstance().channelTabConfig
                .getValue();
        if (configResult == null || configResult.getConfig() == null
                || configResult.getConfig().isAccount()) {
            UserCenterRepository.getsInstance()
                    .updateCoinForLightningClean(comeType, message, params,
                            new GeneralCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    handleSuccess((GoldCoinInfoResult) data);
                                }

                                private void handleSuccess(GoldCoinInfoResult result) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                }

                                @Override
                                public void onFail(int errcode, String errmsg) {
                                    if (callback != null) {
                                        callback.onFail(errcode, errmsg);
                                    }
                                }
                            });

        }
    }

    /**
     * Checks the session with the server. On an invalid result it resets the one-time guides,
     * dialogs, the news tab point and the red-pack countdown, clears the stored reward-coin list,
     * sets NO_LOGIN and shows a toast.
     */
    public void validateUserLoginState() {
        UserCenterRepository.getsInstance().validateUserLoginState(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((ValidateLoginResult) data);
            }

            private void handleSuccess(ValidateLoginResult result) {
                // A valid result changes nothing, and so do transport failures (the empty onFail
                // below). The state is corrected only when the server answers that the session is
                // invalid.
                if (!result.isValid()) {
                    SignInDialogFragment.reset(MyApplication.getInstance());
                    NewUserGuideComponent.reset(MyApplication.getInstance());
                    PushGuideDialogFragment.reset(MyApplication.getInstance());
                    BbsGuideCoverLayout.reset();
                    BbsUserInterestCollectView.reset();
                    MainPresenter.resetNewsTabPoint();
                    CoinRatioMessageDialog.reset();
                    CleanTools.resetShowCleanMaster();
                    RedPackCountDownComponent.reset();
                    LocalObjectManager.clear("bbs_reward_coin_list");
                    loginState.setValue(UserLoginState.LoginState.NO_LOGIN);
                    ToastManager.makeText(getApplication(), "登陆已失效，请重新登陆",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {

            }
        });
    }

    /**
     * Keeps the first clipboard service obtained. Later calls with other contexts do nothing until
     * destroyClipboard clears the field.
     */
    public void createClipboard(Context context) {
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    /**
     * Replaces the primary clip with empty plain text. getMasterCode and requestFollowMasterCode
     * then find no code there.
     */
    public void clearClipboard() {
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }

    /**
     * Only drops the reference. The clipboard contents stay as they are, and createClipboard must
     * run again before the readers work.
     */
    public void destroyClipboard() {
        if (clipboardManager != null) {
            clipboardManager = null;
        }
    }



    /**
     * Returns the text of the first clipboard item when it starts with "YK", compared
     * case-insensitively. Otherwise it returns "". The text is returned in its original case, so
     * "yk12" is returned as "yk12", while "ab12" or an empty clipboard gives "".
     */
    public String getMasterCode() {
        String masterCode = "";
        if (clipboardManager == null) {
            return masterCode;
        }
        if (!clipboardManager.hasPrimaryClip()) {
            return masterCode;
        }

        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip == null || primaryClip.getItemCount() <= 0) {
            return masterCode;
        }

        ClipData.Item item = primaryClip.getItemAt(0);
        if (item == null) {
            return masterCode;
        }

        CharSequence charSequence = item.getText();
        if (TextUtils.isEmpty(charSequence)) {
            return masterCode;
        }

        masterCode = charSequence.toString();
        if (masterCode.toUpperCase().startsWith("YK")) {
            return masterCode;
        } else {
            return "";
        }
    }

    /**
     * Sends the clipboard code to the server under the same "YK" prefix checks as getMasterCode.
     * When no code qualifies, it returns without calling the callback.
     */
    public void requestFollowMasterCode(final GeneralCallback<FollowMasterData> callback) {
        if (clipboardManager == null) {
            return;
        }
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }

        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip == null || primaryClip.getItemCount() <= 0) {
            return;
        }

        ClipData.Item item = primaryClip.getItemAt(0);
        if (item == null) {
            return;
        }

        CharSequence charSequence = item.getText();
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }

        String masterCode = charSequence.toString();
        if (masterCode.toUpperCase().startsWith("YK")) {
            UserCenterRepository.getsInstance()
                    .requestFollowMasterCode(masterCode, new GeneralCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            handleSuccess((FollowMasterData) data);
                        }

                        private void handleSuccess(FollowMasterData masterData) {
                            // Invalid master data marks the user as logged out before the callback
                            // runs. The clipboard is cleared only on success, so after a failure
                            // the same code can be sent again.
                            if (masterData != null && !masterData.isValid()) {
                                loginState.setValue(UserLoginState.LoginState.NO_LOGIN);
                            }
                            if (callback != null) {
                                callback.onSuccess(masterData);
                            }
                            clearClipboard();
                        }

                        @Override
                        public void onFail(int errcode, String errmsg) {
                            if (callback != null) {
                                callback.onFail(errcode, errmsg);
                            }
                        }
                    });
        }
    }

    /**
     * Clears the stored user info first, then marks the session absent. loginProgressState is left
     * unchanged.
     */
    public void resetLogin() {
        UserCenterRepository.getsInstance().clearUserInfo();
        loginState.setValue(UserLoginState.LoginState.NO_LOGIN);
    }

    /**
     * Failures are ignored, so the LiveData keeps its last value. On success it takes
     * result.getData(), which may itself be null.
     */
    public void refreshUserWalletInfo() {
        UserCenterRepository.getsInstance().refreshUserWalletInfo(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((UserWalletInfoResult) data);
            }

            private void handleSuccess(UserWalletInfoResult result) {
                userWalletInfo.setValue(result.getData());
            }

            @Override
            public void onFail(int errcode, String errmsg) {

            }
        });
    }

    /**
     * Publishes the gift account bean as returned, with no null check. Failures leave the previous
     * value.
     */
    public void refreshUserGiftAccountInfo() {
        MallListDataRepository.getInstance().getGiftAccount(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((GiftAccountBean) data);
            }

            private void handleSuccess(GiftAccountBean result) {
                userGiftAccountInfo.setValue(result);
            }

            @Override
            public void onFail(int errcode, String errmsg) {

            }
        });
    }

    /**
     * Same pattern as the gift account refresh, for the star light account.
     */
    public void refreshUserStarLightAccountInfo() {
        MallListDataRepository.getInstance().getStarLightAccount(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((StarLightAccountBean) data);
            }

            private void handleSuccess(StarLightAccountBean result) {
                userStarLightAccountInfo.setValue(result);
            }

            @Override
            public void onFail(int errcode, String errmsg) {

            }
        });
    }

    /**
     * Publishes the invite info and, in the shop package only, writes the amount into amout. The
     * "即将到账" label, and the "元" suffix on the amount, appear only when labelView is given.
     */
    public void refreshInventCoin(final TextView amout,final TextView labelView) {
        UserCenterRepository.getsInstance().refreshInventCoin(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((UserInventInfo) data);
            }

            private void handleSuccess(UserInventInfo result) {
                if (result != null) {
                    userInventInfo.setValue(result);
                    // When appPackage differs from SHOP_NAME, the LiveData is still updated but
                    // neither TextView is touched.
                    if (result != null && Config.appPackage.equals(Config.SHOP_NAME)) {
                        String incomeLabel = "";
                        if (labelView != null) {
                            labelView.setText("即将到账");
                            incomeLabel = "元";
                        }
                        // inventWallet is divided by 100 before formatting, so 1250 becomes 12.50
                        // before removeZeroTrim. "元" is added only when labelView is given.
                        // amout must be non-null.
                        incomeLabel = StringUtil.removeZeroTrim("" + StringUtil.formatNumber(result.getInventWallet() / 100.0F, 2, true)) + incomeLabel;
                        amout.setText(incomeLabel);
                    }
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                Log.i("lln","errMsg=="+errmsg);
            }
        });
    }

    /**
     * Splash content and splash IP config requests both pass through unchanged.
     */
    public void requestSplash(GeneralCallback<SplashServerResult> callback) {
        UserCenterRepository.getsInstance().requestSplash(callback);
    }

    public void requestSplashIp(GeneralCallback<SplashIpConfigResult> callback) {
        UserCenterRepository.getsInstance().requestSplashIp(callback);
    }

    /**
     * Stores the label id of the current user's BBS admin info. Failures and empty data leave
     * myAdminLabelId unchanged.
     */
    public void updateBbsAdminInfo(){
        BBSRepository.getInstance().getAdminInfo(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((AdminInfoResult)data);
            }

            private void handleSuccess(AdminInfoResult result){
                if(result != null && result.getData()!=null){
                    myAdminLabelId = result.getData().getLabelId();
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {

            }
        });
    }

    public void newUserFirstCheckIn(GeneralCallback<Boolean> callback) {
        UserCenterRepository.getsInstance().newUserFirstCheckIn(callback);
    }
    private Boolean openAlipayUrl(Context context ,String url){
        Boolean isSuccess = true;
        try {
            String alipayUrl = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8");
            Uri uri = Uri.parse(alipayUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            if (isSuccess){
                new ClickStatistic.Builder().setCType("eshop_jump_into_alipay_click").build().sendStatistic();
            }
            return isSuccess;
        }
    }

    /**
     * Opens url as a detail page when type is 1, and as a plain link otherwise. When Taobao is
     * absent but Alipay is present, Alipay is tried first and ends the call on success. Otherwise,
     * including a failed Alipay attempt, it falls through to the Alibc SDK.
     */
    private void openTaobaoPage(int type, String url,Activity activity,String nativePage,String fromPage){
        // The float-window guide is added at most while the shared-preference flag is still false,
        // and only with both float permissions granted. The flag is not set here.
        if (!SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "has_show_av_guide_view",
                false) && FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
            FloatWindowManager.getInstance().addGuideView();
        }
        // These trade parameters are built once and shared by both open modes below.
        Map<String, String> exParam = new HashMap<>();
        exParam.put("isv_code", "appisvcode");
        // The pid, sub pid and app key all come from Config. The constructor values are empty and
        // are replaced right away for pid and subPid.
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("","","");
        taokeParams.pid = Config.TAOKE_PID;
        taokeParams.subPid = Config.TAOKE_SUB_PID;
        taokeParams.extraParams = new HashMap<>();
        taokeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        // Both installation checks run before branching, and they decide whether Alipay is tried
        // or the download statistic is sent.
        final Boolean isTaoBaoInstalled = SystemUtil.isAppInstalled(activity.getApplicationContext(), "com.taobao.taobao");
        final Boolean isAlipayInstalled = SystemUtil.isAppInstalled(activity.getApplicationContext(), "com.eg.android.AlipayGphone");
        if(type == 1){ // 以详情页方式打开
            if (!isTaoBaoInstalled && isAlipayInstalled) {
                if(openAlipayUrl(activity,url)){
                    return;
                }
            }else if (!isTaoBaoInstalled && !isAlipayInstalled) {
                // With neither app installed, only a statistic is recorded. The page still opens
                // through the Alibc SDK.
                new ClickStatistic.Builder().setCType("eshop_jump_download_taobao_click").build().sendStatistic();
            }
            // Opens through the "detail" business code with automatic open type. The result
            // callback below handles cart and pay outcomes only.
            AlibcTrade.openByBizCode(activity, new AlibcDetailPage(url), null, new WebViewClient(), new WebChromeClient(), "detail",showParams,taokeParams, exParam, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    // A cart result only shows a toast. A pay result joins the paid order ids with
                    // a trailing ';' and sends them to saveOrder. Example: orders ["11","22"] give
                    // "11;22;". Other result types do nothing.
                    if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                        Toast.makeText(activity, "加购成功", Toast.LENGTH_SHORT).show();
                    } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                        //支付成功
                        Log.i("lln", "支付成功" + alibcTradeResult.payResult.paySuccessOrders);
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < alibcTradeResult.payResult.paySuccessOrders.size(); i++) {
                            builder.append(alibcTradeResult.payResult.paySuccessOrders.get(i) + ";");
                        }
                        MallListDataRepository.getInstance().saveOrder(builder.toString(), new GeneralCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                handleSuccess((SaveOrderBean) data);
                            }

                            private void handleSuccess(SaveOrderBean result) {
                                // The order statistic is sent before the null check, so it is
                                // recorded even when the server returns no body.
                                new ExposureStatistic.Builder("inview").setEType("eshop_order").setPageId(fromPage).setContent(AbstractStatistic.State.success.toString()).build().sendStatistic();
                                if(result != null) {
                                    // Only -1 with a non-empty URL shows the cashback dialog.
                                    // Order number 1 and every other value show nothing extra.
                                    int orderNumber = result.getOrder_number();
                                    // -1 且有链接时展示返现弹框
                                    if (orderNumber == 1) {
                                    } else if (orderNumber == -1) {
                                        if(!TextUtils.isEmpty(result.getUrl())) {
                                            final PullRedDialog dialog = new PullRedDialog();
                                            // Cashback and total quota go through changeF2Y before
                                            // "元" is appended.
                                            dialog.setBuy(StringUtil.changeF2Y(result.getCashback()) + "元");
                                            dialog.setGive(StringUtil.changeF2Y(result.getTotal_quota()) + "元");
                                            dialog.setGive(StringUtil.changeF2Y(result.getTotal_quota()) + "元");
                                            // overdueTime is divided by 1000 before getHms formats
                                            // it. Example: 7200000 becomes 7200.
                                            dialog.setTime("有效期" + TimeUtil.getHms(result.getOverdueTime() / 1000, true));
                                            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    // The dialog is dismissed before routing, and the
                                                    // web page is opened with the URL from the
                                                    // save-order result.
                                                    dialog.dismiss();
                                                    TargetPage target = new TargetPage();
                                                    target.setType("web");
                                                    PageParams page = new PageParams();
                                                    page.setUrl(result.getUrl());
                                                    ActivityRouter.jumpPage(activity, target, page);
                                                }
                                            });
                                            new ExposureStatistic.Builder("inview").setEType("eshop_red_envelopes").setPageId(fromPage).build().sendStatistic();
                                            dialog.show(activity.getFragmentManager(), "back_cash");
                                        }
                                    }
                                }

                                // The success toast and log run even when result is null or no
                                // dialog was shown.
                                Log.i("lln","保存订单成功=="+String.valueOf(result));
                                Toast.makeText(activity, "保存订单成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(int errcode, String errmsg) {
                                Log.i("lln", "保存订单失败");
                                Toast.makeText(activity, "保存订单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // SDK failures show the error code and message in a toast. No statistic is
                    // sent.
                    Toast.makeText(activity, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }else {// 以链接方式打开
            // Link mode uses the same Alipay-first fallback as detail mode above.
            if (!isTaoBaoInstalled && isAlipayInstalled) {
                if(openAlipayUrl(activity,url)){
                    return;
                }
            }else if (!isTaoBaoInstalled && !isAlipayInstalled) {
                new ClickStatistic.Builder().setCType("eshop_jump_download_taobao_click").build().sendStatistic();
            }
            // Opens the URL directly through the SDK, with an empty title and the same shared
            // show, taoke and extra parameters.
            AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, exParam, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    // Handles cart and pay results the same way as the detail-mode callback.
                    if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                        Toast.makeText(activity, "加购成功", Toast.LENGTH_SHORT).show();
                    } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                        //支付成功
                        Log.i("lln", "支付成功" + alibcTradeResult.payResult.paySuccessOrders);
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < alibcTradeResult.payResult.paySuccessOrders.size(); i++) {
                            builder.append(alibcTradeResult.payResult.paySuccessOrders.get(i) + ";");
                        }
                        MallListDataRepository.getInstance().saveOrder(builder.toString(), new GeneralCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                handleSuccess((SaveOrderBean) data);
                            }

                            private void handleSuccess(SaveOrderBean result) {
                                // As in detail mode, the order statistic is sent before the null
                                // check on the result.
                                new ExposureStatistic.Builder("inview").setEType("eshop_order").setPageId(fromPage).setContent(AbstractStatistic.State.success.toString()).build().sendStatistic();
                                if(result != null) {
                                    // As above, only order number -1 with a URL leads to the
                                    // cashback dialog.
                                    int orderNumber = result.getOrder_number();
                                    // -1 且有链接时展示返现弹框
                                    if (orderNumber == 1) {
                                    } else if (orderNumber == -1) {
                                        if(!TextUtils.isEmpty(result.getUrl())) {
                                            final PullRedDialog dialog = new PullRedDialog();
                                            dialog.setBuy(StringUtil.changeF2Y(result.getCashback()) + "元");
                                            dialog.setGive(StringUtil.changeF2Y(result.getTotal_quota()) + "元");
                                            dialog.setGive(StringUtil.changeF2Y(result.getTotal_quota()) + "元");
                                            // The same divide-by-1000 step as in detail mode feeds
                                            // the validity text.
                                            dialog.setTime("有效期" + TimeUtil.getHms(result.getOverdueTime() / 1000, true));
                                            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    dialog.dismiss();
                                                    TargetPage target = new TargetPage();
                                                    target.setType("web");
                                                    PageParams page = new PageParams();
                                                    page.setUrl(result.getUrl());
                                                    ActivityRouter.jumpPage(activity, target, page);
                                                }
                                            });
                                            new ExposureStatistic.Builder("inview").setEType("eshop_red_envelopes").setPageId(fromPage).build().sendStatistic();
                                            dialog.show(activity.getFragmentManager(), "back_cash");
                                        }
                                    }
                                }

                                // The success toast follows every successful save, whether or not
                                // a dialog appeared.
                                Log.i("lln","保存订单成功=="+String.valueOf(result));
                                Toast.makeText(activity, "保存订单成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(int errcode, String errmsg) {
                                Log.i("lln", "保存订单失败");
                                Toast.makeText(activity, "保存订单失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Same error toast as the detail-mode callback.
                    Toast.makeText(activity, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
