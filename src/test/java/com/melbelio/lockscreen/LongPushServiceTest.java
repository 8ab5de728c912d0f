package com.melbelio.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.eshop.R;
import com.melbelio.usercenter.NotificationToolsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The long push: with its switches on, the service keeps the tools bar in the foreground and shows
 * the server's first push item and seckill offer in the notification bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LongPushServiceTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void showsToolsBarNewsAndSeckillFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LongPushUtils.setLongToolsPush(app, true);
        LongPushUtils.setLongNewsPush(app, true);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        ServiceController<LongPushService> controller = Robolectric.buildService(LongPushService.class).create().startCommand(0, 1);
        LongPushService service = controller.get();
        StandIn.waitFor(() -> notifications.getNotification(LongPushUtils.NOTIFICATION_ID_NEWS) != null
                && notifications.getNotification(LongPushUtils.NOTIFICATION_ID_SECKILL) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LongPushUtils.NOTIFICATION_ID_TOOLS, shadowOf(service).getLastForegroundNotificationId());
        // The tools bar shows the logo and a labelled icon in each of its five buttons.
        ViewGroup bar = (ViewGroup) shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        assertNotNull(((ImageView) bar.findViewById(R.id.iv_long_push_logo)).getDrawable());
        for (int i = 1; i < bar.getChildCount(); i++) {
            TextView button = (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
            assertTrue(button.getText().length() > 0 && button.getCompoundDrawables()[1] != null);
        }

        assertEquals("夏天穿什么？三条连衣裙搭配",
                text(notifications.getNotification(LongPushUtils.NOTIFICATION_ID_NEWS), R.id.tv_long_push_news_title));
        assertTrue(text(notifications.getNotification(LongPushUtils.NOTIFICATION_ID_SECKILL), R.id.tv_long_push_title_container)
                .startsWith("今日秒杀价"));

        // In 通知栏工具 the user switches the tools bar off: it goes, and the news item stays.
        assertNotNull(notifications.getNotification(LongPushUtils.NOTIFICATION_ID_TOOLS));
        NotificationToolsActivity tools = Robolectric.buildActivity(NotificationToolsActivity.class).setup().get();
        ((CompoundButton) tools.findViewById(R.id.switch_notification_tools_bar)).setChecked(false);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNull(notifications.getNotification(LongPushUtils.NOTIFICATION_ID_TOOLS));
        assertNotNull(notifications.getNotification(LongPushUtils.NOTIFICATION_ID_NEWS));
    }

    private static String text(Notification notification, int id) {
        Context context = RuntimeEnvironment.getApplication();
        return ((TextView) notification.contentView.apply(context, new FrameLayout(context)).findViewById(id)).getText().toString();
    }
}
