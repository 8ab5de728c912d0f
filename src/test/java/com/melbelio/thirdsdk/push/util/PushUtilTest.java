package com.melbelio.thirdsdk.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.coloros.mcssdk.PushService;
import com.huawei.hms.support.api.push.PushReceiver;
import com.melbelio.MainActivity;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.thirdsdk.getui.NPushIntentService;
import com.melbelio.web.WebActivity;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Push: a message that the Huawei, OPPO or Getui push service delivers reaches the app's handler,
 * which shows it in the notification bar; the tap opens the page the message names and reports
 * the click. A Huawei message also sets the launcher badge, which names the app's launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void deliveredPushShowsNotificationWhoseTapOpensItsPageAndSetsBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Huawei broadcasts the token, then a message, to the receiver the manifest declares.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION).putExtra("device_token", "hw-token-1"));
        String web = "{\"type\":\"web\",\"id\":\"p7\",\"url\":\"https://m.example.com/sale\",\"title\":\"今日特卖\","
                + "\"content\":\"全场返现\",\"pushType\":\"sale\"}";
        app.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).putExtra("msg_data", web.getBytes("UTF-8")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hw-token-1", PushUtil.getPushIdByPushChannel(app, "huawei_token"));
        assertNull("a page opened before the tap", shadowOf(app).getNextStartedActivity());

        Intent page = tap("今日特卖", "全场返现");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        PageParams params = page.getParcelableExtra("EXTRA_PAGE_PARAMS");
        assertEquals("https://m.example.com/sale", params.getUrl());
        StandIn.waitFor(() -> StandIn.reports(server, "stats").stream()
                .anyMatch(r -> r.contains("pushclick") && r.contains("https://m.example.com/sale") && r.contains("huawei")));

        // The message set the badge to one; on a Huawei launcher it names the app's launcher.
        Intent badge;
        do {
            badge = shadowOf(app).getNextStartedService();
            assertNotNull("badge service not started", badge);
        } while (!BadgeNotificationService.class.getName().equals(badge.getComponent().getClassName()));
        assertEquals(1, badge.getIntExtra("msg_count", 0));
        ShadowBuild.setManufacturer("HUAWEI");
        Launcher launcher = Robolectric.buildContentProvider(Launcher.class).create("com.huawei.android.launcher.settings").get();
        Robolectric.buildService(BadgeNotificationService.class, badge).create().get().onHandleIntent(badge);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName(),
                launcher.badge.getString("class"));
        assertEquals(1, launcher.badge.getInt("badgenumber"));

        // OPPO delivers a message to the service the manifest declares for it.
        deliver(new Intent(PushService.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName()).putExtra("content",
                "{\"type\":\"secKill\",\"id\":\"p8\",\"title\":\"限时秒杀\",\"content\":\"整点开抢\"}"));
        assertEquals(SecKillLimitTimeActivity.class.getName(), tap("限时秒杀", "整点开抢").getComponent().getClassName());

        // Getui delivers a message to the app's intent service.
        String goods = "{\"type\":\"goodsDetail\",\"id\":\"10004\",\"goodsType\":\"1\",\"title\":\"降噪耳机\",\"content\":\"券后199\"}";
        deliver(new Intent().setClassName(app, NPushIntentService.class.getName()).putExtra("payload", goods.getBytes("UTF-8")));
        page = tap("降噪耳机", "券后199");
        assertEquals(GoodsDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("10004", page.<StatsParams>getParcelableExtra("EXTRA_STATS_PARAMS").getNewsId());
        StandIn.waitFor(() -> StandIn.reports(server, "stats").stream()
                .anyMatch(r -> r.contains("pushclick") && r.contains("10004") && r.contains("\"pushChannel\":\"getui\"")));

        // A "main" message opens the main screen, as the manifest resolves its link, on the tab it names.
        String main = "{\"type\":\"main\",\"id\":\"29\",\"subTid\":\"-1\",\"title\":\"分享赚\",\"content\":\"邀好友赚佣金\"}";
        deliver(new Intent().setClassName(app, NPushIntentService.class.getName()).putExtra("payload", main.getBytes("UTF-8")));
        page = tap("分享赚", "邀好友赚佣金");
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(page, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals("29", page.getData().getQueryParameter("tid"));
    }

    /** Starts the service the manifest resolves the intent to, as the system does. */
    @SuppressWarnings("unchecked")
    private static void deliver(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        assertNotNull("no service for " + intent, info);
        Robolectric.buildService((Class<? extends Service>) Class.forName(info.serviceInfo.name), intent).create().startCommand(0, 1);
        assertNull("a page opened before the tap", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the notification of that title and text: returns the page it opens. */
    @SuppressWarnings("unchecked")
    private static Intent tap(String title, String text) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
                Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
                Activity activity = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(tap.getComponent().getClassName()), tap).create().get();
                assertTrue(activity.isFinishing());
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /** The Huawei launcher's badge settings: keeps the last badge asked for. */
    public static class Launcher extends ContentProvider {
        Bundle badge;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            badge = extras;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
