/*
 * Wraps the Alibaba Baichuan trade SDK in static helpers. init starts the SDK asynchronously and
 * only logs the outcome, and login refuses to run until the SDK reports that it is initialized.
 * The three show methods drop requests when the activity is null or finishing, or when the id or
 * URL is empty. They then call openTrade, which builds the show and Taoke parameters from Config
 * and opens either a detail or shop page by code, or an arbitrary URL. A null trade callback is
 * replaced with a no-op, and TradeSDKDestroy hands teardown to the SDK.
 */
package com.melbelio.mall.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;

import java.util.HashMap;
import java.util.Map;

public class AliBcSdkUtil {
    public static final String TAG = AliBcSdkUtil.class.getSimpleName();

    public static final String PAGE_DETAIL = "detail";
    public static final String PAGE_SHOP = "shop";

    /**
     * Returns before initialization finishes, and the outcome is only logged, so callers have no
     * signal for readiness other than AlibcTradeSDK.initState.
     */
    public static void init(Application application) {
        AlibcTradeSDK.asyncInit(application, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "淘宝阿里百川SDk初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG, "淘宝阿里百川SDk初始化失败：code = " + code + " msg = " + msg);
            }
        });
    }

    public static boolean isLogin() {
        return AlibcLogin.getInstance().isLogin();
    }

    //授权页面
    public static void login(AlibcLoginCallback alibcLoginCallback) {
        // On this path the callback is never invoked, so a caller waiting on a login result
        // receives nothing.
        if (!AlibcTradeSDK.initState.isInitialized()) {
            Log.i(TAG, "请检查阿里百川SDk的初始化");
            return;
        }
        AlibcLogin.getInstance().showLogin(alibcLoginCallback);
    }


    public static void showGoodsByUrl(Activity activity, String url, AlibcTradeCallback alibcTradeCallback) {
        // A null or finishing activity makes the request vanish silently, and the callback is not
        // called; the same check guards the other two show methods.
        if(activity == null || activity.isFinishing()){
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // The type argument 2 selects the URL branch, because openTrade treats every value
            // other than 1 as open-by-address.
            openTrade(activity, 2, url, null, null, alibcTradeCallback);
        } else {
            Log.e(TAG, "url不能为空");
        }
    }

    public static void showGoodsByCode(Activity activity, String code, AlibcTradeCallback alibcTradeCallback) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        if (!TextUtils.isEmpty(code)) {
            openTrade(activity, 1, null, code, PAGE_DETAIL, alibcTradeCallback);
        } else {
            Log.e(TAG, "itemId不能为空");
        }
    }

    /**
     * Same flow as showGoodsByCode, but PAGE_SHOP makes openTrade build an AlibcShopPage from the
     * code.
     */
    public static void showShopBuCode(Activity activity, String code, AlibcTradeCallback alibcTradeCallback) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        if (!TextUtils.isEmpty(code)) {
            openTrade(activity, 1, null, code, PAGE_SHOP, alibcTradeCallback);
        } else {
            Log.e(TAG, "shopId不能为空");
        }
    }

    /**
     * @param activity
     * @param type               1：以page方式打开 其他：以地址方式打开
     * @param url                打开地址
     * @param itemCode           打开详情或店铺的code
     * @param detailType         打开详情传入：detail  打开店铺传入：shop
     * @param alibcTradeCallback 返回打开之后的状态
     */
    private static void openTrade(Activity activity, int type, String url, String itemCode, String detailType,
                                  AlibcTradeCallback alibcTradeCallback) {
        // Ensures the SDK always receives a non-null callback, even when the caller passed null.
        alibcTradeCallback = wrapCallback(alibcTradeCallback);
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto);
        alibcShowParams.setBackUrl("eshop://");//返回本app的地址
        // Built with empty strings, after which pid, subPid and the app key are taken from Config.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.pid = Config.TAOKE_PID;
        alibcTaokeParams.subPid = Config.TAOKE_SUB_PID;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        // A type of 1 paired with a detailType that is neither PAGE_DETAIL nor PAGE_SHOP opens
        // nothing and never invokes the callback.
        if (type == 1) {//以详情或店铺页面方式打开--由detailType决定
            if (PAGE_DETAIL.equals(detailType)) {
                // The same constant serves as the business code passed to the SDK, so page kind
                // and biz code always match.
                AlibcTrade.openByBizCode(activity, new AlibcDetailPage(itemCode), null, new WebViewClient(), new WebChromeClient(), PAGE_DETAIL, alibcShowParams, alibcTaokeParams, exParams, alibcTradeCallback);
            } else if (PAGE_SHOP.equals(detailType)) {
                AlibcTrade.openByBizCode(activity, new AlibcShopPage(itemCode), null, new WebViewClient(), new WebChromeClient(), PAGE_SHOP, alibcShowParams, alibcTaokeParams, exParams, alibcTradeCallback);
            }
        } else {//以地址方式打开
            AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, alibcTradeCallback);
        }
    }

    /**
     * Returns the given callback unchanged when it is non-null; otherwise it returns a callback
     * whose two methods ignore their results.
     */
    private static AlibcTradeCallback wrapCallback(AlibcTradeCallback alibcTradeCallback) {
        if (alibcTradeCallback == null) {
            alibcTradeCallback = new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                }

                @Override
                public void onFailure(int code, String msg) {

                }
            };
        }
        return alibcTradeCallback;
    }

    public static void TradeSDKDestroy() {
        AlibcTradeSDK.destory();
    }

}
