package com.melbelio.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.apps.R;
import com.ixvoro.download.NotificationSampleListener;
import com.melbelio.AppUser;
import com.melbelio.MainActivity;
import com.melbelio.biz.PermissionManager;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserSettingsActivity;
import com.melbelio.widget.LoadingView;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * A web page of the app: it loads the stand-in's page with the user's info, the page's JS bridge
 * reaches the activity, shares to QQ, opens a goods and logs the user in through Taobao, and is
 * told of the logout; a download the page starts is fetched once storage is allowed, on a page of
 * its own or on a main tab. A main tab page turns its calendar reminder off once the calendar is
 * allowed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private final BackendServer server = new BackendServer();
    private final byte[] apk = new byte[64 * 1024];
    private HttpServer files;
    private String base;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start(server);
        deviceStorage();
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
    }

    @After
    public void tearDown() {
        AppUser.leave(mainScreen);
        files.stop(0);
        StandIn.stop(server);
    }

    @Test
    public void pageLoadsBridgeReachesTheScreenAndItsDownloadIsFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageParams params = new PageParams();
        params.setUrl(base + "h5/activity");
        params.setTitle("活动");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra(WebActivity.EXTRA_PAGE_PARAMS, params)).setup().get();
        View webView = activity.findViewById(R.id.web_view);
        android.webkit.WebView inner = (android.webkit.WebView) ((ViewGroup) webView).getChildAt(0);
        ShadowWebView page = shadowOf(inner);
        LoadingView loading = activity.findViewById(R.id.loadingView);

        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith(base + "h5/activity?appVersion="));
        assertTrue(loading.isLoading());
        page.getWebViewClient().onPageFinished(inner, page.getLastLoadedUrl());
        assertFalse(loading.isLoading());

        // The page tells the app through its bridge that it failed to draw: the error view shows.
        JSBridge bridge = (JSBridge) page.getJavascriptInterface("nativeHandler");
        bridge.execute("hideLoading", "false", null);
        StandIn.waitFor(() -> webView.getVisibility() == View.GONE);
        // The page shares itself to QQ: QQ sends it, and the page says so and counts it; a share
        // without its link QQ refuses.
        bridge.execute("wxshare", "{\"type\":4,\"title\":\"活动\",\"url\":\"" + base + "h5/activity\"}", null);
        StandIn.waitFor(() -> "分享成功√".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitFor(() -> StandIn.reports(server, "stats").stream().filter(r -> r.contains("\"dest\":\"qq\"")).count() == 2);
        bridge.execute("wxshare", "{\"type\":4,\"title\":\"活动\"}", null);
        StandIn.waitFor(() -> "分享出错".equals(ShadowToast.getTextOfLatestToast()));
        // The page opens a goods whose cash back it gives as text: the goods page gets that amount.
        bridge.execute("openGoodsDetail", "{\"goodsId\":\"10004\",\"title\":\"蓝牙耳机 无线 降噪\",\"cashback\":\"31.84\"}", null);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("31.84", ((GoodsDetailBean) goods.getSerializableExtra("EXTRA_GOODS")).getCashback());

        // A download link on the page: not on Wi-Fi the user confirms, then allows storage.
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk?apkname=game";
        page.getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", apk.length);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).getNextStartedActivity(); // the system's prompt, which the user answers
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(PermissionManager.REQUEST_CODE_WEB_AD_REQUEST_DOWNLOAD, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        StandIn.waitFor(() -> NotificationSampleListener.getDownloadProgress(url) == 1d);
        File[] apks = dir.listFiles((d, name) -> name.startsWith("ad_web_download_"));
        assertEquals(1, apks.length);
        assertArrayEquals(apk, Files.readAllBytes(apks[0].toPath()));
        // The finished download goes to the installer.
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void aPageLogsTheUserInThroughTaobaoAndIsToldOfTheLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserCenterViewModel.getInstance(app).resetLogin();
        PageParams params = new PageParams();
        params.setUrl(base + "h5/activity");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra(WebActivity.EXTRA_PAGE_PARAMS, params)).setup().get();
        ShadowWebView page = shadowOf((android.webkit.WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0));

        // The page follows the login state, then asks for the Taobao login and says nothing more:
        // Taobao signs the user in, and so does the app.
        JSBridge bridge = (JSBridge) page.getJavascriptInterface("nativeHandler");
        bridge.execute("registerLoginStateChange", "", "{\"notice\":\"onLogin\"}");
        bridge.execute("tbLogin", "", null);
        StandIn.waitFor(() -> !CommonSource.getGuid().isEmpty());
        StandIn.waitFor(() -> "javascript:onLogin(\"LOGIN_SUCCESS\")".equals(page.getLastLoadedUrl()));

        // The user logs out in the settings: the page is told.
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.exit_login_wrapper).performClick();
        StandIn.waitFor(() -> "javascript:onLogin(\"NO_LOGIN\")".equals(page.getLastLoadedUrl()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // with AppStartTest: the started app's state stays out of other tests
    public void downloadLinkOnAMainTabPageIsFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mainScreen = AppUser.start();
        MainActivity main = mainScreen.get();
        MainTabWebFragment tab = AppUser.openTab(main, "5");
        ShadowWebView page = shadowOf((android.webkit.WebView) ((ViewGroup) tab.getView().findViewById(R.id.web_view)).getChildAt(0));

        // A link of another scheme is no download: no dialog asks about it.
        android.app.Dialog shown = ShadowAlertDialog.getLatestDialog();
        page.getDownloadListener().onDownloadStart("ftp://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", apk.length);
        assertTrue(shown == ShadowAlertDialog.getLatestDialog());

        // Storage has been switched off since the start: the link asks for it, then downloads.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/game.apk?apkname=game";
        page.getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", apk.length);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(PermissionManager.REQUEST_CODE_WEB_AD_REQUEST_DOWNLOAD, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        StandIn.waitFor(() -> NotificationSampleListener.getDownloadProgress(url) == 1d);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // with AppStartTest: the started app's state stays out of other tests
    public void aMainTabPageTurnsItsReminderOffOnceTheCalendarIsAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        mainScreen = AppUser.start();
        MainActivity main = mainScreen.get();
        MainTabWebFragment tab = AppUser.openTab(main, "5");
        ShadowWebView page = shadowOf((android.webkit.WebView) ((ViewGroup) tab.getView().findViewById(R.id.web_view)).getChildAt(0));
        // The calendar holds the page's daily reminder, and the app may not use the calendar yet.
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Events.CONTENT_URI, new BaseCursor() {
            private boolean read;

            @Override
            public boolean moveToNext() {
                return !read && (read = true);
            }

            @Override
            public long getLong(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        // The page turns the reminder off; the app asks for the calendar and the user allows it.
        JSBridge bridge = (JSBridge) page.getJavascriptInterface("nativeHandler");
        bridge.execute("calendarRemind", "{\"type\":1,\"open\":false,\"title\":\"签到提醒\",\"days\":7}", "{\"calendarRemindResult\":\"onRemind\"}");
        String[] calendar = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(calendar);
        main.onRequestPermissionsResult(10000, calendar, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(Collections.singletonList(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 7)),
                shadowOf(app.getContentResolver()).getDeletedUris());
        assertEquals("javascript:onRemind({\"result\":\"success\"})", page.getLastLoadedUrl());
    }

    /**
     * As on a device, the public Download folder lies inside external storage, the root the app's
     * FileProvider hands out; the provider's roots are read afresh for this test's folders.
     */
    public static void deviceStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
