/*
 * Hosts a web page in a floating window. The constructor inflates the layout, creates WXShare and
 * QQShare for page-triggered sharing and configures the WebView. The page itself is loaded only
 * the first time the view is attached. The chrome client's progress callback and WebDetailClient
 * move between LoadingView and the WebView and share the loadFailed flag, so a main-frame error
 * keeps the error screen up. Retry reloads the stored url. Tapping the background view asks
 * OnDismissionListener to close the window. Detaching destroys the WebView and sets the field to
 * null.
 */
package com.melbelio.mall.floatwindow.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.ali.auth.third.core.context.KernelContext;
import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.statistics.ShareStatistic;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.ShareHolder;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.thirdsdk.talkingdata.TalkingDataHTML;
import com.melbelio.web.JSBridge;
import com.melbelio.web.WebViewUtil;
import com.melbelio.web.bean.JSWxShareBean;
import com.melbelio.widget.LoadingView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

/**
 * As a ShareHolder it hands its WXShare, QQShare and share bean to code that handles page share
 * requests; as OnRetryListener it gets LoadingView's retry taps.
 */
public class AVWebFloatView extends AVBaseFloatView implements View.OnClickListener, ShareHolder, LoadingView.OnRetryListener {
    private WebView webView;
    private LoadingView loadingView;
    private OnDismissionListener dismissionListener;
    private String url;
    private WXShare wxShare;
    private QQShare qqShare;
    private JSWxShareBean wxShareBean;
    private View bgView;
    /**
     * Held weakly, so this view, built on the application context, does not keep the activity
     * alive; get() may return null.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Set by JSBridge through interceptListener; touchListener copies it into
     * requestDisallowInterceptTouchEvent on each touch, so while true, parents cannot take the
     * gesture from the page.
     */
    private boolean intercepting = false;
    /**
     * Cleared when a network page starts and set on a main-frame error; progress 100 and page
     * finish read it to choose between the page and the error view.
     */
    private boolean loadFailed = false;
    /**
     * Guards loadInitialUrl so the page is requested only on the first attach.
     */
    private boolean loaded = false;

    /**
     * QQ share callback. On success it records the share with the page url as news id, falling
     * back to the thumbnail url when that is empty, but only if the page supplied a bean through
     * setJSWxShareBean.
     */
    private IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastManager.toast(MyApplication.getInstance(), "分享成功√");
            if (wxShareBean != null) {
                String shareNewsId = wxShareBean.getUrl();
                if (TextUtils.isEmpty(shareNewsId)) {
                    shareNewsId = wxShareBean.getThumbUrl();
                }
                new ShareStatistic
                        .Builder("share")
                        .setDest("qq")
                        .setNewsId(shareNewsId)
                        .setShareType("h5")
                        .setH5Type(wxShareBean.getH5type())
                        .build()
                        .sendStatistic();
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastManager.toast(MyApplication.getInstance(), "分享出错");
        }

        @Override
        public void onCancel() {
            ToastManager.toast(MyApplication.getInstance(), "分享已取消");
        }
    };
    private JSBridge.OnInterceptTouchListener interceptListener = new JSBridge.OnInterceptTouchListener() {
        @Override
        public void onIntercept(boolean intercept) {
            intercepting = intercept;
        }
    };
    private OnTouchListener touchListener = new OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            webView.requestDisallowInterceptTouchEvent(intercepting);
            // Returning false leaves the event to the WebView's own handling.
            return false;
        }
    };
    public AVWebFloatView(@NonNull FragmentActivity activity) {
        // Built on the application context; the activity is reached only through activityRef, for
        // QQ sharing, the web view setup and validity checks.
        super(MyApplication.getInstance());
        activityRef = new WeakReference<>(activity);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_web_window, null);
        loadingView = view.findViewById(R.id.loadingView);

        if (null != webView || null != activityRef.get()) {
            WebViewUtil.destroyJavascript(webView, activityRef.get());
            WebViewUtil.destroy(webView);
        }

        webView = view.findViewById(R.id.webview);
        loadingView.setOnRetryListener(this);
        bgView = view.findViewById(R.id.view_bg);
        bgView.setOnClickListener(this);
        wxShare = new WXShare(getContext());
        // Each instance creates and registers its own WXShare in initView.
        wxShare.register();
        if (activityRef.get() != null) {
            qqShare = new QQShare(activityRef.get());
            qqShare.setQQShareListener(shareListener);
        }
        initWebView();
        addView(view);
    }

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("all")
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        // A cache size and path are configured, but setAppCacheEnabled(false) below leaves the app
        // cache off.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(KernelContext.getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setBlockNetworkImage(false);

        // From KitKat images load automatically; on older versions automatic image loading starts
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // WebViewUtil receives the weakly held activity, possibly null, and interceptListener;
        // that listener is the only place the intercepting flag changes.
        WebViewUtil.initWithDefaultSettings(webView, activityRef.get(), activityRef.get(), true, interceptListener);
        webView.setOnTouchListener(touchListener);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Progress 100 reveals the page unless a main-frame error has already set
                // loadFailed in this load.
                if (newProgress == 100) {
                    if (!loadFailed) {
                        if (loadingView != null) {
                            loadingView.loadSuccess();
                        }
                        if (AVWebFloatView.this.webView != null) {
                            AVWebFloatView.this.webView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        webView.setWebViewClient(new WebDetailClient());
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
    public void setJSWxShareBean(JSWxShareBean bean) {
        wxShareBean = bean;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onRetryClicked() {
        loadingView.showLoading();
        webView.setVisibility(View.VISIBLE);
        // Retry reloads the last url given to setUrl or loadUrl with user info appended, but
        // without the "mainTab" position parameter that the first load adds.
        String real_h5_url = WebViewUtil.addUserInfoToUrl(url);
        webView.loadUrl(real_h5_url);
    }


    public void setOnDismissionListener(OnDismissionListener listener) {
        dismissionListener = listener;
    }


    /**
     * Stores url first, so a later retry reloads the same address.
     */
    public void loadUrl(String url) {
        this.url = url;
        String real_url = WebViewUtil.addUserInfoToUrl(url);
        webView.loadUrl(real_url);
    }


    public void hideLoading(boolean success) {
        // Does nothing once the activity is gone or no longer valid.
        if (null == activityRef.get() || ActivityUtil.inValidActivity(activityRef.get()))
            return;

        if (loadingView != null) {
            if (success) {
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
    }


    @Override
    public void onClick(View v) {
        // Only the background view registers this class as its click listener.
        if (v.getId() == R.id.view_bg && dismissionListener != null) {
            dismissionListener.onViewDismiss(AVWebFloatView.this);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first load happens on attach, so setUrl must be called before the view is added to a
        // window; that load appends user info and a "mainTab" position parameter.
        if (!loaded) {
            loaded = true;
            loadInitialUrl();
        }
    }

    private void loadInitialUrl() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            String real_url = WebViewUtil.addUserInfoToUrl(url);
            real_url = WebViewUtil.addWebPositionInfoToUrl(real_url, "mainTab");
            webView.loadUrl(real_url);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Destroys the WebView on detach and nulls the field, so re-attaching does not bring back
        // a working page, and loaded stays true.
        WebViewUtil.destroy(webView);
        webView = null;
        super.onDetachedFromWindow();
    }

    class WebDetailClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // Below Lollipop every error reaches the base client; from Lollipop only network-url
            // requests do. Only main-frame failures switch to the error view, so a failed image or
            // icon leaves the page showing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || URLUtil.isNetworkUrl(request.getUrl().toString())) {//网页中的图标等资源访问失败也会回调该方法
                super.onReceivedError(webView, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    AVWebFloatView.this.webView.stopLoading();
                    AVWebFloatView.this.webView.clearView();
                    AVWebFloatView.this.webView.setVisibility(View.GONE);
                    loadingView.showError();
                    loadFailed = true;
                }
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Starts of local or custom-scheme urls do not reset loadFailed.
            if (URLUtil.isNetworkUrl(url)) {
                super.onPageStarted(webView, url, bitmap);
                loadFailed = false;
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (URLUtil.isNetworkUrl(url)) {
                updateLoadState(webView, url);
                super.onPageFinished(webView, url);
                // A failure recorded during this load overrides the success state that
                // updateLoadState just set.
                if (loadFailed) {
                    AVWebFloatView.this.webView.setVisibility(View.GONE);
                    loadingView.showError();
                }
            }
        }

        /**
         * Marks success first, then switches straight to the error view if loadFailed is set.
         */
        public void updateLoadState(WebView webView, String url) {
            if (loadingView != null) {
                loadingView.loadSuccess();
            }
            if (AVWebFloatView.this.webView != null) {
                AVWebFloatView.this.webView.setVisibility(View.VISIBLE);
            }
            if (loadFailed) {
                if (AVWebFloatView.this.webView != null) {
                    AVWebFloatView.this.webView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.showError();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // tbopen:// links are swallowed without loading
                if (TextUtils.isEmpty(url) || !url.startsWith("tbopen://")) {
                    if (!TextUtils.isEmpty(url)
                            && (url.startsWith("https://detail.m.tmall.com/item.htm") || url.startsWith("https://h5.m.taobao.com/awp/core/detail.htm"))) {
                        final String item_id = Uri.parse(url).getQueryParameter("id");
                        if (!TextUtils.isEmpty(item_id)) {

                        }
                    }

                    if (activityRef.get() != null) {
                        TalkingDataHTML.GetInstance().execute(activityRef.get(), url, view);
                    }

                    if (URLUtil.isNetworkUrl(url)) {
                        view.loadUrl(url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // Any SSL certificate error cancels the request, so such pages do not load.
            handler.cancel();
        }
    }

    public interface OnDismissionListener {
        void onViewDismiss(AVBaseFloatView view);
    }
}
