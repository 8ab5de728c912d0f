/*
 * Exposes a large set of named native operations to script running in the hosted WebView. The
 * constructor registers each one through addNativeFunctionForJS as a handler that takes the page's
 * request string and a callback id. A handler either returns its answer at once, usually a string
 * or a JSStringResult, or keeps the callback id and answers later through JSCallback.excute from a
 * LiveData observer, a BroadcastReceiver, an SDK callback or a worker thread. Navigation requests
 * from "jump" and "popupWebView" both go through dispatchJump, which turns a JSON map into one of
 * several activity launches. The two login observers, the last seen login state and the WeChat
 * binding and payment receivers are fields shared across calls, and destroy() detaches whichever
 * are still registered. The step counter, QR, picture saving and a few other handlers are
 * registered only when the host activity is a FragmentActivity.
 */
package com.melbelio.web;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alipay.sdk.app.PayTask;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RSAClientUtil;
import com.renrimex.blockchain.model.bean.ShareData;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.CalendarBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.DeviceInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.common.arch.ImageDownload;
import com.renrimex.common.tools.assist.LocationUtils;
import com.renrimex.common.tools.assist.Network;
import com.renrimex.common.tools.assist.NetworkManager;
import com.renrimex.common.tools.convert.JSONUtil;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.date.CalendarReminderUtils;
import com.renrimex.common.tools.phone.MiuiUtil;
import com.renrimex.common.tools.phone.PhoneInfo;
import com.renrimex.common.tools.rom.MiUiOpsManager;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.ActivityUtil;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.AppUsageUtil;
import com.renrimex.common.tools.system.PackageUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvoro.download.NotificationSampleListener;
import com.ixvoro.qrcode.QRHelper;
import com.ixvoro.qrcode.QrInCallbackListener;
import com.ixvoro.step.counter.StepCounterCallback;
import com.ixvoro.step.counter.StepStatisticsService;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.biz.PermissionManager;
import com.melbelio.biz.ShareManager;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.AppUsagePermDialog;
import com.melbelio.dialog.OpenSaveMoneyModeDialog;
import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.main.ProcessInit;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.shop.NewUserPurchaseActivity;
import com.melbelio.mall.ui.ChooseLoginActivity;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.mall.ui.GuideAppLockActivity;
import com.melbelio.mall.ui.OrderListActivity;
import com.melbelio.mall.ui.SearchGoodsActivity;
import com.melbelio.mall.utils.RLKefuUtils;
import com.melbelio.statistics.ShareStatistic;
import com.melbelio.thirdsdk.DigitUnion;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.ShareHolder;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.thirdsdk.ad.RewardVideoState;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.thirdsdk.alipay.PayResult;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;
import com.melbelio.thirdsdk.xiangwan.AdListActivity;
import com.melbelio.usercenter.LockScreenGuideActivity;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginActivity;
import com.melbelio.usercenter.UserLoginState.LoginState;
import com.melbelio.usercenter.UserSettingsActivity;
import com.melbelio.web.bean.BoringAdPostitionInfo;
import com.melbelio.web.bean.ContentData;
import com.melbelio.web.bean.JSStringResult;
import com.melbelio.web.bean.JSWxShareBean;
import com.melbelio.widget.dialog.AlertDialogUtil;
import com.melbelio.wxapi.WXEntryActivity;
import com.melbelio.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Extends JSBridge, which supplies mActivity, mLifecycleOwner, mOnInterceptTouchListener and
 * addNativeFunctionForJS. Several handlers also capture the constructor parameters activity and
 * web directly, so within one handler both activity and mActivity may appear.
 */
public class DefaultJSBridge extends JSBridge {

    /**
     * Observer of the view model's loginState installed by registerLoginStateChange. It is kept so
     * that a later call or destroy() can remove exactly this instance from the LiveData.
     */
    private Observer<LoginState> loginStateObserver;
    /**
     * Observer of loginProgressState installed alongside loginStateObserver. It is replaced or
     * removed under the same rules.
     */
    private Observer<LoginState> loginProgressObserver;
    /**
     * Last login state seen by loginStateObserver, seeded in the constructor. It is the baseline
     * each new state is compared against, so the page hears only transitions into or out of
     * LOGIN_SUCCESS.
     */
    private LoginState loginState;
    /**
     * At most one pending receiver for the WeChat binding result. bindingWeixin sets it, and it is
     * cleared by the receiver itself once it fires, or by destroy(). Clearing it matters because
     * unregistering the same receiver twice makes the platform throw IllegalArgumentException.
     */
    private BroadcastReceiver weixinBindingReceiver;
    /**
     * Follows the same single-slot rule as weixinBindingReceiver, for the receiver that waits on
     * the payment result started by payWithWeixin.
     */
    private BroadcastReceiver weixinPayReceiver;

    /**
     * Resets the stored foreground-time counter that the endWork handler reads back. It is static
     * so it can be called without a bridge instance, and the JS handler of the same name simply
     * delegates here.
     */
    public static void beginWork(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences("app_usage_info", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor ed = sp.edit();
        // Stored as a string rather than a number because endWork reads it with getString and
        // hands the text to the page unchanged. The value is "0" right after this call.
        ed.putString("APP_FORGROUND_TIME_SINCE_BEGIN_WORK", "0");
        // commit() writes synchronously before returning. Its boolean result is not checked.
        ed.commit();
    }

    /**
     * Runs once per bridge. Every handler below is a closure over activity, web and this bridge's
     * fields, so all of them live exactly as long as this bridge.
     */
    public DefaultJSBridge(Activity activity, WebView web, LifecycleOwner owner) {
        super(activity, web, owner);
        // Captures the current login state before any observer exists, so the first real change
        // seen later can be judged as a transition. getValue() returns null if the LiveData has
        // never been set.
        this.loginState = UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.getValue();

        addNativeFunctionForJS("popupToLogin", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String request, long callbackId) {
                StatsParams statsParams = null;
                // A missing or unparsable request is not an error. statsParams stays null and the
                // login screen still opens, just without a ref for statistics.
                if (!TextUtils.isEmpty(request)) {
                    try {
                        Map<String, String> params = JSONUtil.jsonStringToMap(request);
                        if (params != null) {
                            statsParams = new StatsParams();
                            statsParams.setRef(params.get("ref"));
                        }
                    } catch (Exception e) {
                    }
                }
                // Build switch: when the configured package equals the shop name,
                // ChooseLoginActivity opens with isbind false and the callback id is not passed
                // on. Every other build goes through ActivityRouter with the id in the start
                // params.
                if (!Config.appPackage.equals(Config.SHOP_NAME)) {
                    UserLoginActivity.StartParams internalStartParams = new UserLoginActivity.StartParams();
                    // Carries this call's id into the login screen's start params. This is the
                    // only place in the handler where the id leaves, since the method itself
                    // answers immediately.
                    internalStartParams.jsCallbackId = callbackId;
                    ActivityRouter.openLoginActivity(mActivity, internalStartParams, statsParams);
                } else {
                    Intent intent = new Intent(activity, ChooseLoginActivity.class);
                    intent.putExtra("isbind",false);
                    activity.startActivity(intent);
                }
                // Returned as soon as the screen is launched, before the user does anything. It
                // reports only that the screen was opened, never the login outcome.
                return "opensuccess";
            }
        });
        // Uses the same request parsing as popupToLogin, but always goes to UserLoginActivity and
        // asks it for the guest-binding flow, regardless of the build.
        addNativeFunctionForJS("bindGuestPhone", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                StatsParams statsParams = null;
                if (!TextUtils.isEmpty(request)) {
                    try {
                        Map<String, String> params = JSONUtil.jsonStringToMap(request);
                        if (params != null) {
                            statsParams = new StatsParams();
                            statsParams.setRef(params.get("ref"));
                        }
                    } catch (Exception e) {
                    }
                }

                UserLoginActivity.StartParams internalStartParams = new UserLoginActivity.StartParams();
                internalStartParams.jsCallbackId = callbackId;
                // Sets isBindingTourist true together with showBindingTourist false. These two
                // flags are set only here, and popupToLogin leaves both at their defaults.
                internalStartParams.isBindingTourist = true;
                internalStartParams.showBindingTourist = false;
                ActivityRouter.openLoginActivity(mActivity, internalStartParams, statsParams);

                return "opensuccess";
            }
        });
        // Long-lived subscription: it returns null at once, then pushes every later network type
        // change to the page under the tag "notice" with the same callback id.
        addNativeFunctionForJS("registerNetworkChange", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Tying the listener to mLifecycleOwner hands its lifetime to NetworkManager. This
                // bridge keeps no reference to the listener, so destroy() does not remove it.
                NetworkManager.getInstance().registerNetworkStateChange(mLifecycleOwner, new NetworkManager.NetworkTypeChangeListener() {
                    @Override
                    protected void onNetworkTypeChange(Network.NetWorkType networkType) {
                        JSCallback.excute(callbackId,"notice",networkType);
                    }
                });
                return null;
            }
        });
        // Signs the page's parameters. The request JSON is parsed to a map, the Config ids and a
        // millisecond timestamp are added, and the resulting JSON is encrypted with
        // RSAClientUtil's public key and returned in a JSStringResult. Example: {"a":"1"} with
        // only digitUnionId set becomes a map of a, digitUnionId and ts before encryption.
        addNativeFunctionForJS("getSecParams", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                // The default answer is the request itself. It survives only when parsing or
                // encryption throws, in which case the page receives its own input back
                // unencrypted.
                Object response = request;
                Log.d("DefaultJSBridge", "requestBridge:" + request);

                // An empty request returns null. The else-if test that follows is always true when
                // it is reached.
                if (TextUtils.isEmpty(request)) {
                    request = null;
                    response = null;
                } else if (!TextUtils.isEmpty(request)) {
                    try {
                        // A null map from the parser makes the first put throw
                        // NullPointerException, which the catch absorbs, leaving the echoed
                        // request as the answer.
                        Map<String, String> params = JSONUtil.jsonStringToMap(request);

                        String digitUnionId = Config.digitUnionId;
                        // Empty ids are left out rather than sent as empty strings. When an id is
                        // present, it overwrites any page-supplied key of the same name.
                        if (!TextUtils.isEmpty(digitUnionId)) {
                            params.put("digitUnionId", digitUnionId);
                        }
                        String tongdunId = Config.tongdunId;
                        if (!TextUtils.isEmpty(tongdunId)) {
                            params.put("tongdunId", tongdunId);
                        }
                        // Put last, so any "ts" sent by the page is replaced by the device clock
                        // in milliseconds.
                        params.put("ts", String.valueOf(System.currentTimeMillis()));
                        // The whole map, including the page's own keys, is serialized back to JSON
                        // and encrypted as one string. Only the ciphertext reaches the page.
                        String auth = RSAClientUtil.encryptByPublicKey(JSONUtil.stringMapToJsonString(params));
                        JSStringResult result = new JSStringResult();
                        result.setResult(auth);
                        response = result;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return response;
            }

        });

        // Identical to getSecParams, except that the two ids are recomputed first by
        // ProcessInit.setTongdunId and DigitUnion.setDigitUnionId and only then read from Config.
        addNativeFunctionForJS("getSecParamsWithNewIds", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                Object response = request;
                Log.d("DefaultJSBridge", "requestBridge:" + request);

                if (TextUtils.isEmpty(request)) {
                    request = null;
                    response = null;
                } else if (!TextUtils.isEmpty(request)) {
                    ProcessInit.setTongdunId();
                    DigitUnion.setDigitUnionId(MyApplication.getInstance());
                    try {
                        Map<String, String> params = JSONUtil.jsonStringToMap(request);

                        String digitUnionId = Config.digitUnionId;
                        if (!TextUtils.isEmpty(digitUnionId)) {
                            params.put("digitUnionId", digitUnionId);
                        }
                        String tongdunId = Config.tongdunId;
                        if (!TextUtils.isEmpty(tongdunId)) {
                            params.put("tongdunId", tongdunId);
                        }
                        params.put("ts", String.valueOf(System.currentTimeMillis()));
                        String auth = RSAClientUtil.encryptByPublicKey(JSONUtil.stringMapToJsonString(params));
                        JSStringResult result = new JSStringResult();
                        result.setResult(auth);
                        response = result;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return response;
            }

        });
        // Returns the view model's login info object as is; the bridge applies no filtering to it.
        addNativeFunctionForJS("getUserInfo", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                return UserCenterViewModel.getInstance(MyApplication.getInstance()).getUserLoginInfo();
            }
        });
        // Each call refills five fields on the view model's DeviceInfo from the application
        // context, then returns that same object: Wi-Fi MAC and name, network model, IMEI and IP.
        addNativeFunctionForJS("getDeviceInfo", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                DeviceInfo deviceInfo = UserCenterViewModel.getInstance(MyApplication.getInstance()).getDeviceInfo();
                deviceInfo.setWifiMac(mActivity.getApplicationContext());
                deviceInfo.setWifiName(mActivity.getApplicationContext());
                deviceInfo.setNetModel(mActivity.getApplicationContext());
                deviceInfo.setImei(mActivity.getApplicationContext());
                deviceInfo.setIp(mActivity.getApplicationContext());
                return deviceInfo;
            }
        });
        // Shows a fixed dialog with placeholder texts and no button listeners. The request is
        // ignored and nothing is sent back.
        addNativeFunctionForJS("defaultAlert", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                final Context context = mActivity;
                AlertDialogUtil.CreateDialog(context, "text title", "test introduction", "ok", "cancel", null,
                        null, false).show();
                return null;
            }
        });
        // Popup variant of jump. The only difference is that dispatchJump treats a request without
        // "type" as "web" here instead of failing.
        addNativeFunctionForJS("popupWebView", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                return dispatchJump(request, true);
            }
        });

        addNativeFunctionForJS("closeThisWebView", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String request, long callbackId) {
                // Closes the host only when it is a WebActivity. Any other host leaves the page
                // open but still receives "opensuccess".
                if (mActivity instanceof WebActivity) {
                    ((WebActivity) mActivity).closeActivity();
                }
                return "opensuccess";
            }
        });
        // Installs two observers for the page, both answering with the same callback id and tag
        // "notice". One reports login transitions, the other reports each LOGIN_SUCCESS of the
        // login progress. The handler returns null, and all answers arrive later.
        addNativeFunctionForJS("registerLoginStateChange", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {

                // Removing the previous observer first keeps at most one observer per LiveData per
                // bridge. Calling this twice therefore neither produces duplicate notices nor
                // keeps answering an old callback id.
                if (loginStateObserver != null) {
                    UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.removeObserver(loginStateObserver);
                    loginStateObserver = null;
                }
                // Declared as a raw Observer, so onChanged receives Object and casts it to
                // LoginState before calling handleState.
                loginStateObserver = new Observer() {
                    // LiveData hands a newly added observer its current value once the owner is
                    // active. This flag swallows that first delivery, so only changes made after
                    // registration are reported.
                    boolean mSkipValue = true;

                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleState((LoginState) o);
                    }

                    public void handleState(final @Nullable LoginState state) {
                        if (mSkipValue) {
                            mSkipValue = false;
                            return;
                        }
                        // Copied before loginState is overwritten below, because the posted
                        // runnable runs later and must compare against the state that preceded
                        // this change.
                        final LoginState prevState = loginState;
                        // The worker thread only posts back to the UI thread. The comparison and
                        // JSCallback.excute therefore run on the UI thread after handleState has
                        // already returned and updated loginState.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // && binds tighter than ||, so this reads as entering
                                        // success or leaving success. Example: null then
                                        // LOGIN_SUCCESS reports; LOGIN_SUCCESS then LOGIN_SUCCESS
                                        // does not; LOGIN_SUCCESS then any other state reports.
                                        if (state == LoginState.LOGIN_SUCCESS && prevState != LoginState.LOGIN_SUCCESS || state !=
                                                LoginState.LOGIN_SUCCESS && prevState == LoginState.LOGIN_SUCCESS) {
                                            JSCallback.excute(callbackId, "notice", state);
                                        }
                                    }
                                });
                            }
                        }).start();
                        // Updated synchronously on the observer's thread. Two quick changes each
                        // get their own captured prevState, even though their notices are
                        // delivered later.
                        loginState = state;
                    }
                };
                // Observing with mLifecycleOwner lets LiveData drop the observer when the owner is
                // destroyed. destroy() and the next call to this handler also remove it
                // explicitly.
                UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.observe(mLifecycleOwner, loginStateObserver);
                if (loginProgressObserver != null) {
                    UserCenterViewModel.getInstance(MyApplication.getInstance()).loginProgressState.removeObserver(loginProgressObserver);
                    loginProgressObserver = null;
                }
                // Unlike the state observer, this one does no transition check. Every
                // LOGIN_SUCCESS value after the skipped first one is reported, repeats included,
                // and all other values are ignored.
                loginProgressObserver = new Observer() {
                    boolean mSkipValue = true;

                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleState((LoginState) o);
                    }

                    public void handleState(final @Nullable LoginState state) {
                        if (mSkipValue) {
                            mSkipValue = false;
                            return;
                        }

                        if (state == LoginState.LOGIN_SUCCESS) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JSCallback.excute(callbackId, "notice", state);
                                        }
                                    });
                                }
                            }).start();
                        }

                    }
                };
                UserCenterViewModel.getInstance(MyApplication.getInstance())
                        .loginProgressState.observe(mLifecycleOwner, loginProgressObserver);

                return null;
            }
        });
        // Hands the decoded share description to ShareManager with both share channels. Gson
        // returns null for an empty request, which is the only case answered with "fail".
        addNativeFunctionForJS("nativeShare", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                Gson gson = new Gson();
                JSWxShareBean bean = gson.fromJson(request, JSWxShareBean.class);
                if(bean == null){
                    return "fail";
                }
                // The share objects come from the lifecycle owner, not the activity. A host that
                // is not a ShareHolder gets "opensuccess" without anything being shared.
                if (mLifecycleOwner != null && mLifecycleOwner instanceof ShareHolder) {
                    ShareHolder holder = (ShareHolder) mLifecycleOwner;
                    holder.setJSWxShareBean(bean);
                    WXShare wxShare = holder.getWXShare();
                    QQShare qqShare = holder.getQQShare();
                    // The share id falls back to the thumbnail URL when the page gives no url. The
                    // ShareData url itself stays whatever getUrl returned, possibly empty.
                    String shareUrl = bean.getUrl();
                    if(TextUtils.isEmpty(shareUrl)){
                        shareUrl = bean.getThumbUrl();
                    }
                    ShareData shareData = new ShareData.Builder()
                            .setId(shareUrl)
                            .setTitle(bean.getTitle())
                            .setContent(bean.getDesc())
                            .setUrl(bean.getUrl())
                            .setImages(bean.getThumbUrl())
                            .build();
                    ShareManager.share(mActivity, shareData, wxShare, qqShare, "1", bean.getH5type(), false, null);
                }
                return "opensuccess";
            }
        });
        // Routes one share to a channel chosen by the bean's type. Each channel except the
        // image-and-text circle one first sends a ShareStatistic with its own dest value, then
        // performs the share. A type that matches no branch does nothing but still returns
        // "opensuccess".
        addNativeFunctionForJS("wxshare", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                Gson gson = new Gson();
                JSWxShareBean bean = gson.fromJson(request, JSWxShareBean.class);
                if(bean == null){
                    return "fail";
                }
                if (mLifecycleOwner != null && mLifecycleOwner instanceof ShareHolder) {
                    ShareHolder holder = (ShareHolder) mLifecycleOwner;
                    holder.setJSWxShareBean(bean);
                    WXShare wxShare = holder.getWXShare();
                    QQShare qqShare = holder.getQQShare();
                    // Proceeds when either share object exists. Inside, each branch uses only the
                    // object its own channel needs.
                    if (wxShare != null || qqShare != null) {
                        // The statistics id uses the thumbnail URL when url is empty, the same
                        // fallback nativeShare applies.
                        String shareUrl = bean.getUrl();
                        if(TextUtils.isEmpty(shareUrl)){
                            shareUrl = bean.getThumbUrl();
                        }
                        if (bean.getType() == JSWxShareBean.SHARE_TYPE_F_CIRCLE) { // 朋友圈
                            new ShareStatistic.Builder("share")
                                    .setDest("wxfc")
                                    .setNewsId(shareUrl)
                                    .setShareType("h5")
                                    .setH5Type(bean.getH5type())
                                    .build()
                                    .sendStatistic();
                            wxShare.sendLinkToFCircle(bean.getUrl(), bean.getDesc(), bean.getTitle(), bean.getThumbUrl());
                        } else if (bean.getType() == JSWxShareBean.SHARE_TYPE_FRIENT) { // 微信好友
                            new ShareStatistic.Builder("share")
                                    .setDest("wx")
                                    .setNewsId(shareUrl)
                                    .setShareType("h5")
                                    .setH5Type(bean.getH5type())
                                    .build()
                                    .sendStatistic();
                            wxShare.sendLinkToFriend(bean.getUrl(), bean.getDesc(), bean.getTitle(), bean.getThumbUrl());
                        } else if (bean.getType() == JSWxShareBean.SHARE_TYPE_F_CIRCLE_UI) { // 图文+链接到朋友圈
                            wxShare.sendImageAndTextToFCircle(bean.getUrl(), bean.getDesc(), bean.getTitle(), bean.getThumbUrl());
                        } else if (bean.getType() == 3) { // 纯图片到朋友圈
                            new ShareStatistic.Builder("share")
                                    .setDest("wxfc")
                                    .setNewsId(shareUrl)
                                    .setShareType("h5")
                                    .setH5Type(bean.getH5type())
                                    .build()
                                    .sendStatistic();
                            wxShare.sendPictureToCircle(bean.getTitle(), bean.getThumbUrl());
                        } else if (bean.getType() == JSWxShareBean.SHARE_TYPE_QQ) {//分享到qq
                            new ShareStatistic.Builder("share")
                                    .setDest("qq")
                                    .setNewsId(shareUrl)
                                    .setShareType("h5")
                                    .setH5Type(bean.getH5type())
                                    .build()
                                    .sendStatistic();
                            // The Bundle is built here and made final so the posted runnable can
                            // read it. The share itself runs on the handler from
                            // QQShare.getMainHandler(), not on the calling thread.
                            final Bundle params = new Bundle();
                            params.putString("title", bean.getTitle());
                            params.putString("targetUrl", bean.getUrl());
                            params.putString("summary", bean.getDesc());
                            params.putString("imageUrl", bean.getThumbUrl());
                            QQShare.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    qqShare.share(params);
                                }
                            });
                        }else if(bean.getType() == JSWxShareBean.SHARE_TYPE_OTHER){//分享到菜单
                            new ShareStatistic.Builder("share")
                                    .setDest("other")
                                    .setNewsId(shareUrl)
                                    .setShareType("h5")
                                    .setH5Type(bean.getH5type())
                                    .build()
                                    .sendStatistic();
                            // System share sheet: only plain text is offered, made by joining
                            // title and url with no separator. For example, title "T" and url "U"
                            // become "TU".
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // NEW_TASK is set on the inner ACTION_SEND intent. The chooser
                            // wrapping it is started from activity, the constructor argument.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setType("text/*");       //分享发送的数据类型
                            String msg = bean.getTitle()+bean.getUrl();
                            intent.putExtra(Intent.EXTRA_TEXT, msg);

                            // 目标应用选择对话框的标题
                            activity.startActivity(Intent.createChooser(intent, "示例分享"));
                        }else if(bean.getType() == JSWxShareBean.SHARE_TYPE_MINI){//微信小程序分享
                            // Mini program statistics carry the mini id and path and set no share
                            // type, unlike the other branches, which set "h5".
                            new ShareStatistic.Builder("share")
                                    .setDest("wxmini")
                                    .setH5Type(bean.getH5type())
                                    .setNewsId(shareUrl)
                                    .setMiniId(bean.getMiniId())
                                    .setMiniPath(bean.getMiniPath())
                                    .build()
                                    .sendStatistic();
                            wxShare.sendToWXMiniProgram(bean.getUrl(), bean.getMiniId(), bean.getMiniPath(),
                                    bean.getTitle(), bean.getDesc(), bean.getThumbUrl(), bean.getMiniType());
                        }
                    }
                }
                return "opensuccess";
            }
        });
        // Copies the request text verbatim through ClipboardManager.setText; copyTkl further down
        // uses setPrimaryClip with a ClipData instead. This handler always answers "opensuccess".
        addNativeFunctionForJS("copyToClipbord", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(request);
                return "opensuccess";
            }
        });
        // Strict navigation entry: unlike popupWebView, a request without "type" fails in
        // dispatchJump.
        addNativeFunctionForJS("jump", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                return dispatchJump(request, false);
            }
        });
        // Opens the SMS composer addressed to "phone" with "text" prefilled. Nothing is sent by
        // this code, and "success" only means the composer was started.
        addNativeFunctionForJS("shortmessage", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String request, long callbackId) {
                String result = "fail";
                if (TextUtils.isEmpty(request)) {
                    return result;
                }
                // Checked before parsing so no activity is started from a host that
                // ActivityUtil.inValidActivity rejects; such calls answer "fail".
                if (ActivityUtil.inValidActivity(mActivity)) {
                    return result;
                }

                try {
                    Gson gson = new GsonBuilder().create();
                    // Parsed into a raw HashMap, so JSON numbers arrive as Double. phone and text
                    // must be JSON strings, since a number makes the implicit String cast throw
                    // and the catch then leaves "fail".
                    HashMap<String, String> hashMap = gson.fromJson(request, HashMap.class);
                    if (hashMap != null && hashMap.size() != 0) {
                        String phone = hashMap.get("phone");
                        String text = hashMap.get("text");
                        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(text)) {
                            return result;
                        }
                        Uri smsToUri = Uri.parse("smsto:" + phone);
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        sendIntent.putExtra("sms_body", text);
                        mActivity.startActivity(sendIntent);
                        result = "success";
                    }
                } catch (Exception e) {
                }
                return result;
            }
        });
        // Reports "true" only when both the app's own push switch and the system notification
        // permission are on. Either one off gives "false".
        addNativeFunctionForJS("checkpush", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                boolean check = NPushManager.isOpen();
                boolean systemPush = NotifyUtil.checkSystemNotifyState(mActivity);
                check = check && systemPush;
                String result = "false";
                if (check) {
                    result = "true";
                }
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult(result);
                return jsResult;
            }
        });
        // Repairs whichever of the two switches checked by checkpush is off. It turns app push on
        // directly and, if system notifications are blocked, sends the user to the system
        // settings. It answers "" immediately without the final state, so the page has to call
        // checkpush again.
        addNativeFunctionForJS("openpush", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String request, long callbackId) {
                boolean check = NPushManager.isOpen();
                if (check == false) {
                    NPushManager.open();
                }
                check = NotifyUtil.checkSystemNotifyState(mActivity);
                if (check == false) {
                    NotifyUtil.openSystemNotifySettings(mActivity);
                }
                return "";
            }

        });
        addNativeFunctionForJS("openSystemNotifySetting", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String request, long callbackId) {
                // Opens the system notification settings unconditionally, even when notifications
                // are already allowed, and answers null.
                NotifyUtil.openSystemNotifySettings(mActivity);
                return null;
            }

        });

        addNativeFunctionForJS("reloadPage", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String url, long callbackId) {
                // The request is the URL itself and is loaded into the same WebView given to the
                // constructor. An empty request does nothing.
                if (!TextUtils.isEmpty(url)) {
                    web.loadUrl(url);
                }
                return "";
            }
        });

        addNativeFunctionForJS("checkLockScreen", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                // All three checks are evaluated up front, and which pair decides depends on the
                // ROM. Example on MIUI: lock screen open true, can-alert false, autostart-and-lock
                // true gives "true", because the can-alert result is overwritten there.
                boolean checkPermission = LockScreenUtils.isOpenLockScreen(mActivity);
                boolean check = LockScreenUtils.isLockScreenCanAlert(mActivity);
                boolean miuiAutoStartAndLock = MiUiOpsManager.checkAutoStartAndLockPermission(mActivity);
                String result = "false";
                if (MiuiUtil.isMIUI()) {
                    // These are non-short-circuit & operators on booleans. Since every operand is
                    // already computed, they behave like && here.
                    check = checkPermission & miuiAutoStartAndLock;
                } else {
                    check = checkPermission & check;
                }

                if (check) {
                    result = "true";
                }
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult(result);
                return jsResult;
            }
        });

        addNativeFunctionForJS("checkLongPush", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                boolean check = LongPushUtils.isOpenLongToolsPush(mActivity);
                boolean checkNewsPush = LongPushUtils.isOpenLongNewsPush(mActivity);

                // True when either long push kind is on. | is a non-short-circuit OR, and both
                // values were already queried above.
                check = check | checkNewsPush;
                String result = "false";
                if (check) {
                    result = "true";
                }
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult(result);
                return jsResult;
            }
        });

        addNativeFunctionForJS("hideLoading", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String request, long callbackId) {
                // A non-empty request toggles the host's loading indicator: "true" in any case
                // passes loaded true, and any other text passes false. An empty request does
                // nothing at all.
                if (!TextUtils.isEmpty(request)) {
                    if (ActivityUtil.inValidActivity(mActivity)) {
                        return "";
                    }
                    boolean loaded = false;
                    if ("true".equalsIgnoreCase(request)) {
                        loaded = true;
                    } else {
                        loaded = false;
                    }
                    // Only MainActivity and WebActivity hosts can hide the loader; other hosts
                    // ignore the call but still get "".
                    if (mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).hideWebLoading(loaded);
                    } else if (mActivity instanceof WebActivity) {
                        ((WebActivity) mActivity).hideLoading(loaded);
                    }
                }
                return "";
            }
        });
        addNativeFunctionForJS("getBrand", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                // The request parameter is reused as a local; the incoming value is discarded and
                // replaced by RomUtil.getBrand().
                request = RomUtil.getBrand();
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult(request);
                return jsResult;
            }
        });
        addNativeFunctionForJS("getRom", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                // Always asks PhoneInfo.VIVO().getVivoRom(), whatever the device brand, and
                // returns its string unchanged.
                request = new PhoneInfo.VIVO().getVivoRom();
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult(request);
                return jsResult;
            }
        });
        addNativeFunctionForJS("beginWork", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                // Delegates to the static beginWork, so native code and the page reset the same
                // preference key.
                beginWork(mActivity);
                request = "";
                return request;
            }
        });
        addNativeFunctionForJS("endWork", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                android.content.SharedPreferences sp = mActivity.getSharedPreferences("app_usage_info", Context.MODE_PRIVATE);
                // Reads the counter without resetting it. "-1" means the key was never written;
                // "0" means beginWork ran and nothing has been added since.
                request = sp.getString("APP_FORGROUND_TIME_SINCE_BEGIN_WORK", "-1");
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult(request);
                return jsResult;
            }
        });
        addNativeFunctionForJS("getLocation", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                // Starts a location request and polls for a result once a second on the calling
                // thread. count goes from 1 to 11 after each sleep and the loop breaks when it
                // exceeds 10, so the wait tops out at about eleven seconds. If no fix has arrived
                // by then, the null wrapper is returned.
                LocationUtils.LocationListenner listener = LocationUtils.getInstance(MyApplication.getInstance()).startLoaction();
                int count = 0;
                while (listener.locationWrapper == null) {
                    try {
                        // Interrupts are swallowed, so an interrupted sleep simply counts as one
                        // more attempt.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    count++;
                    if (count > 10) {
                        break;
                    }
                }
                return listener.locationWrapper;
            }
        });
        addNativeFunctionForJS("hasLocationPermission", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                JSStringResult jsResult = new JSStringResult();
                // Answers "true" only when fine location is granted and the GPS provider is
                // enabled. Granted permission with GPS off, or a null LocationManager, still gives
                // "false", and the network provider is never consulted.
                if (ActivityCompat.checkSelfPermission(mActivity,
                        android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    LocationManager locationManager =
                            (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

                    if (locationManager != null &&
                            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        jsResult.setResult("true");
                    } else {
                        jsResult.setResult("false");
                    }
                } else {
                    jsResult.setResult("false");
                }
                return jsResult;
            }
        });
        addNativeFunctionForJS("bindingWeixin", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String request, long callbackId) {
                // Starts WeChat authorization and waits for the result broadcast, which delivers
                // the "weixinId" extra to the page under the tag "success". The handler itself
                // returns "bindingsuccess" immediately, including when the owner is not a
                // ShareHolder and nothing was started.
                if (mLifecycleOwner != null && mLifecycleOwner instanceof ShareHolder) {
                    ShareHolder holder = (ShareHolder) mLifecycleOwner;
                    WXShare wxShare = holder.getWXShare();
                    if (wxShare != null) {
                        wxShare.authorize(mActivity);
                    }

                    // The receiver unregisters itself on the first matching broadcast and clears
                    // the field, so destroy() later has nothing left to unregister for it.
                    BroadcastReceiver br = new BroadcastReceiver() {
                        public void onReceive(Context context, Intent intent) {
                            if (WXEntryActivity.ACTION_WEIXIN_BINDING_RESULT.equals(intent.getAction())) {
                                JSCallback.excute(callbackId, "success", intent.getStringExtra("weixinId"));
                                mActivity.unregisterReceiver(this);
                                weixinBindingReceiver = null;
                            }
                        }
                    };

                    IntentFilter myIntentFilter = new IntentFilter();
                    myIntentFilter.addAction(WXEntryActivity.ACTION_WEIXIN_BINDING_RESULT);
                    // Any receiver from an earlier call is unregistered before being replaced.
                    // Only the newest call's callback id can therefore receive the result.
                    if (weixinBindingReceiver != null) {
                        mActivity.unregisterReceiver(weixinBindingReceiver);
                    }
                    weixinBindingReceiver = br;
                    // Registered even when wxShare was null and no authorization started. It then
                    // waits until a binding broadcast arrives or destroy() runs.
                    mActivity.registerReceiver(br, myIntentFilter);
                }
                return "bindingsuccess";
            }
        });


        addNativeFunctionForJS("allowBoncCheckIn", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {
                // Answers "1" when AndroidUtil.isRoot() reports a rooted device and "0" otherwise.
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult("0");
                if (AndroidUtil.isRoot()) {
                    jsResult.setResult("1");
                }
                return jsResult;
            }
        });

        addNativeFunctionForJS("payWithWeixin", new NativeFunctionForJS(true) {

            @Override
            Object invoke(String request, long callbackId) {
                // Builds a WeChat PayReq from the server order JSON in the request, sends it, then
                // waits for the payment result broadcast and forwards its "payResult" extra under
                // the tag "result". The immediate answer is "success" in every case, so only the
                // later callback tells the page what happened.
                if (mLifecycleOwner != null && mLifecycleOwner instanceof ShareHolder) {
                    ShareHolder holder = (ShareHolder) mLifecycleOwner;
                    WXShare wxShare = holder.getWXShare();
                    if (wxShare != null) {
                        try {
                            if (!TextUtils.isEmpty(request)) {
                                Log.e("get server pay params:", request);
                                JSONObject orderInfo = new JSONObject(request);
                                if (orderInfo != null) {
                                    PayReq req = new PayReq();
                                    // The app id comes from Config, not from the server JSON.
                                    req.appId = Config.WX_APP_ID;
                                    System.out.println("appid=====" + req.appId);
                                    // partnerid, prepayid, noncestr, timestamp, package and sign
                                    // are all required. getString throws on a missing key, and the
                                    // catch below shows the failure toast without answering the
                                    // page.
                                    req.partnerId = orderInfo.getString("partnerid");
                                    req.prepayId = orderInfo.getString("prepayid");
                                    req.nonceStr = orderInfo.getString("noncestr");
                                    req.timeStamp = orderInfo.getString("timestamp");
                                    req.packageValue = orderInfo.getString("package");
                                    req.sign = orderInfo.getString("sign");
                                    req.extData = "app data"; // optional
                                    wxShare.getApi().sendReq(req);


                                    // Registered in the same call right after sendReq. The result
                                    // broadcast is matched only by its action, so the most recent
                                    // registration receives it.
                                    BroadcastReceiver br = new BroadcastReceiver() {
                                        public void onReceive(Context context, Intent intent) {
                                            if (WXPayEntryActivity.ACTION_PAY_RESULT.equals(intent.getAction())) {
                                                JSCallback.excute(callbackId, "result", intent.getStringExtra("payResult"));
                                                mActivity.unregisterReceiver(this);
                                                weixinPayReceiver = null;
                                            }
                                        }
                                    };

                                    IntentFilter myIntentFilter = new IntentFilter();
                                    myIntentFilter.addAction(WXPayEntryActivity.ACTION_PAY_RESULT);
                                    // Uses the same single-slot replacement as bindingWeixin: the
                                    // earlier receiver is dropped and its callback id is never
                                    // answered.
                                    if (weixinPayReceiver != null) {
                                        mActivity.unregisterReceiver(weixinPayReceiver);
                                    }
                                    weixinPayReceiver = br;
                                    mActivity.registerReceiver(br, myIntentFilter);
                                } else {
                                    ToastManager.makeText(DefaultJSBridge.this.mActivity, "json解析失败" + orderInfo.getString("retmsg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ToastManager.makeText(DefaultJSBridge.this.mActivity, "json返回为空", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            ToastManager.makeText(DefaultJSBridge.this.mActivity, "微信支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return "success";
            }
        });

        addNativeFunctionForJS("payWithAlipay", new NativeFunctionForJS(false) {

            @Override
            Object invoke(String request, long callbackId) {

                // Runs the Alipay flow with the request as the order string. payV2 blocks until
                // the flow ends, so this handler holds its calling thread for the whole payment,
                // then reports the resultStatus under the tag "result".
                if (mLifecycleOwner != null && mLifecycleOwner instanceof ShareHolder) {
                    try {
                        if (!TextUtils.isEmpty(request)) {
                            PayTask alipay = new PayTask(mActivity);
                            Map<String, String> result = alipay.payV2(request, true);
                            Log.i("msp", result.toString());

                            PayResult payResult = new PayResult(result);
                            payResult.getResult();

                            String resultInfo = payResult.getResultStatus();

                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals(resultInfo, "9000")) {
                            }

                            // The raw status string goes to the page unchanged. An empty request
                            // shows a toast and never calls back, and any exception is swallowed,
                            // also without a callback.
                            JSCallback.excute(callbackId, "result", resultInfo);
                        } else {
                            ToastManager.makeText(DefaultJSBridge.this.mActivity, "参数为空", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                }
                return "success";
            }
        });

        addNativeFunctionForJS("timeSinceLastClickPush", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Answers the milliseconds since the last push notification click as text, or "-1"
                // when none is recorded (stored time 0). Example: stored 1,000,000 and now
                // 1,060,000 gives "60000". A negative difference, as after the clock is set back,
                // is clamped to "1".
                long time = PushUtil.getLastPushClickTime(mActivity);
                JSStringResult jsResult = new JSStringResult();
                if (time == 0) {
                    jsResult.setResult("-1");
                } else {
                    time = System.currentTimeMillis() - time;
                    if (time < 0) {
                        time = 1;
                    }
                    jsResult.setResult(Long.toString(time));
                }

                return jsResult;
            }
        });

        addNativeFunctionForJS("contentData", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                // Forwards decoded content data to the lifecycle owner when it implements
                // IContentData. An invalid activity, an empty request or malformed JSON ends
                // silently with null.
                if (ActivityUtil.inValidActivity(mActivity)) {
                    return null;
                }
                if (TextUtils.isEmpty(request)) {
                    return null;
                }
                try {
                    Gson gson = new Gson();
                    ContentData contentData = gson.fromJson(request, ContentData.class);
                    if (contentData != null && mLifecycleOwner != null && mLifecycleOwner instanceof IContentData) {
                        ((IContentData) mLifecycleOwner).contentData(contentData);
                    }
                } catch (Exception e) {
                }
                return null;
            }
        });
        addNativeFunctionForJS("contentType", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                if (ActivityUtil.inValidActivity(mActivity)) {
                    return null;
                }
                if (TextUtils.isEmpty(request)) {
                    return null;
                }
                try {
                    Gson gson = new GsonBuilder().create();
                    HashMap<String, String> hashMap = gson.fromJson(request, HashMap.class);
                    // The decoded key-value map reaches WebActivity.setContentTypeMap only when
                    // non-empty, so sending {} leaves any previously set map in place.
                    if (hashMap != null && !hashMap.isEmpty() && mActivity instanceof WebActivity) {
                        ((WebActivity) mActivity).setContentTypeMap(hashMap);
                    }
                } catch (Exception e) {

                }
                return null;
            }
        });
        addNativeFunctionForJS("requestUploadContacts", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                // Only a WebActivity owner can start the contacts upload. The handler answers null
                // at once either way.
                if (mLifecycleOwner != null && mLifecycleOwner instanceof WebActivity) {
                    ((WebActivity) mLifecycleOwner).requestUploadContacts();
                }
                return null;
            }
        });
        addNativeFunctionForJS("getAppStartCount", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
                // Reads the launch count from default shared preferences. 1 is returned when the
                // key was never written, so a first run and a missing key look the same to the
                // page.
                int startCount = sharedPreferences.getInt("app_start_count", 1);
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult("" + startCount);
                return jsResult;
            }
        });
        addNativeFunctionForJS("installApp", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                // The request is handed unchanged to DownloaderHost.startDownload. Hosts that are
                // not a DownloaderHost ignore it.
                if (mActivity != null && mActivity instanceof DownloaderHost) {
                    ((DownloaderHost) mActivity).startDownload(request);
                }
                return null;
            }
        });

        addNativeFunctionForJS("getAppDownloadProgress", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Formats the listener's progress for the request with two fixed decimals: 0.5
                // gives "0.50" and 37 gives "37.00". The scale of the number is whatever
                // NotificationSampleListener reports.
                double progress = NotificationSampleListener.getDownloadProgress(request);
                DecimalFormat df = new DecimalFormat("0.00");
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult(df.format(progress));
                return jsResult;
            }
        });
        addNativeFunctionForJS("checkAppInstall", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // The request is the package name to test.
                boolean installed = PackageUtil.isInsatalled(mActivity, request);
                JSStringResult jsResult = new JSStringResult();
                if (installed) {
                    jsResult.setResult("true");
                } else {
                    jsResult.setResult("false");
                }
                return jsResult;
            }
        });
        addNativeFunctionForJS("isRewardVideoComplete", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                String completed = "false";
                // Reads the completion flag from the host's SDKAdLoader. A host that is not an
                // SDKAdLoader.Holder always gets "false".
                if (mActivity instanceof SDKAdLoader.Holder) {
                    SDKAdLoader loader = ((SDKAdLoader.Holder) mActivity).getSDKAdLoader();
                    if (loader.isRewardVideoComplete()) {
                        completed = "true";
                    }
                }
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult(completed);
                return jsResult;
            }
        });

        addNativeFunctionForJS("loadRewardVideoAndPlay", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                Gson gson = new Gson();
                // Gson returns null for an empty request, answered with "fail". Malformed JSON is
                // not caught in this handler.
                BoringAdPostitionInfo info = gson.fromJson(request, BoringAdPostitionInfo.class);
                if (info == null) {
                    return "fail";
                }
                if (mActivity instanceof SDKAdLoader.Holder) {
                    SDKAdLoader loader = ((SDKAdLoader.Holder) mActivity).getSDKAdLoader();
                    loader.loadRewardVideoAndPlay(mActivity,
                            info.getId(), info.getToken(), info.getRequestId());
                    // One RewardVideoCompleteReceiver per host: the first call creates and
                    // registers it and stores it on the Holder. Later calls only retarget it to
                    // the newest callback id and info, so earlier calls stop receiving
                    // completions. If the Holder holds a receiver of another class, nothing is
                    // retargeted.
                    BroadcastReceiver broadcastReceiver = ((SDKAdLoader.Holder) mActivity).getRewardVideoBroadcastReceiver();
                    if (broadcastReceiver == null) {
                        RewardVideoCompleteReceiver rewardVideoCompleteReceiver = new RewardVideoCompleteReceiver();
                        rewardVideoCompleteReceiver.setJsCallbackId(callbackId);
                        rewardVideoCompleteReceiver.setInfo(info);
                        IntentFilter myIntentFilter = new IntentFilter();
                        myIntentFilter.addAction(SDKAdLoader.REWARD_VIDEO_PLAY_COMPLETE);
                        ((SDKAdLoader.Holder) mActivity).setRewardVideoBroadcastReceiver(rewardVideoCompleteReceiver);
                        mActivity.registerReceiver(rewardVideoCompleteReceiver, myIntentFilter);
                    } else if (broadcastReceiver instanceof RewardVideoCompleteReceiver) {
                        RewardVideoCompleteReceiver completeReceiver = (RewardVideoCompleteReceiver) broadcastReceiver;
                        completeReceiver.setJsCallbackId(callbackId);
                        completeReceiver.setInfo(info);
                    }
                }
                return "success";
            }
        });
        addNativeFunctionForJS("clearRewardVideo", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                // Delegates to the host's SDKAdLoader and answers "success" even when the host is
                // not a Holder.
                if (mActivity instanceof SDKAdLoader.Holder) {
                    SDKAdLoader loader = ((SDKAdLoader.Holder) mActivity).getSDKAdLoader();
                    loader.clearRewardVideo();
                }
                return "success";
            }
        });
        addNativeFunctionForJS("interceptTouchEvent", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                // Requires the inherited listener and a MainActivity host; otherwise the request
                // is ignored and null is returned.
                if(mOnInterceptTouchListener == null || mActivity == null || !(mActivity instanceof MainActivity)){
                    return null;
                }
                if (TextUtils.isEmpty(request)) {
                    return null;
                }
                Gson gson = new GsonBuilder().create();
                HashMap<String, String> hashMap = gson.fromJson(request, HashMap.class);
                if(hashMap != null && hashMap.size() > 0){
                    // "intercept" equal to "true" in any case passes true, and any other non-empty
                    // text passes false. A missing or empty key makes no call.
                    String isIntercept = hashMap.get("intercept");
                    if(!TextUtils.isEmpty(isIntercept)){
                        if ("true".equalsIgnoreCase(isIntercept)) {
                            mOnInterceptTouchListener.onIntercept(true);
                        } else {
                            mOnInterceptTouchListener.onIntercept(false);
                        }
                    }
                }
                return null;
            }
        });

        addNativeFunctionForJS("showBannerAd", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                Gson gson = new Gson();
                BoringAdPostitionInfo info = gson.fromJson(request, BoringAdPostitionInfo.class);
                if (info == null) {
                    return "fail";
                }

                if (mActivity instanceof WebBannerAdHolder) {
                    // Banner placement defaults to the bottom. Only a gravity value of "top", in
                    // any case, moves it to the top.
                    int gravity = Gravity.BOTTOM; // 广告展示位置
                    if("top".equalsIgnoreCase(info.getGravity())){
                        gravity = Gravity.TOP;
                    }
                    ((WebBannerAdHolder) mActivity).showBanner(info.getId(), info.getToken(), gravity);
                }
                return "success";
            }
        });
        addNativeFunctionForJS("hideBannerAd", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                if (mActivity instanceof WebBannerAdHolder) {
                    ((WebBannerAdHolder) mActivity).hideBanner();
                }
                return "success";
            }
        });
        addNativeFunctionForJS("startPackage", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                // Launches another installed app by the package name given as the request. A
                // package with no launch intent shows a toast, and both that case and success
                // answer "".
                if (!TextUtils.isEmpty(request)) {
                    try {
                        PackageManager packageManager = mActivity.getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage(request);
                        if (intent == null) {
                            Toast.makeText(MyApplication.getInstance(), "应用未安装", Toast.LENGTH_LONG).show();
                            return "";
                        }
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return "";
            }
        });
        addNativeFunctionForJS("isPackageStartedToday", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Three possible answers. "false" is the default and the answer for an empty
                // request. "unknown" is returned when usage-access permission is missing; in that
                // case a dialog offering to request it is shown instead of checking. "true" is
                // returned when AppUsageUtil.isPackageRunning confirms the package. The page has
                // to ask again after the user grants access.
                JSStringResult jsResult = new JSStringResult();
                jsResult.setResult("false");
                if (!TextUtils.isEmpty(request)) {
                    boolean permissionGranted = AppUsageUtil.checkAppUsagePermission(mActivity);
                    if (!permissionGranted) {
                        AppUsagePermDialog dialog = new AppUsagePermDialog();
                        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button triggers the permission request; any
                                // other button leaves the state unchanged.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    AppUsageUtil.requestAppUsagePermission(mActivity);
                                }
                            }
                        });
                        dialog.show(mActivity.getFragmentManager(), "appUsagePermDialog");
                        jsResult.setResult("unknown");
                    } else {
                        try {
                            if (AppUsageUtil.isPackageRunning(mActivity, request)) {
                                jsResult.setResult("true");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return jsResult;
            }
        });

        addNativeFunctionForJS("includeRecent", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Maps the "includeRecent" flag to MainActivity.removeRecentTask with the opposite
                // sense: "true" in any case passes false, and any other value or a missing key
                // passes true. An empty request or map skips the call.
                if (!TextUtils.isEmpty(request)) {
                    Gson gson = new GsonBuilder().create();
                    HashMap<String, String> hashMap = gson.fromJson(request, HashMap.class);
                    if(hashMap != null && hashMap.size() > 0) {
                        String includeRecent = hashMap.get("includeRecent");
                        if (!TextUtils.isEmpty(includeRecent) && "true".equalsIgnoreCase(includeRecent)) {
                            MainActivity.removeRecentTask(false);
                        } else {
                            MainActivity.removeRecentTask(true);
                        }
                    }
                }
                return null;
            }
        });

        addNativeFunctionForJS("openPointOrder", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Posts the raw request string on the default EventBus, so every subscriber to
                // String events receives it. Nothing is returned to the page.
                EventBus.getDefault().post(request);
                return null;
            }
        });
        addNativeFunctionForJS("isTbLogin", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                Log.i("jsbridge","request=="+request);
                JSStringResult jsResult = new JSStringResult();
                // Reflects AlibcLogin's current session state as "true" or "false".
                if (AlibcLogin.getInstance().isLogin()) {
                    jsResult.setResult("true");
                } else {
                    jsResult.setResult("false");
                }
                return jsResult;
            }
        });

        addNativeFunctionForJS("tbLogin", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                Log.i("jsbridge","收到没=="+request);
                try {
                    // Shows the Alibc login and returns null at once. The page receives no
                    // callback either way; on success the app account is logged in or linked
                    // instead.
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i, String nick,String avatarUrl) {

                            // The request is parsed only after login succeeds, inside the
                            // callback, so its values shape what happens with the login result
                            // rather than how login starts.
                            Gson gson = new GsonBuilder().create();
                            HashMap<String, String> hashMap = gson.fromJson(request, HashMap.class);
                            String linkUrl = "";
                            String fromType = "";
                            // Defaults used when the request lacks them: fromPage 1 and type 2.
                            int fromPage = 1;
                            int type = 2;
                            if(hashMap != null && hashMap.size() > 0) {
                                linkUrl = hashMap.get("url");
                                fromType = hashMap.get("fromType");
                                // Read into Object because Gson's raw map stores JSON numbers as
                                // Double despite the declared String values. For example,
                                // {"fromPage":3} arrives as 3.0 and becomes 3, while a quoted "3"
                                // is a String and leaves the default 1.
                                Object fromPageObj = hashMap.get("fromPage");
                                if (fromPageObj instanceof Double) {
                                    fromPage = ((Double) fromPageObj).intValue();
                                }

                                Object typeObj = hashMap.get("type");
                                if (typeObj instanceof Double) {
                                    type = ((Double) typeObj).intValue();
                                }
                            }

                            UserCenterViewModel viewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
                            // No app guid yet means no app account, so the session's open id, nick
                            // and avatar are used to log in directly. With a guid, the same
                            // session values are bound to the existing account instead.
                            if(TextUtils.isEmpty(CommonSource.getGuid())){
                                HashMap<String, Object> loginData = new HashMap<>();
                                loginData.put("taobaoOpenid",AlibcLogin.getInstance().getSession().openId);
                                loginData.put("nickName",AlibcLogin.getInstance().getSession().nick);
                                loginData.put("avatarUrl",AlibcLogin.getInstance().getSession().avatarUrl);
                                viewModel.directLogin(loginData,null,activity,fromPage,type,linkUrl,"",fromType);
                            }else {
                                viewModel.bindTbId(AlibcLogin.getInstance().getSession().nick,AlibcLogin.getInstance().getSession().openId,AlibcLogin.getInstance().getSession().avatarUrl,
                                        null,activity,fromPage,type,linkUrl,"",fromType);
                            }
                        }

                        // Failure is only logged, and the page receives no callback.
                        @Override
                        public void onFailure(int code, String msg) {
                            Log.i("jsbridge","获取淘宝用户信息失败: "+ code+"---"+msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        addNativeFunctionForJS("pullRed", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Uses the same signing as getSecParamsWithNewIds, with the app guid and the
                // user's phone added before the timestamp. On any exception the raw request comes
                // back unencrypted.
                Object response = request;
                Log.d("DefaultJSBridge", "requestBridge:" + request);

                if (TextUtils.isEmpty(request)) {
                    request = null;
                    response = null;
                } else if (!TextUtils.isEmpty(request)) {
                    ProcessInit.setTongdunId();
                    DigitUnion.setDigitUnionId(MyApplication.getInstance());
                    try {
                        Map<String, String> params = JSONUtil.jsonStringToMap(request);

                        String digitUnionId = Config.digitUnionId;
                        if (!TextUtils.isEmpty(digitUnionId)) {
                            params.put("digitUnionId", digitUnionId);
                        }
                        String tongdunId = Config.tongdunId;
                        if (!TextUtils.isEmpty(tongdunId)) {
                            params.put("tongdunId", tongdunId);
                        }
                        // guid and phone overwrite any page-supplied keys of the same names. If
                        // getUserInfo() yields null, the resulting exception lands in the catch
                        // and the request is echoed.
                        params.put("guid", CommonSource.getGuid());
                        params.put("phone", CommonSource.getUserInfo().getPhone());
                        params.put("ts", String.valueOf(System.currentTimeMillis()));
                        String auth = RSAClientUtil.encryptByPublicKey(JSONUtil.stringMapToJsonString(params));
                        JSStringResult result = new JSStringResult();
                        result.setResult(auth);
                        response = result;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return response;
            }
        });
        addNativeFunctionForJS("openGoodsDetail", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Rebuilds a GoodsDetailBean field by field from the request map, then opens
                // GoodsDetailActivity with it and a StatsParams bundle. Nothing is returned to the
                // page.
                if (!TextUtils.isEmpty(request)) {
                    GoodsDetailBean bean = new GoodsDetailBean();
                    Gson gson = new GsonBuilder().create();
                    // Raw map: numbers arrive as Double, strings as String, arrays as lists. Each
                    // numeric field below accepts either form. Fields read with a plain (String)
                    // cast must be JSON strings, since a number throws there and nothing in this
                    // handler catches it.
                    HashMap<String, Object> hashMap = gson.fromJson(request, HashMap.class);
                    if(hashMap != null && hashMap.size() > 0) {


                        Object dsPriceObj = hashMap.get("dsPrice");
                        if (dsPriceObj != null) {
                            // Example: the number 19.9 becomes "19.9", while the string "19.90" is
                            // kept exactly as sent.
                            String dsPrice = dsPriceObj instanceof Double ?
                                    String.valueOf(((Double) dsPriceObj).doubleValue()) : (String) hashMap.get("dsPrice");
                            bean.setDs_price(dsPrice);
                        }

                        Object cashbackObj = hashMap.get("cashback");
                        if (cashbackObj != null) {
                            // A numeric cashback goes through StringUtil.formatNumber with 2 and
                            // true before turning back into text. A string value is kept as sent.
                            String cashback = cashbackObj instanceof Double ?
                                    String.valueOf(StringUtil.formatNumber(((Double) cashbackObj).doubleValue(), 2, true).doubleValue()) : (String) hashMap.get("cashback");
                            bean.setCashback(cashback);
                        }

                        Object archPrePriceObj = hashMap.get("archPrePrice");
                        if (archPrePriceObj != null) {
                            String archPrePrice = archPrePriceObj instanceof Double ?
                                    String.valueOf(((Double) archPrePriceObj).doubleValue()) : (String) hashMap.get("archPrePrice");
                            bean.setZk_final_price(archPrePrice);
                        }

                        // Absent ids, names and URLs become "" rather than null.
                        String prodId = hashMap.get("goodsId") == null ? "" : (String) hashMap.get("goodsId");
                        bean.setItem_id(prodId);
                        String prodName = hashMap.get("prodName") == null ? "" : (String) hashMap.get("prodName");
                        bean.setTitle(prodName);
                        // A "title" overrides "prodName" when both are present.
                        if (hashMap.get("title") != null) {
                            bean.setTitle((String) hashMap.get("title"));
                        }
                        String itemUrl = hashMap.get("prodUrl") == null ? "" : (String) hashMap.get("prodUrl");
                        bean.setItem_url(itemUrl);
                        String mainPic = hashMap.get("mainPic") == null ? "" : (String) hashMap.get("mainPic");
                        bean.setPict_url(mainPic);

                        Object marketingMainPicObj = hashMap.get("marketingMainPic");
                        if (marketingMainPicObj != null) {
                            // Gson builds a list for a JSON array; its elements are Strings only
                            // when the array holds strings.
                            List<String> marketingMainPic = (List<String>) marketingMainPicObj;
                            bean.setMarketingMainPic(marketingMainPic);
                        }


                        Object monthSalesObj = hashMap.get("monthSales");
                        if (monthSalesObj != null) {
                            // Sales counts drop the fraction: 1523.0 becomes "1523".
                            String monthSales = monthSalesObj instanceof Double ?
                                    String.valueOf(((Double) monthSalesObj).intValue()) : (String) hashMap.get("monthSales");
                            bean.setVolume(monthSales);
                        }

                        String couponPriceLink = hashMap.get("couponLink") == null ? "" : (String) hashMap.get("couponLink");
                        bean.setCoupon_share_url(couponPriceLink);

                        Object couponPriceObj = hashMap.get("couponPrice");
                        if (couponPriceObj != null) {
                            String couponAmount = couponPriceObj instanceof Double ?
                                    String.valueOf(((Double) couponPriceObj).doubleValue()) : (String) hashMap.get("couponPrice");
                            bean.setCoupon_amount(couponAmount);
                        }

                        Object perFaceObj = hashMap.get("perFace");
                        if (perFaceObj != null) {
                            String perFace = perFaceObj instanceof Double ?
                                    String.valueOf(((Double) perFaceObj).doubleValue()) : (String) hashMap.get("perFace");
                            bean.setPerFace(perFace);
                        }

                        Object secondObj = hashMap.get("second");
                        if (secondObj != null) {
                            // Only a numeric "second" counts; a string value yields 0 remaining.
                            double second = secondObj instanceof Double ?
                                    ((Double) secondObj).doubleValue() : 0;
                            bean.setTljRemainCount((int) second);
                        }

                        Object tljDsPriceObj = hashMap.get("tljDsPrice");
                        // Missing or non-numeric values set these prices explicitly to 0 and "0.0"
                        // instead of leaving the bean's defaults.
                        if (tljDsPriceObj != null && tljDsPriceObj instanceof Double) {
                            double tljDsPrice = ((Double) tljDsPriceObj).doubleValue();
                            bean.setTljDsPrice(tljDsPrice);
                        } else {
                            bean.setTljDsPrice(0);
                        }

                        Object vipPriceObj = hashMap.get("vipPrice");
                        if(vipPriceObj != null && vipPriceObj instanceof Double) {
                            double vipPrice = ((Double) vipPriceObj).doubleValue();
                            bean.setVipPrice(""+vipPrice);
                        }else{
                            bean.setVipPrice("0.0");
                        }

                        String sendUrl = hashMap.get("sendUrl") == null ? "" : (String) hashMap.get("sendUrl");
                        bean.setSendUrl(sendUrl);

                        String couponStartTime = hashMap.get("couponStartTime") == null ? "" : (String) hashMap.get("couponStartTime");
                        bean.setCoupon_start_time(couponStartTime);

                        String couponEndTime = hashMap.get("couponEndTime") == null ? "" : (String) hashMap.get("couponEndTime");
                        bean.setCoupon_end_time(couponEndTime);

                        // Unlike the fields above, desc may be null and is set as such.
                        String descstr = (String)hashMap.get("desc");
                        bean.setDesc(descstr);

                        Object isDomesticObj = hashMap.get("isDomestic");
                        // A present but non-numeric isDomestic still sets 0. An absent key leaves
                        // the bean untouched.
                        if(isDomesticObj != null){
                            int isDomestic = 0;
                            if(isDomesticObj instanceof Double){
                                isDomestic = (int)(double)(Double)(isDomesticObj);
                            }
                            bean.setIsDomestic(isDomestic);
                        }
                        Object commissionRateObj = hashMap.get("commissionRate");
                        if (commissionRateObj != null && commissionRateObj instanceof Double) {
                            bean.setCommissionRate((Double) commissionRateObj);
                        }

                        String actId = (String)hashMap.get("actId");
                        String fromPage = (String)hashMap.get("pageId");
                        String channelId = (String)hashMap.get("channelId");
                        String cateId = (String)hashMap.get("cateId");
                        // 打开商品详情页
                        Intent itemIntent = new Intent(mActivity, GoodsDetailActivity.class);
                        itemIntent.putExtra("EXTRA_GOODS", bean);
                        itemIntent.putExtra("EXTRA_FROM", fromPage);
                        // Statistics here always use ref "eshop_h5" and type 4, and this call's
                        // callback id is stored as the stats id.
                        StatsParams statsParams = new StatsParams();
                        Bundle bundle = new Bundle();
                        statsParams.setRef("eshop_h5");
                        statsParams.setType(4);
                        statsParams.setActivityId(actId == null ? "" : actId);
                        statsParams.setChannelId(channelId);
                        statsParams.setCateId(cateId);
                        statsParams.setId(callbackId);
                        bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                        itemIntent.putExtras(bundle);
                        mActivity.startActivity(itemIntent);
                    }
                }
                return null;
            }

        });
        addNativeFunctionForJS("jumpGoodsDetail", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Unlike openGoodsDetail, the bean is decoded straight from the whole request by
                // Gson, so the JSON field names must match GoodsDetailBean. The raw map is used
                // only for routing and statistics values.
                if (!TextUtils.isEmpty(request)) {
                    Gson gson = new GsonBuilder().create();
                    HashMap<String, Object> hashMap = gson.fromJson(request, HashMap.class);
                    if(hashMap != null && hashMap.size() > 0) {
                        Object zeroSecKillObj = hashMap.get("isNewUserZeroSecKillClick");
                        if(zeroSecKillObj instanceof Boolean){
                            boolean zeroSecKill = (Boolean) zeroSecKillObj;
                            // A true zero-seckill click records the click flag and resets the
                            // query counter to 0 in shared preferences.
                            if(zeroSecKill){
                                SharedPreferenceUtil.putBoolean(MyApplication.getInstance(),
                                        "is_user_buy_zero_seckill_buy_click", true);
                                SharedPreferenceUtil.putInt(activity.getApplicationContext(), "user_query_click_buy_zero_seckill_count", 0);
                            }
                        }
                        Object isNewUserObj = hashMap.get("isNewUser");
                        // isNewUser defaults to -1 and newUserType to 0 when the key is missing or
                        // not a number.
                        int isNewUser = -1;
                        if(isNewUserObj instanceof Double){
                            isNewUser = ((Double) isNewUserObj).intValue();
                        }
                        Object newUserTypeObj = hashMap.get("newUserType");
                        int newUserType = 0;
                        if(newUserTypeObj instanceof Double){
                            newUserType = ((Double) newUserTypeObj).intValue();
                        }
                        String fromPage = (String)hashMap.get("pageId");
                        String channelId = (String)hashMap.get("channelId");
                        String cateId = (String)hashMap.get("cateId");
                        // 打开商品详情页
                        GoodsDetailBean bean = gson.fromJson(request, GoodsDetailBean.class);
                        Intent itemIntent = new Intent(mActivity, GoodsDetailActivity.class);
                        StatsParams statsParams = new StatsParams();
                        Bundle bundle = new Bundle();
                        // EXTRA_FROM by newUserType: absent or 0 gives "eshop_new_user_tlj_zero",
                        // 1 gives "eshop_new_user_tlj_account", and 2 gives "eshop_zero" plus
                        // stats type 4 and search type "2". Anything else gives "eshop_normal".
                        if (newUserType == 0) {
                            itemIntent.putExtra("EXTRA_FROM", "eshop_new_user_tlj_zero");
                        } else if (newUserType == 1) {
                            itemIntent.putExtra("EXTRA_FROM", "eshop_new_user_tlj_account");
                        } else if (newUserType == 2) {
                            statsParams.setType(4);
                            itemIntent.putExtra("EXTRA_FROM", "eshop_zero");
                            bundle.putString("extra_search_type", "2");
                        } else {
                            itemIntent.putExtra("EXTRA_FROM", "eshop_normal");
                        }
                        itemIntent.putExtra("EXTRA_GOODS", bean);

                        statsParams.setNewsId(bean.getItem_id());
                        // isNewUser travels as text, so the default becomes "-1".
                        statsParams.setDocType("" + isNewUser);
                        statsParams.setRef("eshop_h5");
                        statsParams.setChannelId(channelId);
                        statsParams.setCateId(cateId);
                        statsParams.setId(callbackId);

                        bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                        itemIntent.putExtras(bundle);
                        mActivity.startActivity(itemIntent);
                    }
                }
                return null;
            }

        });
        addNativeFunctionForJS("copyTkl", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                JSStringResult jsResult = new JSStringResult();
                // Copies the request to the clipboard, then tries to open the com.taobao.taobao
                // app. The text stays copied even when the app is missing and "error" is returned.
                // An empty request answers "text is null!" without touching the clipboard.
                if (TextUtils.isEmpty(request)) {
                    jsResult.setResult("text is null!");
                    return jsResult;
                }
                if (!TextUtils.isEmpty(request)) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", request);
                    cm.setPrimaryClip(mClipData);
                    String packageName = "com.taobao.taobao";
                    PackageManager packageManager = mActivity.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        Toast.makeText(MyApplication.getInstance(), "应用未安装", Toast.LENGTH_LONG).show();
                        jsResult.setResult("error");
                    } else {
                        jsResult.setResult("success");
                        mActivity.startActivity(intent);
                    }
                }
                return jsResult;
            }
        });

        addNativeFunctionForJS("openSaveMoneyPermActivity", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                // Shows the save-money dialog, created with source "h5", on activity's platform
                // fragment manager. Nothing is returned.
                OpenSaveMoneyModeDialog dialog =
                        OpenSaveMoneyModeDialog.getInstance("h5");
                dialog.show(activity.getFragmentManager(), "OpenSaveMoneyModeDialog");
                return null;
            }
        });

        addNativeFunctionForJS("isSaveMoneyPermOpen", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // Reported open only when every float permission and the usage setting are both
                // on.
                boolean isOpen = FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen();
                JSStringResult result = new JSStringResult();
                result.setResult(isOpen ? "true" : "false");
                return result;
            }
        });
        addNativeFunctionForJS("closeWebFloatView", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                FloatWindowManager.getInstance().dismissWebFloatView();
                return null;
            }
        });

        addNativeFunctionForJS("openTaobaoDetail", new NativeFunctionForJS(true) {
            @Override
            Object invoke(String request, long callbackId) {
                // openType defaults to 2 when absent or not numeric, and an empty url skips the
                // call. Example: {"url":"u","openType":1} opens a detail page through
                // openTaobaoPage.
                if (!TextUtils.isEmpty(request)) {
                    Gson gson = new GsonBuilder().create();
                    HashMap<String, Object> hashMap = gson.fromJson(request, HashMap.class);
                    if (hashMap != null && hashMap.size() > 0) {
                        String url = (String) hashMap.get("url");
                        Object openTypeObj = hashMap.get("openType");
                        int openType = 2;
                        if (openTypeObj != null && openTypeObj instanceof Double) {
                            openType = ((Double) openTypeObj).intValue();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            openTaobaoPage(openType, url);
                        }
                    }
                }
                return null;
            }
        });


        addNativeFunctionForJS("calendarRemind", new NativeFunctionForJS(false) {
            @Override
            Object invoke(String request, long callbackId) {
                // The request is decoded to a CalendarBean and handed to whichever host can ask
                // for calendar permission: a WebActivity owner, or a MainTabWebFragment whose
                // activity is a MainActivity. One JSStringResult is shared by both callback
                // methods and answered under "calendarRemindResult" as "failed" or "success". The
                // error code is not passed on.
                if (!TextUtils.isEmpty(request)) {
                    Gson gson = new GsonBuilder().create();
                    CalendarBean bean = gson.fromJson(request, CalendarBean.class);
                    JSStringResult result = new JSStringResult();
                    if (mLifecycleOwner != null && mLifecycleOwner instanceof WebActivity) {
                        ((WebActivity) mLifecycleOwner).requestCalendarPerm(bean, new CalendarReminderUtils.OnCalendarRemindListener() {
                            @Override
                            public void onFailed(int errorCode) {
                                result.setResult("failed");
                                JSCallback.excute(callbackId, "calendarRemindResult", result);
                            }

                            @Override
                            public void onSuccess() {
                                result.setResult("success");
                                JSCallback.excute(callbackId, "calendarRemindResult", result);
                            }
                        });
                    } else if (mLifecycleOwner != null && mLifecycleOwner instanceof MainTabWebFragment) {
                        MainTabWebFragment tabWebFragment = ((MainTabWebFragment) mLifecycleOwner);
                        // Assumes the fragment is attached to a MainActivity. Another activity
                        // type fails the cast, and a detached fragment yields null here.
                        MainActivity mainActivity = (MainActivity) tabWebFragment.getActivity();
                        mainActivity.requestCalendarPerm(bean, new CalendarReminderUtils.OnCalendarRemindListener() {
                            @Override
                            public void onFailed(int errorCode) {
                                result.setResult("failed");
                                JSCallback.excute(callbackId, "calendarRemindResult", result);
                            }

                            @Override
                            public void onSuccess() {
                                result.setResult("success");
                                JSCallback.excute(callbackId, "calendarRemindResult", result);
                            }
                        });
                    }
                }
                return null;
            }
        });

        // The following handlers exist only for FragmentActivity hosts. bindService runs once per
        // bridge, and both step handlers share the callback it returns.
        if(activity instanceof FragmentActivity){
            StepCounterCallback callback = StepStatisticsService.bindService((FragmentActivity) activity);
            addNativeFunctionForJS("queryCurrentSteps", new NativeFunctionForJS(false) {
                @Override
                Object invoke(String request, long callbackId) {
                    int result = 0;
                    try {
                        // A RemoteException leaves 0, so the page cannot tell a failed query from
                        // a day with no steps.
                        result = callback.queryTodayStepsData();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    JSStringResult jsResult = new JSStringResult();
                    jsResult.setResult(""+result);
                    return jsResult;
                }
            });

            addNativeFunctionForJS("isSupportStepCounter", new NativeFunctionForJS(false) {
                @Override
                Object invoke(String request, long callbackId) {
                    boolean result = false;
                    try {
                        // A RemoteException leaves false, which is reported as "false".
                        result = callback.supportStepCounter();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    JSStringResult jsResult = new JSStringResult();
                    jsResult.setResult(""+result);
                    return jsResult;
                }
            });

            addNativeFunctionForJS("openKeFu", new NativeFunctionForJS(true) {
                @Override
                Object invoke(String request, long callbackId) {
                    // Opens customer service with the current user name and guid; the request is
                    // ignored.
                    RLKefuUtils.initKefuHelper(mActivity,CommonSource.getUserName(),CommonSource.getGuid());
                    return null;
                }
            });

            addNativeFunctionForJS("jumpSearchPage", new NativeFunctionForJS(false) {
                @Override
                Object invoke(String request, long callbackId) {
                    // Opens the search page with page id "eshop_tkl_search" in its stats; the
                    // request is ignored.
                    Intent tklIntent = new Intent(mActivity, SearchGoodsActivity.class);
                    Bundle tklBundle = new Bundle();
                    StatsParams params = new StatsParams();
                    params.setPageId("eshop_tkl_search");
                    tklBundle.putParcelable("EXTRA_STATS_PARAMS", params);
                    tklIntent.putExtras(tklBundle);
                    mActivity.startActivity(tklIntent);
                    return null;
                }
            });

            addNativeFunctionForJS("checkQrCode", new NativeFunctionForJS(true) {
                @Override
                Object invoke(String request, long callbackId) {
                    // Decodes a QR code from the image URL in the request. The result comes back
                    // on the UI thread under the tag "success", carrying the decoded text when
                    // non-empty and false when empty or on error. An empty request is never
                    // answered.
                    if (!TextUtils.isEmpty(request)) {
                        try {
                            QRHelper qrHelper = QRHelper.getInstance();
                            qrHelper.getResultWithUrl(request );
                            qrHelper.setmQrInCallbackListener(new QrInCallbackListener() {
                                @Override
                                public String successUrl(final String resultString) {
                                    if (!TextUtils.isEmpty(resultString)) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                JSCallback.excute(callbackId, "success", resultString);
                                            }
                                        });
                                    } else {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                JSCallback.excute(callbackId, "success", false);
                                            }
                                        });
                                    }
                                    return null;
                                }

                                @Override
                                public String errorMsg(String msg) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JSCallback.excute(callbackId, "success", false);
                                        }
                                    });
                                    return null;
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
            addNativeFunctionForJS("openWebChrome", new NativeFunctionForJS(false) {
                @Override
                Object invoke(String request, long callbackId) {
                    // Views any URI through ACTION_VIEW and lets the system pick a handler. A
                    // scheme nothing handles makes startActivity throw ActivityNotFoundException.
                    if(!TextUtils.isEmpty(request)){
                        Uri uri = Uri.parse(request);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mActivity.startActivity(intent);
                    }
                    return null;
                }
            });
            addNativeFunctionForJS("savePicToLocal", new NativeFunctionForJS(true) {
                @Override
                Object invoke(String request, long callbackId) {
                    // Without storage permission nothing happens and the page gets no answer.
                    // Otherwise the image at the request URL is downloaded into
                    // ImageDownload.sImageGalleryDir. On success a toast names the folder and a
                    // worker thread registers the file with the gallery, which then answers true
                    // under "success". A failed download only shows a toast.
                    if(!TextUtils.isEmpty(request)){
                        if(PermissionManager.hasPermission(mActivity, PermissionManager.STORAGE)) {
                            ImageDownload download = new ImageDownload(mActivity, new String[]{request},
                                    ImageDownload.sImageGalleryDir, true, new ImageDownload.ImageDownloadListener() {
                                @Override
                                public void onDownloadComplete(boolean isSuccess, String[] urls, String localPath) {
                                    if (isSuccess) {
                                        File targetFile = new File(localPath);
                                        // Example: localPath "/a/b/c.jpg" gives dir "/a/b".
                                        String dir = targetFile.getParentFile().getAbsolutePath();
                                        ToastManager.makeText(mActivity, "图片已保至" + dir + "/文件夹", Toast.LENGTH_SHORT).show();
                                        // Moved off the callback's thread because
                                        // saveImageToGallery decodes the file and inserts into a
                                        // content provider.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saveImageToGallery(localPath, callbackId);
                                            }
                                        }).start();
                                    }else {
                                        ToastManager.makeText(mActivity, "保存失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            download.execute();
                        }
                    }
                    return null;
                }
            });

            addNativeFunctionForJS("openWXScan", new NativeFunctionForJS(true) {
                @Override
                Object invoke(String request, long callbackId) {
                    // Starts WeChat with the launch extra "LauncherUI.From.Scaner.Shortcut" set to
                    // true. When the app has no launch intent, a toast is shown instead.
                    PackageManager packageManager = mActivity.getPackageManager();
                    Intent intent =packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    if (intent == null) {
                        Toast.makeText(MyApplication.getInstance(), "应用未安装", Toast.LENGTH_LONG).show();
                        return null;
                    }
                    intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                    mActivity.startActivity(intent);
                    return null;
                }
            });
        }
    }

    /**
     * Runs on a worker thread. It asks the media scanner to pick up the file, then inserts its own
     * MediaStore row built from the file name, the current time and the decoded image bounds, and
     * finally answers true to the page on the UI thread. An empty path returns without answering.
     */
    private void saveImageToGallery(String localPath, long callbackId) {
        if(TextUtils.isEmpty(localPath)){
            return;
        }
        File file = new File(localPath);
        if(file == null){
            return;
        }
        // 通知图库扫描该文件
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // 读取图片尺寸和类型后，把图片信息插入系统图库
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decode: no pixels are allocated, but outMimeType, outWidth and outHeight are
        // filled in. For a file that cannot be decoded they stay null and -1, and those values are
        // inserted as is.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, opts);
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, localPath);
        values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        final long timestamp = System.currentTimeMillis();
        // DATE_TAKEN is stored in milliseconds but DATE_MODIFIED in seconds; for example, 5,250 ms
        // gives 5.
        final long dateSeconds = timestamp / 1000;
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateSeconds);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, opts.outMimeType);
        values.put(MediaStore.Images.ImageColumns.WIDTH, opts.outWidth);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, opts.outHeight);
        mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The answer is posted to the UI thread because this method runs on the worker started in
        // savePicToLocal.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSCallback.excute(callbackId, "success", true);
            }
        });
    }

    /**
     * Turns a JSON navigation request into one activity launch chosen by "type". It returns
     * "success" once a branch has run, and "fail" for an empty or unparsable request, a missing
     * type, an invalid host activity or any exception inside.
     */
    private String dispatchJump(String request, boolean isPopup) {
        String result = "fail";
        if (TextUtils.isEmpty(request)) {
            return result;
        }
        // GuideAppLockActivity hosts skip the validity check. Every other host, including a null
        // mActivity, goes through ActivityUtil.inValidActivity.
        if (mActivity == null || !(mActivity instanceof GuideAppLockActivity)) {
            if (ActivityUtil.inValidActivity(mActivity)) {
                return result;
            }
        }
        try {
            Gson gson = new GsonBuilder().create();
            HashMap<String, String> hashMap = gson.fromJson(request, HashMap.class);
            if(hashMap == null || hashMap.size() == 0){
                return result;
            }
            String type = hashMap.get("type");
            // Popups default to "web", which matches no case below, so it goes through the default
            // branch as a TargetPage of type "web".
            if(isPopup && TextUtils.isEmpty(type)){
                type = "web";
            }
            if(TextUtils.isEmpty(type)){
                return result;
            }
            String id = hashMap.get("id");
            String url = hashMap.get("url");
            String subTid = hashMap.get("subTid");
            String ref = hashMap.get("ref");
            String source = hashMap.get("source");
            String guid = hashMap.get("guid");

            // Only a string value counts: "true" in any case sets true. A JSON boolean true
            // arrives as Boolean, is ignored, and leaves false.
            Object includeRecentObj = hashMap.get("includeRecent");
            String includeRecentText = "0";
            boolean includeRecent = false;
            if(includeRecentObj != null && includeRecentObj instanceof String){
                includeRecentText = String.valueOf(includeRecentObj);
                if(!TextUtils.isEmpty(includeRecentText) && "true".equalsIgnoreCase(includeRecentText)){
                    includeRecent = true;
                }else{
                    includeRecent = false;
                }
            }
            // Written to the static field on every request whatever the type, so it also resets an
            // earlier true to false.
            MainActivity.includeRecent = includeRecent;
            String statusBarStyle = "0";
            Object statusBarStyleObj = hashMap.get("statusBarStyle");
            // Numbers arrive as Double and are truncated to text, so 1.0 becomes "1". A string is
            // kept and parsed only in the default branch, where a non-numeric one is logged and
            // left unset.
            if(statusBarStyleObj != null){
                if(statusBarStyleObj instanceof Double){
                    statusBarStyle = String.valueOf(((Double)statusBarStyleObj).intValue());
                }else{
                    System.out.println();
                    statusBarStyle = hashMap.get("statusBarStyle");
                }
            }

            // Handled the same way as statusBarStyle, defaulting to "0".
            String finishAnimType = "0";
            Object finishAnimTypeObj = hashMap.get("finishAnimType");
            if(finishAnimTypeObj != null){
                if(finishAnimTypeObj instanceof Double){
                    finishAnimType = String.valueOf(((Double)finishAnimTypeObj).intValue());
                }else{
                    finishAnimType = hashMap.get("finishAnimType");
                }
            }

            String webId = hashMap.get("webId");
            String gotoActivityWhenClose = hashMap.get("gotoActivityWhenClose");
            String coin = hashMap.get("coin");

            String rotateTime = hashMap.get("rotateTime");

            // String switch: case labels are matched exactly and case-sensitively.
            switch (type) {
                case "tab":
                    // Tab changes need an id and a MainActivity host. Otherwise nothing happens,
                    // but the result is still "success".
                    if (!TextUtils.isEmpty(id) && mActivity instanceof MainActivity) {
                        ((MainActivity) mActivity).changeTab(id,subTid);
                    }
                    break;
                case "page":
                    // All "page" targets need both id and url. Most comparisons ignore case, but
                    // "hometab" and the "activity" checks for zero_buy, user_set and orderList
                    // must match exactly.
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url)) {
                        if ("upgrade".equalsIgnoreCase(id)) {
                            // For id "upgrade", url "dialog" runs the host's in-place upgrade
                            // check, while "activity" opens user settings.
                            if ("dialog".equalsIgnoreCase(url)) {
                                if (mActivity instanceof MainActivity) {
                                    ((MainActivity) mActivity).checkAppUpgrade();
                                } else if (mActivity instanceof WebActivity) {
                                    ((WebActivity) mActivity).checkAppUpgrade();
                                }
                            } else if ("activity".equalsIgnoreCase(url)) {
                                ActivityRouter.openUserSettingsActivity(mActivity);
                            }
                        } else if ("lockscreen".equalsIgnoreCase(id) && "activity".equalsIgnoreCase(url)) {
                            ActivityRouter.openUserSettingsActivity(mActivity);
                        } else if ("longpush".equalsIgnoreCase(id) && "activity".equalsIgnoreCase(url)) {
                            ActivityRouter.openNotificationToolsActivity(mActivity);
                        } else if ("hometab".equals(url)) {
                            Intent intent = new Intent(mActivity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if(TextUtils.isEmpty(subTid)) {
                                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()+"://main?tid=" + id));
                            }else{
                                intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()+"://main?tid=" + id + "&subTid=" + subTid));
                            }
                            mActivity.startActivity(intent);
                        } else if ("lockscreenguide".equalsIgnoreCase(id) && "activity".equalsIgnoreCase(url)) {
                            boolean vivo = RomUtil.isVIVO();
                            boolean oppo = RomUtil.isOPPO();
                            boolean miui = RomUtil.isMIUI();
                            // Only devices for which RomUtil.isVIVO, isOPPO or isMIUI is true get
                            // a guide; on others this id does nothing.
                            if (vivo || oppo || miui) {
                                if (vivo) {
                                    boolean vivo4 = new PhoneInfo.VIVO().vivoOS4();
                                    // vivoOS4 devices go straight to the guide. Other devices in
                                    // this branch first open the brand's system settings screen
                                    // and start the guide 800 ms later.
                                    if (vivo4) {
                                        Intent mIntent = new Intent(mActivity.getApplicationContext(), LockScreenGuideActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("guide_source", "h5");
                                        mIntent.putExtras(bundle);
                                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        mActivity.startActivity(mIntent);
                                    } else {
                                        Intent intent = SystemSettingIntent.obtainIntent(mActivity, RomUtil.getBrand());
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mActivity.startActivity(intent);
                                        // new Handler() binds to the calling thread's Looper, so
                                        // this branch must run on a thread that has one.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent mIntent = new Intent(mActivity.getApplicationContext(), LockScreenGuideActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("guide_source", "h5");
                                                mIntent.putExtras(bundle);
                                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                mActivity.startActivity(mIntent);
                                            }
                                        }, 800);

                                    }
                                } else {
                                    Intent mIntent = new Intent(mActivity.getApplicationContext(), LockScreenGuideActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("guide_source", "h5");
                                    mIntent.putExtras(bundle);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    mActivity.startActivity(mIntent);
                                }
                            }
                        } else if ("xiangwanlist".equalsIgnoreCase(id)) {
                            Intent toADListIntent = new Intent(mActivity, AdListActivity.class);
                            // The url is passed through unchanged as the "url" extra.
                            toADListIntent.putExtra("url", url);
                            mActivity.startActivity(toADListIntent);
                        } else if ("zero_buy".equalsIgnoreCase(id) && "activity".equals(url)) {
                            Intent intent = new Intent(mActivity, NewUserPurchaseActivity.class);
                            mActivity.startActivity(intent);
                        } else if ("user_set".equalsIgnoreCase(id) && "activity".equals(url)) {
                            Intent intent = new Intent(mActivity, UserSettingsActivity.class);
                            mActivity.startActivity(intent);
                        }else if ("orderList".equalsIgnoreCase(id) && "activity".equals(url)) {
                            Intent intent = new Intent(mActivity, OrderListActivity.class);
                            intent.putExtra("openType",0);
                            mActivity.startActivity(intent);
                        }
                    }
                    break;
                case "adweb":
                    // Flags are strings compared case-insensitively. Only the listed value changes
                    // a setting; anything else leaves the StartParams default.
                    String taskWallTaskId = hashMap.get("taskWallTaskId");
                    String taskWallReportWebClose = hashMap.get("taskWallReportWebClose");
                    String enableJSBridge = hashMap.get("enableJSBridge");
                    String showTitle = hashMap.get("showTitle");
                    String backCanClose = hashMap.get("setBackCanClose");
                    String hintText = hashMap.get("pageHintText");
                    String taskwallTaskType = hashMap.get("taskwallTaskType");
                    if (!TextUtils.isEmpty(url)) {
                        WebAdActivity.StartParams startParams = new WebAdActivity.StartParams();
                        startParams.setUrl(url);
                        startParams.setRef(ref);
                        startParams.setAdSource(source);
                        startParams.setIncludeRecent(includeRecent);
                        if(!TextUtils.isEmpty(taskWallTaskId)){
                            startParams.setTaskWallTaskId(taskWallTaskId);
                            // The task type is kept only when it is "9999"; any other value,
                            // including none, becomes "ad". Without a task id, neither is set.
                            if("9999".equalsIgnoreCase(taskwallTaskType)){
                                startParams.setTaskwallTaskType(taskwallTaskType);
                            }else{
                                startParams.setTaskwallTaskType("ad");
                            }
                        }

                        if ("true".equalsIgnoreCase(taskWallReportWebClose)) {
                            startParams.setTaskWallReportWebClose(true);
                        }

                        if ("true".equalsIgnoreCase(enableJSBridge)) {
                            startParams.setEnableJSBridge(true);
                        }

                        if ("false".equalsIgnoreCase(showTitle)) {
                            startParams.setShowTitle(false);
                        }

                        if ("true".equalsIgnoreCase(backCanClose)) {
                            startParams.setBackCanClose(true);
                        }

                        if (!TextUtils.isEmpty(hintText)) {
                            startParams.setHintText(hintText);
                        }
                        ActivityRouter.openWebAdActivity(mActivity, startParams);
                    }
                    break;

                case "taskweb":
                    String taskwallTaskId = hashMap.get("taskWallTaskId");
                    // Unlike adweb there is no url test here, so an absent url is passed on as
                    // null.
                    ActivityRouter.openWebTaskActivity(mActivity, taskwallTaskId, url, includeRecent);
                    break;
                case "feedsAd":
                    String title = hashMap.get("title");
                    // An empty title falls back to a fixed default string.
                    if (TextUtils.isEmpty(title)) {
                        title = "任务";
                    }
                    ActivityRouter.openFeedsAdActivity(mActivity, title);
                    break;
                case "shaketoshake":
                    ActivityRouter.openShakeToShakeActivity(mActivity, null);
                    break;
                case "bbslink":
                    ActivityRouter.openBbsLinkPublishActivity(mActivity, 0, url);
                    break;

                case "wechatmini":
                    int miniType = 0;
                    String weixinMiniId = hashMap.get("miniId");
                    String appId = hashMap.get("appId");
                    String miniPath = hashMap.get("miniPath");
                    // miniType accepts 2.0, giving 2, or the string "2". A non-numeric string
                    // makes parseInt throw, and the outer catch turns the whole jump into "fail".
                    Object miniTypeObj = hashMap.get("miniType");
                    if(miniTypeObj != null) {
                        if (miniTypeObj instanceof Double) {
                            miniType = Integer.parseInt(String.valueOf(((Double) miniTypeObj).intValue()));
                        } else {
                            miniType = Integer.parseInt(hashMap.get("miniType"));
                        }
                    }
                    ActivityRouter.jumpWeChatMini(mActivity, appId, weixinMiniId, miniPath, miniType);
                    break;
                case "main":
                    Intent intent = new Intent();
                    // Implicit intent resolved by the app scheme. id and subTid are concatenated
                    // even when absent, so a request without subTid yields "&subTid=null" in the
                    // URI.
                    intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main?tid=" + id + "&subTid=" + subTid));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                    break;
                default:
                    // Any other type, including "web", becomes a TargetPage plus PageParams for
                    // ActivityRouter.jumpPage. Each numeric field is parsed in its own try, so one
                    // bad value such as coin "abc" is logged and left unset while the jump still
                    // happens.
                    TargetPage targetPage = new TargetPage();
                    targetPage.setId(id);
                    targetPage.setType(type);
                    targetPage.setUrl(url);
                    targetPage.setSubTid(subTid);
                    PageParams pageParams = new PageParams();
                    pageParams.setId(id);
                    pageParams.setUrl(url);
                    pageParams.setGuid(guid);
                    try {
                        pageParams.setStatusBarStyle(TextUtils.isEmpty(statusBarStyle) ? 0 : Integer.valueOf(statusBarStyle));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        pageParams.setFinishAnimType(TextUtils.isEmpty(finishAnimType) ? 0 : Integer.valueOf(finishAnimType));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Set only for "true" or "false" in any case; other text leaves the PageParams
                    // default.
                    if(!TextUtils.isEmpty(gotoActivityWhenClose)){
                        if("true".equalsIgnoreCase(gotoActivityWhenClose)){
                            pageParams.setGotoActivityWhenClose(true);
                        }else if("false".equalsIgnoreCase(gotoActivityWhenClose)){
                            pageParams.setGotoActivityWhenClose(false);
                        }
                    }

                    try {
                        pageParams.setCoin(TextUtils.isEmpty(coin) ? 0 : Integer.valueOf(coin));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        pageParams.setRotateTime(TextUtils.isEmpty(rotateTime) ? 0 : Integer.valueOf(rotateTime));
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    pageParams.setWebId(webId);


                    StatsParams statsParams = new StatsParams();
                    statsParams.setNewsId(id);
                    statsParams.setRef(ref);
                    ActivityRouter.jumpPage(mActivity, targetPage, pageParams, statsParams);
                    break;
            }
            // Reached after any branch, even one that launched nothing, such as a tab request from
            // a non-main host.
            result = "success";
        } catch (Exception e) {
            // Covers malformed JSON, failed String casts and number parse errors; in each case the
            // result stays "fail".
            Log.i("jsbridge", "异常"+ e.getMessage());
            return result;
        }
        return result;
    }

    /**
     * Detaches everything this bridge registered that is still live: both login observers and any
     * pending WeChat receiver. Call it before the activity is destroyed, since receivers
     * registered on mActivity must be unregistered by then. Each field is nulled after removal, so
     * a second call does nothing.
     */
    public void destroy() {
        if (loginStateObserver != null) {
            UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.removeObserver(loginStateObserver);
            loginStateObserver = null;
        }

        if (loginProgressObserver != null) {
            UserCenterViewModel.getInstance(MyApplication.getInstance()).loginProgressState.removeObserver(loginProgressObserver);
            loginProgressObserver = null;
        }

        if (weixinBindingReceiver != null) {
            mActivity.unregisterReceiver(weixinBindingReceiver);
            weixinBindingReceiver = null;
        }

        if (weixinPayReceiver != null) {
            mActivity.unregisterReceiver(weixinPayReceiver);
            weixinPayReceiver = null;
        }
    }


    /**
     * Completion receiver shared by all loadRewardVideoAndPlay calls of one host. It holds
     * whichever callback id and info were set last and stays registered after firing, so each
     * later completion broadcast is answered to that latest id.
     */
    class RewardVideoCompleteReceiver extends BroadcastReceiver {

        BoringAdPostitionInfo info;

        long jsCallbackId;

        public void setInfo(BoringAdPostitionInfo info) {
            this.info = info;
        }

        public void setJsCallbackId(long jsCallbackId) {
            this.jsCallbackId = jsCallbackId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, and so is any action other than
            // REWARD_VIDEO_PLAY_COMPLETE.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (SDKAdLoader.REWARD_VIDEO_PLAY_COMPLETE.equals(action)) {
                // The request id from the broadcast is logged and copied into the state sent to
                // the page. The click state defaults to false when the extra is absent.
                String externalRequestId = intent.getStringExtra("EXTERNAL_REQRUST_ID");
                boolean clickState = intent.getBooleanExtra("EXTERNAL_CLICK_STATE", false);

                Log.d("DefaultJSBridge", "REWARD_VIDEO_PLAY_COMPLETE externalRequestId = " + externalRequestId);

                // The page receives a JSON string of the state rather than an object, with
                // playComplete always true.
                RewardVideoState state = new RewardVideoState();
                state.setClickState(clickState);
                state.setPlayComplete(true);
                state.setExternalRequestId(externalRequestId);
                try {
                    Gson gson = new Gson();
                    String result = gson.toJson(state);
                    Log.d("DefaultJSBridge", "REWARD_VIDEO_PLAY_COMPLETE result = " + result);
                    // Serialization errors are swallowed, in which case the page hears nothing for
                    // this completion.
                    JSCallback.excute(jsCallbackId, "complete", result);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Opens a page through AlibcTrade with the configured taoke pid, sub-pid and app key and an
     * "isv_code" tracking entry. openType 1 opens a detail page, 2 opens the url as given, and any
     * other value opens a shop page. Every case uses automatic open mode with fallback to H5 when
     * native opening fails. Failures show a toast with the SDK code and message, and success does
     * nothing.
     */
    private void openTaobaoPage(int openType,String url){
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("isv_code", "appisvcode");
        // Built with empty strings; pid and subPid are then assigned from Config on the next
        // lines.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.pid = Config.TAOKE_PID;
        alibcTaokeParams.subPid = Config.TAOKE_SUB_PID;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey",Config.TAOKE_APP_KEY);

        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        showParams.setBackUrl("eshop://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        if(openType == 1){
            AlibcDetailPage detailPage = new AlibcDetailPage(url);
            AlibcTrade.openByBizCode(mActivity, detailPage, null, new WebViewClient(),
                    new WebChromeClient(), detailPage.getPerformancePageType(), showParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        }
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastManager.toast(MyApplication.getInstance(), "电商SDK出错,错误码="+code+" / 错误消息="+msg);
                        }
                    });
        }else if(openType == 2){
            AlibcTrade.openByUrl(mActivity,"",url , null,
                    new WebViewClient(), new WebChromeClient(),showParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        }
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastManager.toast(MyApplication.getInstance(), "电商SDK出错,错误码="+code+" / 错误消息="+msg);
                        }
                    });
        }else{
            AlibcShopPage shopPage = new AlibcShopPage(url);
            AlibcTrade.openByBizCode(mActivity, shopPage, null, new WebViewClient(), new WebChromeClient(),
                    shopPage.getPerformancePageType(), showParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        }
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastManager.toast(MyApplication.getInstance(), "电商SDK出错,错误码="+code+" / 错误消息="+msg);
                        }
                    });
        }
    }
}
