/*
 * Static helpers that configure, add parameters to, route and tear down the app's WebViews. The
 * initWithDefaultSettings overloads all reach the five-argument form, which sets zoom, mixed
 * content, debugging and JavaScript and registers bridges under "nativeHandler", "android" and
 * "lewan". destroyJavascript removes those same three names and the login observers tied to a
 * lifecycle owner, so it pairs with init. The add...ToUrl helpers append query strings, joining
 * with "?" or "&" depending on whether the url already contains "?". shouldOverrideUrlLoading
 * sends payment, dial and non-http schemes to outside activities, and the two destroy overloads
 * tear down smtt and platform WebViews in the same way.
 */
package com.melbelio.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.common.tools.assist.LocationUtils;
import com.renrimex.common.tools.assist.LocationWrapper;
import com.renrimex.common.tools.assist.Network;
import com.renrimex.common.tools.system.AppUtil;
import com.renrimex.common.tools.system.PackageUtil;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;
import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;
import java.util.List;

public class WebViewUtil {
    public static final String POSITION_NEWS_TAB = "newsTab";
    public static final String POSITION_NEWS_SEARCH_BAR = "newsSearchBar";
    public static final String POSITION_MAIN_TAB = "mainTab";

    /**
     * Defaults to registering the nativeHandler bridge, with no touch-intercept listener.
     */
    public static void initWithDefaultSettings(WebView webview, Activity activity, LifecycleOwner lifecycle) {
        initWithDefaultSettings(webview, activity, lifecycle, true);
    }

    public static void initWithDefaultSettings(WebView webview, Activity activity, LifecycleOwner lifecycle, boolean registerBridge) {
        initWithDefaultSettings(webview,activity,lifecycle,registerBridge,null);
    }

    /**
     * Version checks guard settings that older API levels do not have.
     */
    public static void initWithDefaultSettings(WebView webview, Activity activity, LifecycleOwner lifecycle, boolean registerBridge, JSBridge.OnInterceptTouchListener onInterceptTouchListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A text zoom of 100 keeps page text at its own size regardless of the system font
            // scale.
            webview.getSettings().setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // setWebContentsDebuggingEnabled is process-wide, so every init re-applies the current
        // TransDialogFragment.check result to all WebViews.
        changeMode();

        webview.getSettings().setJavaScriptEnabled(true);

        // Only nativeHandler depends on registerBridge; the two bridges below are always added.
        if (registerBridge) {
            final JSBridge bridge = new DefaultJSBridge(activity, webview, lifecycle);
            webview.addJavascriptInterface(bridge, "nativeHandler");
            bridge.setOnInterceptTouchListener(onInterceptTouchListener);
        }
        // Two separate bridge instances are registered under two names, so page scripts written
        // for either name reach the same methods.
        webview.addJavascriptInterface(new XianwanJSBridge(activity, webview), "android");
        webview.addJavascriptInterface(new XianwanJSBridge(activity, webview), "lewan");

        // The true argument also clears the disk cache, so each init starts with no cached
        // resources and no back history.
        webview.clearCache(true);
        webview.clearHistory();

        // resumeTimers affects every WebView in the process and undoes a pauseTimers made
        // elsewhere.
        webview.resumeTimers();
        webview.onResume();

        // Enable database
        webview.getSettings().setDatabaseEnabled(true);
        // DOM storage enables localStorage and sessionStorage for pages that need them.
        webview.getSettings().setDomStorageEnabled(true);
        // Fit content to the viewport
        webview.getSettings().setUseWideViewPort(true);
        // Combined with the wide viewport, overview mode zooms out so the page width fits the
        // screen.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setAllowFileAccess(true);

        webview.setVerticalScrollbarOverlay(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(webview.getSettings().getMixedContentMode());
        }
    }

    /**
     * The KitKat check is needed because debugging control only exists from that API level.
     */
    public static void changeMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (TransDialogFragment.check()) {
                WebView.setWebContentsDebuggingEnabled(true);

            } else {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }
    }

    public static String addUserInfoToUrlInPriMode(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuffer sb = new StringBuffer("");
            sb.append("appVersion=" + Config.appVersion);
            sb.append("&chanId=" + Config.publishId);
            sb.append("&" + buildParam("packName", Config.appPackage));


            if (url.contains("?")) {
                url = url + "&" + sb;
            } else {
                url = url + "?" + sb;
            }
        }
        return url;

    }

    /**
     * guid, token, appVersion, chanId and conn are appended raw, and the other values pass through
     * buildParam.
     */
    public static String addUserInfoToUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuffer sb = new StringBuffer("");
            sb.append("appVersion=" + Config.appVersion);
            sb.append("&chanId=" + Config.publishId);
            UserCenterViewModel viewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
            // guid and token are added only in the LOGIN_SUCCESS state; other states omit them
            // entirely.
            if (viewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
                UserLoginInfo userLoginInfo = viewModel.getUserLoginInfo();
                sb.append("&guid=" + userLoginInfo.getGuid());
                sb.append("&token=" + userLoginInfo.getToken());
            }
            sb.append("&conn=" + Network.getNetworkType(DataSourceManager.getsApplication()).value);
            LocationWrapper locationWrapper = LocationUtils.getInstance(DataSourceManager
                    .getsApplication()).getLastKnowLocation();
            String longitude = "";
            String latitude = "";
            String city = "";
            // Without a known location, lat, lon and city are still sent but empty, as in
            // "lat=&lon=".
            if (locationWrapper != null) {
                longitude = locationWrapper.getLongitude() + "";
                latitude = locationWrapper.getLatitude() + "";
                city = locationWrapper.getCity();
            }

            sb.append("&" + buildParam("lat", latitude));
            sb.append("&" + buildParam("lon", longitude));
            sb.append("&" + buildParam("city", city));
            sb.append("&" + buildParam("av", RequestParamsManager.getAtomVersion()));
            sb.append("&" + buildParam("deviceId", ParamsUtil.getAuthenticationID(MyApplication.getInstance())));
            sb.append("&" + buildParam("os", RequestParamsManager.getOS()));
            sb.append("&" + buildParam("osVersion", AppUtil.getOSVersionName()));
            sb.append("&" + buildParam("packName", Config.appPackage));


            if (url.contains("?")) {
                url = url + "&" + sb;
            } else {
                url = url + "?" + sb;
            }
        }
        return url;
    }

    /**
     * The value must be non-null, because URLEncoder.encode throws NullPointerException on null;
     * the one-argument encode uses the platform default charset and turns spaces into "+".
     */
    private static String buildParam(String key, String value) {
        return key + "=" + URLEncoder.encode(value);
    }

    /**
     * Removes all observers of loginState and loginProgressState for this owner, not only those
     * the bridge added.
     */
    public static void destroyJavascript(WebView webView, LifecycleOwner owner) {
        if (webView != null) {
            webView.removeJavascriptInterface("nativeHandler");
            webView.removeJavascriptInterface("android");
            webView.removeJavascriptInterface("lewan");
        }

        if (owner != null) {
            UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.removeObservers(owner);
            UserCenterViewModel.getInstance(MyApplication.getInstance()).loginProgressState.removeObservers(owner);
        }
    }

    /**
     * Loading about:blank first stops the page's scripts and media. The view is detached from its
     * parent before destroy, as WebView requires, and exceptions from destroy are swallowed.
     */
    public static void destroy(WebView webView) {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Returns true when the app has handled the url and false to let the WebView load it. The
     * specific schemes are checked before the generic non-network fallback, so that order matters.
     */
    public static boolean shouldOverrideUrlLoading(WebView view, String url, Context mContext) {
        Log.d("WebViewUtil", "shouldOverrideUrlLoading url = " + url);

        boolean intercept = false;
        // The weixin pay scheme always returns true, even when the client is missing and only a
        // toast is shown, so the WebView never tries to load it.
        if (url.startsWith("weixin://wap/pay?")) {
            //判断是否有微信客户端
            if (!PackageUtil.isInsatalled(mContext, "com.tencent.mm")) {
                ToastManager.toast(mContext, "请安装微信客户端");
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Log.e("WebViewUtil", "start weixin pay failed", e);
                    ToastManager.toast(mContext, "打开微信失败");
                }
            }
            return true;

        } else if (url.contains("alipays://platformapi")) {
            boolean isInstalledAliPay = PackageUtil.isInsatalled(mContext, "com.eg.android" +
                    ".AlipayGphone");

            if (isInstalledAliPay) {
                try {
                    mContext.startActivity(new Intent("android.intent.action.VIEW", Uri
                            .parse(url)));
                } catch (Exception e) {
                    Log.e("WebViewUtil", "start alipay failed", e);
                    ToastManager.toast(mContext, "打开支付宝失败");
                }
            }
            return true;
        } else if (url.startsWith("baidubox")) {
            // baidubox urls are swallowed without any action.
            return true;
        } else if (url != null && url.startsWith("tel:")) {
            // If nothing can dial, this falls through to the non-network branch below, which still
            // tries a VIEW intent and intercepts the url.
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            if (canResolveIntent(intent)) {
                mContext.startActivity(intent);
                return true;
            }

        }

        // isNetworkUrl is true only for http and https, so any other scheme such as market: is
        // sent to a VIEW activity and intercepted even when starting it fails.
        if (!URLUtil.isNetworkUrl(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
            intercept = true;
        }

        return intercept;
    }

    /**
     * True only when at least one activity resolves; an exception from the query counts as no
     * match.
     */
    @SuppressLint("WrongConstant")
    private static boolean canResolveIntent(Intent intent) {
        if (intent != null) {

            PackageManager packageManager = MyApplication.getInstance().getPackageManager();
            if (packageManager != null) {

                List<ResolveInfo> list;
                try {
                    list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                } catch (Exception e) {
                    list = null;
                }

                return !(list == null || list.isEmpty());
            }
        }
        return false;
    }

    /**
     * 拼接标识
     */
    public static String addWebPositionInfoToUrl(String url, String webPosition) {
        // webPosition is appended without encoding, so a null value becomes "webPosition=null".
        if (!TextUtils.isEmpty(url)) {
            StringBuffer sb = new StringBuffer("");
            sb.append("webPosition=" + webPosition);
            if (url.contains("?")) {
                url = url + "&" + sb;
            } else {
                url = url + "?" + sb;
            }
        }
        return url;

    }

    /**
     * Same teardown steps as the smtt overload, for the platform WebView; the two should stay in
     * step.
     */
    public static void destroy(android.webkit.WebView webView) {
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Exception e) {
                // ignore
            }
        }
    }

}
