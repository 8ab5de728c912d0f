package com.melbelio.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.CalendarBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.tools.date.CalendarReminderUtils;
import com.renrimex.common.tools.system.ActivityUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.biz.UpgradeManager;
import com.melbelio.main.UserContactService;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.statistics.ShareStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.ShareHolder;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.thirdsdk.push.util.PushUtil;
import com.melbelio.web.bean.JSWxShareBean;
import com.melbelio.widget.CommonTopbar;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's web page: a page in a WebView under a title bar, with the app's JS bridge
 * (DefaultJSBridge as "nativeHandler") so the page can log in, share, pay, open other pages and
 * the rest. The page's address comes from the intent, either as PageParams under
 * EXTRA_PAGE_PARAMS (ActivityRouter.jumpPage with type "web") or as the "url" query parameter of
 * the intent's data ("&lt;scheme&gt;://web?url=...&amp;ref=..."). The user's login and device
 * info are added to the address before it loads.
 */
public class WebActivity extends AppCompatActivity implements ShareHolder, DownloaderHost, LoadingView.OnRetryListener {

    public static final String EXTRA_PAGE_PARAMS = "EXTRA_PAGE_PARAMS";
    public static final String EXTRA_STATS_PARAMS = "EXTRA_STATS_PARAMS";

    private static final int REQUEST_CALENDAR = 10000;
    private static final int REQUEST_CONTACTS = 10001;
    /**
     * The storage request WebViewDownLoadListener makes before a download.
     */
    private static final int REQUEST_STORAGE = 4098;

    protected WebView webView;
    protected LoadingView loadingView;
    protected CommonTopbar topbar;
    protected TextView hintText;

    protected String url;
    protected String title;
    protected String ref;

    private WXShare wxShare;
    private QQShare qqShare;
    private JSWxShareBean shareBean;
    private WebViewDownLoadListener downloadListener;
    /**
     * What the page said it shows, through the bridge's "contentType".
     */
    private HashMap<String, String> contentTypeMap;
    private CalendarBean calendarBean;
    private CalendarReminderUtils.OnCalendarRemindListener calendarRemindListener;
    private boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        readParams(getIntent());

        topbar = findViewById(R.id.commonTopbar);
        topbar.setTextTitle(title != null ? title : "");
        topbar.setBackResourceId(R.drawable.icon_top_back_black);
        topbar.setMoreVisibility(View.INVISIBLE);
        topbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    onBackPressed();
                }
            }
        });
        hintText = findViewById(R.id.tv_web_hint);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setOnRetryListener(this);

        webView = findViewById(R.id.web_view);
        WebViewUtil.initWithDefaultSettings(webView, this, this, isJSBridgeEnabled());
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

        wxShare = new WXShare(this);
        wxShare.register();
        qqShare = new QQShare(this);
        qqShare.setQQShareListener(shareListener);
        downloadListener = new WebViewDownLoadListener(this);
        webView.setDownloadListener(downloadListener);

        reportOpen(getIntent());
        loadPage();
    }

    /**
     * Reads the address, title and referrer from the intent. PageParams and StatsParams win over
     * the data's query parameters.
     */
    protected void readParams(Intent intent) {
        PageParams pageParams = intent.getParcelableExtra(EXTRA_PAGE_PARAMS);
        StatsParams statsParams = intent.getParcelableExtra(EXTRA_STATS_PARAMS);
        if (pageParams != null) {
            url = pageParams.getUrl();
            title = pageParams.getTitle();
        }
        if (statsParams != null) {
            ref = statsParams.getRef();
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            if (TextUtils.isEmpty(url)) {
                url = data.getQueryParameter("url");
            }
            if (TextUtils.isEmpty(ref)) {
                ref = data.getQueryParameter("ref");
            }
            if (TextUtils.isEmpty(ref)) {
                ref = data.getQueryParameter("lastPageType");
            }
        }
    }

    /**
     * Whether the page gets DefaultJSBridge; the Xianwan bridges are always added.
     */
    protected boolean isJSBridgeEnabled() {
        return true;
    }

    /**
     * Counts the page view, and a tap on the long push notification that opened it: its click
     * type and the tracking addresses sent with it ("longClickUrl").
     */
    private void reportOpen(Intent intent) {
        new PageStatistic.Builder().setPType("web").setNewsId(url).setRef(ref).build().sendStatistic();
        Uri data = intent.getData();
        if (data != null && data.isHierarchical() && "longpush".equals(data.getQueryParameter("from"))) {
            String clickType = data.getQueryParameter("clickType");
            if (!TextUtils.isEmpty(clickType)) {
                PushUtil.savePushClickTime(this);
                new ClickStatistic.Builder().setCType("longpush_tool").setOp(clickType).build().sendStatistic();
            }
        }
        ArrayList<String> clickUrls = intent.getStringArrayListExtra("longClickUrl");
        if (clickUrls != null) {
            for (String clickUrl : clickUrls) {
                StatisticsManager.getInstance().sendAyncHttpGetRequest(clickUrl);
            }
        }
    }

    protected void loadPage() {
        loadError = false;
        loadingView.showLoading();
        webView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(url)) {
            // Nothing to load: the error view offers a retry, which cannot help either.
            webView.setVisibility(View.GONE);
            loadingView.showError();
            return;
        }
        webView.loadUrl(WebViewUtil.addUserInfoToUrl(url));
    }

    @Override
    public void onRetryClicked() {
        loadPage();
    }

    /**
     * Called by the page through the bridge's "hideLoading": true when the page has drawn itself,
     * false when it failed and the error view should show instead.
     */
    public void hideLoading(boolean loaded) {
        if (ActivityUtil.inValidActivity(this)) {
            return;
        }
        if (loaded) {
            loadingView.loadSuccess();
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.stopLoading();
            webView.clearView();
            webView.setVisibility(View.GONE);
            loadingView.showError();
        }
    }

    /**
     * The bridge's "closeThisWebView".
     */
    public void closeActivity() {
        finish();
    }

    public void setContentTypeMap(HashMap<String, String> contentTypeMap) {
        this.contentTypeMap = contentTypeMap;
    }

    /**
     * The bridge's "jump" to the upgrade dialog: checks for a new version and shows the answer,
     * including that the app is up to date.
     */
    public void checkAppUpgrade() {
        UpgradeManager.checkUpgrade(this, getFragmentManager(), "web", null);
    }

    /**
     * The bridge's "requestUploadContacts": reports the contacts once the user allows reading them.
     */
    public void requestUploadContacts() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, UserContactService.class));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        }
    }

    /**
     * The bridge's "calendarRemind": adds (type 0, or type 1 when open) or removes (type 1 when
     * closed) the page's reminders, asking for the calendar permission first when needed.
     */
    public void requestCalendarPerm(CalendarBean calendarBean, CalendarReminderUtils.OnCalendarRemindListener listener) {
        this.calendarBean = calendarBean;
        this.calendarRemindListener = listener;
        if (calendarBean == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, REQUEST_CALENDAR);
        } else {
            handleCalendarType();
        }
    }

    private void handleCalendarType() {
        if (calendarBean.getType() == 1 && !calendarBean.isOpen()) {
            CalendarReminderUtils.deleteAllCalendarEventRemind(this, textOf(calendarBean.getTitle()),
                    textOf(calendarBean.getDescription()), calendarRemindListener);
        } else {
            addCalendarEvents();
        }
    }

    /**
     * Type 1 repeats the event on each of its days, one day apart; only the last one reports to
     * the page.
     */
    private void addCalendarEvents() {
        String eventTitle = textOf(calendarBean.getTitle());
        String description = textOf(calendarBean.getDescription());
        String displayName = textOf(calendarBean.getDisplayName());
        int preMinute = calendarBean.getPreMinute();
        if (calendarBean.getType() == 1) {
            for (int i = 0; i < calendarBean.getDays(); i++) {
                long dayOffset = i * 24L * 3600 * 1000;
                CalendarReminderUtils.addCalendarEvent(this, eventTitle, description, displayName,
                        calendarBean.getStartTime() + dayOffset, calendarBean.getEndTime() + dayOffset, preMinute,
                        i == calendarBean.getDays() - 1 ? calendarRemindListener : null);
            }
        } else {
            CalendarReminderUtils.addCalendarEvent(this, eventTitle, description, displayName,
                    calendarBean.getStartTime(), calendarBean.getEndTime(), preMinute, calendarRemindListener);
        }
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_CALENDAR) {
            if (granted) {
                handleCalendarType();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                SystemSettingIntent.jumpSystemAppPermSetting(this);
            }
        } else if (requestCode == REQUEST_CONTACTS) {
            if (granted) {
                startService(new Intent(this, UserContactService.class));
            }
        } else if (requestCode == REQUEST_STORAGE) {
            downloadListener.downloadPending();
        }
    }

    /**
     * The bridge's "installApp" and the Xianwan pages' downloads.
     */
    @Override
    public void startDownload(String url) {
        downloadListener.startDownload(url);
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
        this.shareBean = bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        qqShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        wxShare.unregister();
        WebViewUtil.destroyJavascript(webView, this);
        WebViewUtil.destroy(webView);
        super.onDestroy();
    }

    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastManager.toast(WebActivity.this, "分享成功√");
            if (shareBean != null) {
                String shareUrl = TextUtils.isEmpty(shareBean.getUrl()) ? shareBean.getThumbUrl() : shareBean.getUrl();
                new ShareStatistic.Builder("share")
                        .setDest("qq")
                        .setNewsId(shareUrl)
                        .setShareType("h5")
                        .setH5Type(shareBean.getH5type())
                        .build()
                        .sendStatistic();
            }
        }

        @Override
        public void onError(UiError uiError) {
            ToastManager.toast(WebActivity.this, "分享出错");
        }

        @Override
        public void onCancel() {
            ToastManager.toast(WebActivity.this, "分享已取消");
        }
    };

    class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment, dial and app links go to their apps; web addresses stay in this page.
            if (WebViewUtil.shouldOverrideUrlLoading(view, url, WebActivity.this)) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (URLUtil.isNetworkUrl(url)) {
                loadError = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!URLUtil.isNetworkUrl(url)) {
                return;
            }
            if (loadError) {
                webView.setVisibility(View.GONE);
                loadingView.showError();
            } else {
                loadingView.loadSuccess();
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed page counts; a missing picture or script does not.
            if (request.isForMainFrame() && URLUtil.isNetworkUrl(request.getUrl().toString())) {
                loadError = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages whose certificate fails are not shown.
            handler.cancel();
        }
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100 && !loadError) {
                loadingView.loadSuccess();
                webView.setVisibility(View.VISIBLE);
            }
        }
    }
}
