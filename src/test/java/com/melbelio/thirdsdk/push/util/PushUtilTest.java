package com.melbelio.thirdsdk.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.coloros.mcssdk.mode.SptDataMessage;
import com.melbelio.thirdsdk.oppo.OppoPushMessageService;
import com.melbelio.thirdsdk.push.EmptyPushActivity;
import com.melbelio.thirdsdk.push.huawei.YikeHuaweiPushReceiver;
import com.melbelio.web.WebActivity;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.params.PageParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Push: a push is posted as a notification whose tap opens the pushed page and reports the click,
 * and a vendor push message sets the launcher badge or opens its page.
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
        Config.splashInited = false;
        StandIn.stop(server);
    }

    @Test
    public void pushShowsNotificationWhoseTapOpensItsPageAndSetsBadge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String payload = "{\"type\":\"web\",\"id\":\"p7\",\"url\":\"https://m.example.com/sale\","
                + "\"pushType\":\"sale\",\"pushGroup\":\"g1\",\"pushChannel\":\"getui\"}";
        PushUtil.showPushNotification(app, "", "今日特卖", "全场返现", System.currentTimeMillis(), payload, 7);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        assertNotNull("no notification posted", notification);
        assertEquals("今日特卖", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("全场返现", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // The user taps it: the pushed web page opens and the click reaches the server.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        EmptyPushActivity empty = Robolectric.buildActivity(EmptyPushActivity.class, tap).create().get();
        assertTrue(empty.isFinishing());
        Intent page = shadowOf(empty).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        PageParams params = page.getParcelableExtra("EXTRA_PAGE_PARAMS");
        assertEquals("https://m.example.com/sale", params.getUrl());
        StandIn.waitFor(() -> server.data().reports("stats").stream()
                .anyMatch(r -> r.contains("pushclick") && r.contains("https://m.example.com/sale") && r.contains("getui")));

        // A Huawei pass-through message sets the badge to one.
        new YikeHuaweiPushReceiver().onPushMsg(app, payload.getBytes("UTF-8"), "");
        Intent badge;
        do {
            badge = shadowOf(app).getNextStartedService();
            assertNotNull("badge service not started", badge);
        } while (!BadgeNotificationService.class.getName().equals(badge.getComponent().getClassName()));
        assertEquals(1, badge.getIntExtra("msg_count", 0));
    }

    @Test
    public void oppoMessageOpensItsPageWhileTheAppRuns() {
        Application app = RuntimeEnvironment.getApplication();
        Config.splashInited = true;
        OppoPushMessageService service = Robolectric.buildService(OppoPushMessageService.class).create().get();
        for (String type : new String[]{"web", "secKill"}) {
            SptDataMessage message = new SptDataMessage();
            message.setContent("{\"type\":\"" + type + "\",\"id\":\"p8\",\"url\":\"https://m.example.com/kill\"}");
            service.processMessage(service, message);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertNotNull(type + " opened nothing", page);
            assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
