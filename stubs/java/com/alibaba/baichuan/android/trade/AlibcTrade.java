package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan trade SDK's AlibcTrade (the SDK can't be had): the Taobao
 * trade service is unavailable, so nothing is opened and the callback's onFailure is posted on
 * the main Looper, unless a test has set the result later opens answer. Taobao's authorization
 * page (a sign-in service) answers a user signed in through AlibcLogin as it does once the user
 * agrees: it sends the web view on to its redirect_uri with an access token after '#'.
 */
public class AlibcTrade {
    private static final String TAG = "AlibcTrade";

    /** Code passed to onFailure: the trade service is not available. */
    private static final int CODE_UNAVAILABLE = -1;

    private static volatile AlibcTradeResult testResult;

    /** For tests only: the result later opens answer through onTradeSuccess; null restores the failure. */
    public static void setResultForTest(AlibcTradeResult result) {
        testResult = result;
    }

    /** Opens nothing; reports the page as unavailable. */
    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
            WebViewClient webViewClient, WebChromeClient webChromeClient, String bizCode,
            AlibcShowParams showParams, AlibcTaokeParams taokeParams, Map<String, String> trackParams,
            AlibcTradeCallback callback) {
        fail("page " + bizCode, callback);
    }

    /** Authorizes on Taobao's authorization page; opens nothing else and reports the URL as unavailable. */
    public static void openByUrl(final Activity activity, String identity, String url, final WebView webView,
            final WebViewClient webViewClient, WebChromeClient webChromeClient, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        Uri page = Uri.parse(url);
        String redirect = page.getQueryParameter("redirect_uri");
        if (!"oauth.taobao.com".equals(page.getHost()) || redirect == null || !AlibcLogin.getInstance().isLogin()) {
            fail("url " + url, callback);
            return;
        }
        final String target = redirect + "#access_token=" + AlibcLogin.getInstance().getSession().openId
                + "&token_type=Bearer&state=" + page.getQueryParameter("state");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // As a web view does with a redirect: the client may take it; a closing page loads no more.
                if (!webViewClient.shouldOverrideUrlLoading(webView, target) && !activity.isFinishing()) {
                    webView.loadUrl(target);
                }
            }
        });
    }

    private static void fail(String what, final AlibcTradeCallback callback) {
        Log.i(TAG, "Taobao trade unavailable, not opening " + what);
        if (callback == null) {
            return;
        }
        final AlibcTradeResult result = testResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onTradeSuccess(result);
                    return;
                }
                callback.onFailure(CODE_UNAVAILABLE, "Taobao trade service unavailable");
            }
        });
    }
}
