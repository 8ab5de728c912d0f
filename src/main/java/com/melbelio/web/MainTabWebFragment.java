/*
 * Shows one main tab as a web page, loading its url with user and position info only once the view
 * exists and the tab is visible. The loaded flag links setUserVisibleHint, onAttach and
 * onCreateView so the page loads once per created view, while retry and tab clicks reload it on
 * demand. WebDetailClient and WebChromeClientCompat switch between the WebView and the
 * LoadingView, using loadError to keep a failed main frame on the error screen. Page file pickers
 * go through openImageChooser and are answered in onActivityResult, and QQ shares report
 * statistics through shareListener.
 */
package com.melbelio.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.renrimex.common.tools.system.ActivityUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.MainActivity;
import com.melbelio.biz.ToastManager;
import com.melbelio.statistics.ShareStatistic;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.ShareHolder;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.thirdsdk.talkingdata.TalkingDataHTML;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.web.bean.JSWxShareBean;
import com.melbelio.widget.LoadingView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;

public class MainTabWebFragment extends Fragment implements MainActivity.MainTabFragment, ShareHolder, LoadingView.OnRetryListener {
    /**
     * Values for statusBarStyle; initStatusBar picks the placeholder background from them and
     * onFragmentSelected the status bar mode, and a style without a case in either keeps the
     * default.
     */
    public static final int STATUS_BAR_STYLE_WHITE = 0;
    public static final int STATUS_BAR_STYLE_GREEN = 1;
    public static final int STATUS_BAR_STYLE_ORANGE = 2;
    public static final int STATUS_BAR_STYLE_RED_ENVELOPE = 3;
    public static final int STATUS_BAR_STYLE_RED = 4;
    public static final int STATUS_BAR_STYLE_BLUE = 5;
    public static final int STATUS_BAR_STYLE_ORANGE_RED = 6;
    public static final int STATUS_BAR_STYLE_ORANGE_YELLOW = 7;
    public static final int STATUS_BAR_STYLE_RED_PACKAGE = 8;
    public static final int STATUS_BAR_STYLE_BLACK = 9;

    private View statusBarPlaceHolder;

    WebView webView;
    LoadingView loadingView;
    private WXShare wxShare;
    private QQShare qqShare;
    private JSWxShareBean shareBean;
    /**
     * Pending page callbacks for the picker: the single-URI one from openFileChooser and the array
     * one from onShowFileChooser; each is answered once in onActivityResult.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> fileUploadCallbackArray;
    /**
     * Base page address; every load path decorates it through WebViewUtil.addUserInfoToUrl before
     * loading.
     */
    private String url;
    /**
     * Read by initStatusBar during onCreateView, so it must be set before the view is created to
     * take effect.
     */
    private int statusBarStyle;
    /**
     * True once a load has been started for the current view; onCreateView resets it so a new view
     * loads again.
     */
    private boolean loaded = false;
    private boolean visibleToUser = false;
    private boolean alwaysReload = false; //主动要求每次fragment唤起 web端更新
    /**
     * Set when a main-frame network request fails and cleared when the next network page starts,
     * so page-finished and progress events don't cover the error screen.
     */
    private boolean loadError = false;
    /**
     * Set by page script through the bridge listener below; the touch listener hands it to
     * requestDisallowInterceptTouchEvent so parent views stop or resume taking gestures from the
     * page.
     */
    private boolean disallowIntercept = false;
    private JSBridge.OnInterceptTouchListener interceptListener = new JSBridge.OnInterceptTouchListener() {
        @Override
        public void onIntercept(boolean intercept) {
            disallowIntercept = intercept;
        }
    };
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            webView.requestDisallowInterceptTouchEvent(disallowIntercept);
            // Returning false leaves the event to the WebView's own handling.
            return false;
        }
    };
    UserCenterViewModel userCenterViewModel;

    public boolean ismIsAlawaysReload() {
        return alwaysReload;
    }

    public void setmIsAlawaysReload(boolean mIsAlawaysReload) {
        this.alwaysReload = mIsAlawaysReload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusBarStyle() {
        return statusBarStyle;
    }

    public void setStatusBarStyle(int statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userCenterViewModel = UserCenterViewModel.getInstance(this.getActivity().getApplication());
        View rootView = inflater.inflate(R.layout.fragment_reapack_web, container, false);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);
        // A WebView left from an earlier view of this fragment is torn down before the new one
        // replaces the field.
        if (webView != null) {
            WebViewUtil.destroyJavascript(webView, this);
            WebViewUtil.destroy(webView);
        }

        webView = (WebView) rootView.findViewById(R.id.web_view);
        // interceptListener is handed over here so the page can toggle disallowIntercept.
        WebViewUtil.initWithDefaultSettings(webView, getActivity(), this, true, interceptListener);
        webView.setWebViewClient(new WebDetailClient());
        webView.setWebChromeClient(new WebChromeClientCompat());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https links are passed on; the host activity must implement
                // DownloaderHost or the cast throws ClassCastException.
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    ((DownloaderHost) getActivity()).startDownload(url);
                }
            }
        });
        // Unregistering the previous WXShare first keeps a single registration when the view is
        // recreated.
        if (wxShare != null) {
            wxShare.unregister();
        }
        wxShare = new WXShare(getContext());
        wxShare.register();
        qqShare = new QQShare(getActivity());
        qqShare.setQQShareListener(shareListener);
        // Example: setUserVisibleHint(true) before the view exists sets loaded but loads nothing
        // because webView is null, so loaded is reset here and the visible tab loads now.
        loaded = false;
        Log.d("MainTabWebFragment", "onCreateView mIsLoaded = " + loaded + " mIsVisibleToUser = " + visibleToUser);
        if (!loaded && visibleToUser) {
            loaded = true;
            loadUrlWithUserInfo();
        }
        webView.setOnTouchListener(touchListener);
        initStatusBar(rootView);
        return rootView;
    }

    /**
     * The parameter shadows the field and only picks the success or error display; the loaded
     * field is untouched. Nothing happens when the activity is invalid or the view hasn't been
     * created.
     */
    public void hideLoading(boolean loaded) {
        if (ActivityUtil.inValidActivity(getActivity()) || loadingView == null) {
            return;
        }
        if (loaded) {
            if (loadingView != null) {
                loadingView.loadSuccess();
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            if (webView != null) {
                webView.stopLoading();
                webView.clearView();
                webView.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.showError();
            }
        }
    }

    /**
     * Starts the first load for the current view only once, and only while the activity exists and
     * isn't finishing.
     */
    public void loadWeb() {
        if (!loaded && getActivity() != null && !getActivity().isFinishing()) {
            loaded = true;
            loadUrlWithUserInfo();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (this.visibleToUser) {
            loadWeb();
        }
    }

    @Override
    public void onDestroy() {
        if (wxShare != null) {
            wxShare.unregister();
        }
        // The field is cleared after destroy so later callbacks skip the WebView through their
        // null checks.
        WebViewUtil.destroy(webView);
        webView = null;
        super.onDestroy();
    }

    class WebDetailClient extends WebViewClient {
        private WebDetailClient() {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors for non-network URLs are ignored, and below Lollipop no error state is set
            // here at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !URLUtil.isNetworkUrl(request.getUrl().toString())) {
                return;
            }
            super.onReceivedError(view, request, error);
            // Only a main-frame failure switches to the error screen; failed sub-resources leave
            // the page showing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                webView.stopLoading();
                webView.clearView();
                webView.setVisibility(View.GONE);
                loadingView.showError();
                loadError = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!URLUtil.isNetworkUrl(url)) {
                return;
            }
            super.onPageStarted(view, url, favicon);
            // Cleared here so a fresh load can succeed after an earlier failure.
            loadError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!URLUtil.isNetworkUrl(url)) {
                return;
            }

            // Shows the page first, then updateLoadingState and the check below fall back to the
            // error screen when loadError was set during this load.
            updateLoadingState(view, url);
            super.onPageFinished(view, url);
            if (loadError) {
                webView.setVisibility(View.GONE);
                loadingView.showError();
            }

            TCAgent.onPageStart(getActivity(), "MainTabWeb");
        }

        /**
         * Reveals the page and then reverts to the error screen when loadError is set, so the last
         * state shown matches the load result.
         */
        public void updateLoadingState(WebView view, String url) {
            if (loadingView != null) {
                loadingView.loadSuccess();
            }
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
            }

            if (loadError) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }

                if (loadingView != null) {
                    loadingView.showError();
                }
            }
        }

        /**
         * Always returns true, so the WebView never navigates by itself: every URL is first handed
         * to TalkingDataHTML and only network URLs are then loaded explicitly.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                TalkingDataHTML.GetInstance().execute(MainTabWebFragment.this.getActivity(), url, view);
                if (URLUtil.isNetworkUrl(url))
                    view.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Reject pages whose certificate fails validation
            handler.cancel();
        }
    }

    class WebChromeClientCompat extends WebChromeClient {
        private WebChromeClientCompat() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A finished load with no main-frame failure reveals the page; after a failure the
            // error screen stays.
            if (newProgress == 100) {
                if (!loadError) {
                    if (loadingView != null) {
                        loadingView.loadSuccess();
                    }
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Stores the single-URI callback used by the older chooser hook; onActivityResult answers
         * and clears it.
         */
        public void openChooserWithCallback(ValueCallback<Uri> uploadMsg, String acceptType) {
            openImageChooser();
            fileUploadCallback = uploadMsg;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openChooserWithCallback(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // A previous pending request gets null so it isn't left waiting before the new
            // callback replaces it; returning true tells the WebView the app shows the chooser.
            if (fileUploadCallbackArray != null) {
                fileUploadCallbackArray.onReceiveValue(null);
            }
            fileUploadCallbackArray = filePathCallback;
            openImageChooser();
            return true;
        }

    }

    private void initStatusBar(View rootView) {
        try {
            statusBarPlaceHolder = rootView.findViewById(R.id.status_bar_place_holder);
            ViewGroup.LayoutParams layoutParams = statusBarPlaceHolder.getLayoutParams();
            // Sizes the placeholder to the status bar height so page content starts below it.
            layoutParams.height = ViewUtil.getStatusBarHeight(getActivity());
            statusBarPlaceHolder.setLayoutParams(layoutParams);
            // BLUE and ORANGE_RED have no case and keep the layout's own background.
            switch (statusBarStyle) {
                case STATUS_BAR_STYLE_WHITE:
                    statusBarPlaceHolder.setBackgroundColor(Color.WHITE);
                    break;
                case STATUS_BAR_STYLE_GREEN:
                    statusBarPlaceHolder.setBackgroundResource(R.drawable.top_bg_green);
                    break;
                case STATUS_BAR_STYLE_ORANGE:
                    statusBarPlaceHolder.setBackgroundResource(R.drawable.top_bg_orange);
                    break;
                case STATUS_BAR_STYLE_RED_ENVELOPE:
                    statusBarPlaceHolder.setBackgroundResource(R.drawable.top_bg_red_envelop);
                    break;
                case STATUS_BAR_STYLE_RED:
                    statusBarPlaceHolder.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.statusbar_red));
                    break;
                case STATUS_BAR_STYLE_ORANGE_YELLOW:
                    statusBarPlaceHolder.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.statusbar_orange_yellow));
                    break;
                case STATUS_BAR_STYLE_BLACK:
                    statusBarPlaceHolder.setBackgroundColor(Color.BLACK);
                    break;
                case STATUS_BAR_STYLE_RED_PACKAGE:
                    statusBarPlaceHolder.setBackgroundResource(R.drawable.redpacket_top_gradient);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public WXShare getWXShare() {
        return wxShare;
    }

    @Override
    public QQShare getQQShare() {
        return qqShare;
    }

    @Override
    public void setJSWxShareBean(JSWxShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, intent);
        }
        // 4386 is the request code openImageChooser uses; a cancelled pick or a missing intent
        // yields null.
        if (requestCode == 4386) {
            Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(result);
                fileUploadCallback = null;
            }
            if (fileUploadCallbackArray != null) {
                // Each callback is answered once and then cleared; the array form wraps the single
                // picked URI.
                fileUploadCallbackArray.onReceiveValue(result == null ? null : new Uri[]{result});
                fileUploadCallbackArray = null;
            }
        }
    }

    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A toast reports each outcome of a QQ share.
            ToastManager.toast(getActivity(), "分享成功√");

            // Statistics are sent only when the page supplied share data, using its thumbnail URL
            // as the id when the share URL is empty.
            if (shareBean != null) {
                String shareUrl = shareBean.getUrl();
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = shareBean.getThumbUrl();
                }

                ShareStatistic statics = new ShareStatistic.Builder("share")
                        .setDest("qq")
                        .setNewsId(shareUrl)
                        .setShareType("h5")
                        .setH5Type(shareBean.getH5type())
                        .build();
                statics.sendStatistic();
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastManager.toast(getActivity(), "分享出错");
        }

        @Override
        public void onCancel() {
            ToastManager.toast(getActivity(), "分享已取消");
        }
    };

    /**
     * Reloads with user info only, without the mainTab position info added by loadUrlWithUserInfo.
     */
    @Override
    public void onRetryClicked() {
        loadingView.showLoading();
        Log.d("MainTabWebFragment", "onRetryClicked showLoading");

        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(WebViewUtil.addUserInfoToUrl(url));
    }

    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The shared request code 4386 lets onActivityResult route the picked image back to the
        // waiting page callback.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 4386);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the tab is already visible, marks it loaded; with no WebView yet nothing loads here,
        // and onCreateView resets the flag and loads.
        if (!loaded && visibleToUser) {
            loaded = true;
            loadUrlWithUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            // With alwaysReload set, every resume reloads the current page so the web side can
            // refresh.
            if (alwaysReload) {
                webView.reload();
            }
        }
        //手动统计设置
        QKStats.onPageStart(getActivity(), MainTabWebFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        //手动统计设置
        QKStats.onPageEnd(getActivity(), MainTabWebFragment.class.getName());
    }

    /**
     * Callers own the loaded flag; this only shows the loading screen and starts the load when a
     * WebView exists.
     */
    private void loadUrlWithUserInfo() {
        Log.d("MainTabWebFragment", "bindingData showLoading");
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            // The url first goes through addUserInfoToUrl, and that result through
            // addWebPositionInfoToUrl with the tag mainTab.
            String urlWithPosition = WebViewUtil.addWebPositionInfoToUrl(WebViewUtil.addUserInfoToUrl(url), "mainTab");
            webView.loadUrl(urlWithPosition);
        }
    }

    @Override
    public void onOpenFragmentSubTid(String subTid) {

    }

    @Override
    public void onFragmentSelected() {
        // WHITE asks for light status bar mode and GREEN, ORANGE, RED_ENVELOPE, RED and
        // ORANGE_YELLOW for dark; BLUE, ORANGE_RED, RED_PACKAGE and BLACK leave the mode
        // unchanged.
        switch (statusBarStyle) {
            case STATUS_BAR_STYLE_WHITE:
                StatusBarUtil.setLightMode(getActivity());
                break;
            case STATUS_BAR_STYLE_GREEN:
                StatusBarUtil.setDarkMode(getActivity());
                break;
            case STATUS_BAR_STYLE_ORANGE:
                StatusBarUtil.setDarkMode(getActivity());
                break;
            case STATUS_BAR_STYLE_RED_ENVELOPE:
                StatusBarUtil.setDarkMode(getActivity());
                break;
            case STATUS_BAR_STYLE_RED:
            case STATUS_BAR_STYLE_ORANGE_YELLOW:
                StatusBarUtil.setDarkMode(getActivity());
                break;
        }
    }

    /**
     * Reloads on every tab click regardless of loaded, resuming the WebView first and leaving out
     * the position info.
     */
    @Override
    public void onFragmentTabClicked() {
        if (loadingView != null) {
            Log.d("MainTabWebFragment", "onFragmentTabClicked showLoading");
            loadingView.showLoading();
        }

        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.onResume();
            webView.resumeTimers();

            webView.loadUrl(WebViewUtil.addUserInfoToUrl(url));
        }
    }

    /**
     * Returns false when the view is destroyed or the page has no history.
     */
    public boolean canBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }
}
