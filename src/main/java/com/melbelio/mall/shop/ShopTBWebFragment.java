/*
 * Shows one main-tab web page in a WebView from the smtt SDK, with a loading and error overlay, a
 * tinted status-bar placeholder and the share helpers required by ShareHolder. The first load is
 * lazy: bindData runs only once the fragment is visible and has a WebView, whichever of
 * onCreateView, onAttach or setUserVisibleHint comes last, with mIsLoaded preventing a second run.
 * The inner WebViewClient and WebChromeClient share the loadError flag with the fragment:
 * onPageStarted clears it, a main-frame error sets it, and the progress and finish callbacks
 * reveal the page only while it is false. The JS bridge sets interceptTouch, which the touch
 * listener passes on to requestDisallowInterceptTouchEvent.
 */
package com.melbelio.mall.shop;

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
import android.widget.ImageView;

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
import com.melbelio.web.JSBridge;
import com.melbelio.web.MainTabWebFragment;
import com.melbelio.web.WebViewUtil;
import com.melbelio.web.bean.JSWxShareBean;
import com.melbelio.widget.LoadingView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;

public class ShopTBWebFragment extends Fragment implements View.OnClickListener, MainActivity.MainTabFragment, ShareHolder, LoadingView.OnRetryListener {
    /**
     * Style codes read by initStatusBar for the placeholder background and by onFragmentSelected
     * for the status-bar mode; BLUE and ORANGE_RED have no case in either switch, so they change
     * neither.
     */
    public static final int STATUS_BAR_STYLE_GREEN = 1;
    public static final int STATUS_BAR_STYLE_ORANGE = 2;
    public static final int STATUS_BAR_STYLE_RED_ENVELOPE = 3;
    public static final int STATUS_BAR_STYLE_RED = 4;
    public static final int STATUS_BAR_STYLE_BLUE = 5;
    public static final int STATUS_BAR_STYLE_ORANGE_RED = 6;
    public static final int STATUS_BAR_STYLE_ORANGE_YELLOW = 7;
    public static final int STATUS_BAR_STYLE_RED_PACKAGE = 8;

    /**
     * WHITE equals the default int value 0, so a fragment whose setStatusBarStyle is never called
     * gets the white placeholder and light mode.
     */
    public static final int STATUS_BAR_STYLE_WHITE = 0;

    /**
     * Base page address, which must be set before the first load; every load path appends user
     * info to it through WebViewUtil.addUserInfoToUrl instead of storing the result.
     */
    private String mUrl;
    private WebView webView;
    private LoadingView loadingView;
    private ImageView tbIcon;

    private WXShare mWXShare;
    private QQShare mQQShare;
    /**
     * Guards bindData so the first load runs once per view; onCreateView resets it because each
     * new WebView starts empty.
     */
    private boolean mIsLoaded = false;
    /**
     * Mirrors setUserVisibleHint, which may arrive before any view exists, so onCreateView and
     * onAttach check it too.
     */
    private boolean mIsVisibleToUser = false;
    /**
     * True after a main-frame error until the next network page starts, and keeps the progress and
     * finish callbacks from showing a failed page.
     */
    private boolean loadError = false;

    /**
     * Last share payload handed over through setJSWxShareBean; only the QQ share completion reads
     * it, for statistics.
     */
    private JSWxShareBean mJSShareBean;

    private int statusBarStyle;
    private View statusBarPlaceHolder;
    private UserCenterViewModel userViewModel;

    /**
     * Written by the JS bridge through interceptListener and read on every touch.
     */
    private boolean interceptTouch = false;
    private JSBridge.OnInterceptTouchListener interceptListener = new JSBridge.OnInterceptTouchListener() {
        @Override
        public void onIntercept(boolean isIntercept) {
            interceptTouch = isIntercept;
        }
    };


    /**
     * Before each touch reaches the WebView, tells parent views whether they may intercept it, as
     * the page last requested. It returns false so the WebView still handles the event itself.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            webView.requestDisallowInterceptTouchEvent(interceptTouch);
            return false;
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; url and
     * style come through the setters instead.
     */
    public ShopTBWebFragment() {
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public int getStatusBarStyle() {
        return statusBarStyle;
    }

    /**
     * Read by initStatusBar during onCreateView, so set it before the view is created;
     * onFragmentSelected reads it on each call.
     */
    public void setStatusBarStyle(int statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userViewModel = UserCenterViewModel.getInstance(getActivity().getApplication());
        View rootView = inflater.inflate(R.layout.fragment_shop_tb_web_fragment, container, false);
        loadingView = rootView.findViewById(R.id.loadingView);
        tbIcon = rootView.findViewById(R.id.iv_tb);
        loadingView.setOnRetryListener(this);
        tbIcon.setOnClickListener(this);

        // If the fragment builds a new view while still holding the WebView from an earlier one,
        // the old instance's JS interface and the instance itself are torn down before the field
        // is replaced.
        if (webView != null) {
            WebViewUtil.destroyJavascript(webView, this);
            WebViewUtil.destroy(webView);
        }

        webView = rootView.findViewById(R.id.web_view);
        WebViewUtil.initWithDefaultSettings(webView, getActivity(), this,true,interceptListener);
        webView.setWebViewClient(new WebDetailClient());
        webView.setWebChromeClient(new WebChromeClientCompat());
        // Unregisters any earlier WXShare before making a new one, so at most one instance created
        // by this fragment stays registered.
        if (null != mWXShare) {
            mWXShare.unregister();
        }
        mWXShare = new WXShare(getContext());
        mWXShare.register();
        mQQShare = new QQShare(getActivity());
        mQQShare.setQQShareListener(qqShareListener);

        // The fresh WebView has loaded nothing, so the flag is reset; if the tab is already
        // visible it loads now, otherwise a later setUserVisibleHint(true) does it through
        // loadWeb.
        mIsLoaded = false;
        Log.d("MainTabWebFragment", "onCreateView mIsLoaded = " + mIsLoaded + " mIsVisibleToUser = " + mIsVisibleToUser);
        if (!mIsLoaded && mIsVisibleToUser) {
            mIsLoaded = true;
            bindData();
        }

        webView.setOnTouchListener(touchListener);
        initStatusBar(rootView);
        return rootView;
    }


    /**
     * Early return when the activity is invalid or the view is gone. On success the overlay is
     * cleared and the page shown; on failure loading stops, the WebView is blanked and hidden, and
     * the error view with retry appears.
     */
    public void hideLoading(boolean success) {
        if (ActivityUtil.inValidActivity(getActivity())) {
            return;
        }

        if (null == loadingView) {
            return;
        }

        if (success) {
            if (null != loadingView) {
                loadingView.loadSuccess();
            }

            if (null != webView) {
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != webView) {
                webView.stopLoading();
                webView.clearView();
                webView.setVisibility(View.GONE);
            }

            if (null != loadingView) {
                loadingView.showError();
            }
        }
    }

    public void loadWeb() {
        // The flag is set before bindData, so repeated visibility changes load once; if no WebView
        // exists yet, bindData does nothing and onCreateView later resets the flag and loads.
        if (!mIsLoaded && getActivity() != null && !getActivity().isFinishing()) {
            mIsLoaded = true;
            bindData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only turning visible triggers work; becoming hidden just records the flag.
        mIsVisibleToUser = isVisibleToUser;
        if (mIsVisibleToUser) {
            loadWeb();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        if (null != mWXShare) {
            mWXShare.unregister();
        }

        // Clearing the field makes the null checks in callbacks and public methods skip the
        // destroyed WebView.
        WebViewUtil.destroy(webView);
        webView = null;

        super.onDestroy();
    }

    /**
     * Sizes the placeholder to the status bar height and picks its background from statusBarStyle.
     * Any exception, such as a layout without the placeholder view, is printed and leaves the
     * placeholder as inflated.
     */
    private void initStatusBar(View view) {
        try {
            statusBarPlaceHolder = view.findViewById(R.id.status_bar_place_holder);
            ViewGroup.LayoutParams layoutParams = statusBarPlaceHolder.getLayoutParams();
            layoutParams.height = ViewUtil.getStatusBarHeight(getActivity());
            statusBarPlaceHolder.setLayoutParams(layoutParams);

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
                    statusBarPlaceHolder.setBackgroundColor(view.getContext().getResources().getColor(R.color.statusbar_red));
                    break;
                case STATUS_BAR_STYLE_ORANGE_YELLOW:
                    statusBarPlaceHolder.setBackgroundColor(view.getContext().getResources().getColor(R.color.statusbar_orange_yellow));
                    break;
                case STATUS_BAR_STYLE_RED_PACKAGE:
                    statusBarPlaceHolder.setBackgroundResource(R.drawable.redpacket_top_gradient);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ShareHolder accessors; both return null until onCreateView first runs.
     */
    @Override
    public WXShare getWXShare() {
        return mWXShare;
    }

    @Override
    public QQShare getQQShare() {
        return mQQShare;
    }

    @Override
    public void setJSWxShareBean(JSWxShareBean shareBean) {
        mJSShareBean = shareBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to QQShare unfiltered; matching requestCode is left to
        // it.
        if (mQQShare != null) {
            mQQShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRetryClicked() {
        loadingView.showLoading();
        Log.d("MainTabWebFragment", "onRetryClicked showLoading");
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(WebViewUtil.addUserInfoToUrl(mUrl));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tb) {
            ToastManager.toast(getActivity(), "进入商品详情页，可以查询该商品优惠券信息哦");
        }
    }

    /**
     * Reaching 100% progress without an error reveals the page, independently of onPageFinished,
     * which does the same through handlePageLoaded.
     */
    class WebChromeClientCompat extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100 && !loadError) {
                if (loadingView != null) {
                    loadingView.loadSuccess();
                }

                if (null != webView) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class WebDetailClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On Lollipop and above, errors for non-network URLs are ignored; below Lollipop the
            // first test short-circuits, but the inner check still requires Lollipop, so nothing
            // changes there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || URLUtil.isNetworkUrl(request.getUrl().toString())) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the error state; a failed subresource leaves
                // the page shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                    webView.stopLoading();
                    webView.clearView();
                    webView.setVisibility(View.GONE);
                    loadingView.showError();
                    loadError = true;
                }
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clears loadError only when an http or https page starts, so a new network navigation
            // gets a fresh chance to show.
            if (URLUtil.isNetworkUrl(url)) {
                super.onPageStarted(view, url, favicon);
                loadError = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // handlePageLoaded already hides the page when loadError is set, and the check after
            // super applies the same error state again; each finished network page is then
            // reported to TCAgent.
            if (URLUtil.isNetworkUrl(url)) {
                handlePageLoaded(view, url);
                super.onPageFinished(view, url);
                if (loadError) {
                    webView.setVisibility(View.GONE);
                    loadingView.showError();
                }
                TCAgent.onPageStart(getActivity(), "MainTabWeb");
            }
        }

        /**
         * Shows the page first and then undoes it if loadError is set, so the final state always
         * follows the flag.
         */
        public void handlePageLoaded(WebView view, String url) {
            if (loadingView != null) {
                loadingView.loadSuccess();
            }

            if (null != webView) {
                webView.setVisibility(View.VISIBLE);
            }

            if (loadError) {
                if (null != webView) {
                    webView.setVisibility(View.GONE);
                }

                if (null != loadingView) {
                    loadingView.showError();
                }

                return;

            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // tbopen:// links are swallowed without loading
                if (TextUtils.isEmpty(url) || !url.startsWith("tbopen://")) {
                    if (!TextUtils.isEmpty(url) && (url.startsWith("https://detail.m.tmall.com/item.htm") || url.startsWith("https://h5.m.taobao.com/awp/core/detail.htm"))) {
                        String id = Uri.parse(url).getQueryParameter("id");
                        if (!TextUtils.isEmpty(id)) {
                        }
                    }
                    // Every URL that is not a tbopen link reaches TalkingDataHTML with the view,
                    // including empty and custom-scheme ones.
                    TalkingDataHTML.GetInstance().execute(getActivity(), url, view);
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
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the request for any certificate error, so such pages do not load.
            handler.cancel();
        }
    }

    /**
     * Initial load, adding user info and the "mainTab" position tag to mUrl, so "mainTab" is added
     * only on this path. Without a view both null checks fail and nothing happens.
     */
    private void bindData() {

        Log.d("MainTabWebFragment", "bindingData showLoading");
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
            String url = WebViewUtil.addUserInfoToUrl(mUrl);
            url = WebViewUtil.addWebPositionInfoToUrl(url, "mainTab");
            webView.loadUrl(url);
        }
    }

    @Override
    public void onFragmentSelected() {
        // Picks the status-bar mode to match the background chosen by initStatusBar: light mode
        // for white and dark mode for the colored styles. RED_PACKAGE falls to default and leaves
        // the mode unchanged.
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
            default:
                break;
        }
    }

    @Override
    public void onFragmentTabClicked() {
        if (loadingView != null) {
            Log.d("MainTabWebFragment", "onFragmentTabClicked showLoading");
            loadingView.showLoading();
        }

        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
            webView.onResume();
            webView.resumeTimers();
            webView.loadUrl(WebViewUtil.addUserInfoToUrl(mUrl));
        }
    }

    @Override
    public void onOpenFragmentSubTid(String subTid) {
    }

    /**
     * False when no WebView exists, so back presses are not routed into web history after
     * onDestroy.
     */
    public boolean canBack() {
        return null != webView && webView.canGoBack();

    }

    public void goBack() {
        if (null != webView) {
            webView.goBack();
        }
    }

    /**
     * QQ分享回调
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastManager.toast(getActivity(), "分享成功√");
            // Statistics are sent only when the page supplied a share payload; an empty share url
            // falls back to the thumbnail url, which is then reported as the news id.
            if (null != mJSShareBean) {
                String shareUrl = mJSShareBean.getUrl();
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = mJSShareBean.getThumbUrl();
                }
                new ShareStatistic.Builder("share").setDest("qq").setNewsId(shareUrl).setShareType("h5").setH5Type(mJSShareBean.getH5type()).build().sendStatistic();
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

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        // Statistics use MainTabWebFragment's class name, not this class's; onPause ends the page
        // under the same name.
        QKStats.onPageStart(getActivity(), MainTabWebFragment.class.getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        QKStats.onPageEnd(getActivity(), MainTabWebFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Covers the case where the hint arrived before attach; with no view created yet, bindData
        // finds null views and does nothing, and onCreateView then resets mIsLoaded and loads.
        if (!mIsLoaded && mIsVisibleToUser) {
            mIsLoaded = true;
            bindData();
        }
    }
}
