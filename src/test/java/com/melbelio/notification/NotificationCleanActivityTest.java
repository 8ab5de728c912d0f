package com.melbelio.notification;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.AppUser;
import com.melbelio.MainActivity;
import com.melbelio.notification.applist.InstalledAppListActivity;
import com.melbelio.notification.notificationtool.notificationtool.AppNotificationListenerService;
import com.melbelio.notification.notificationtool.notificationtool.NotificationUtil;
import com.melbelio.sms.SmsPermissionGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The notification cleaner: the guide asks for notification access, and once it is granted the
 * cleaner lists the other apps' notifications, grouped by app, and cleans them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCleanActivityTest {

    private final BackendServer server = new BackendServer();
    private ServiceController<AppNotificationListenerService> listenerController;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        AppUser.leave(mainScreen);
        if (listenerController != null) {
            listenerController.destroy();
        }
        StandIn.stop(server);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // with AppStartTest: the started app's state stays out of other tests
    public void guideThenCleanerListsAndCleansPostedNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        // From the app's start, a first login, then the news tab: the server's config shows the
        // cleaner, so its guide opens.
        mainScreen = AppUser.start();
        MainActivity main = mainScreen.get();
        AppUser.loginBySmsCode("13912345678");
        AppUser.openTab(main, "-1");
        // It shows the SMS feature too: the SMS permission guide opens on top (the last started).
        assertEquals(SmsPermissionGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GuidePermissionActivity.class.getName(), opened.getComponent().getClassName());

        // Without access the guide stays, and its button leads to the notification-access settings.
        ActivityController<GuidePermissionActivity> guideController = Robolectric.buildActivity(GuidePermissionActivity.class, opened).setup();
        GuidePermissionActivity guide = guideController.get();
        guide.findViewById(R.id.btn_clean_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) guide.getFragmentManager().findFragmentByTag("notificationUsingPermissionGuideDialog");
        dialog.getView().findViewById(R.id.tv_open_right_now).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(guide).getNextStartedActivity().getAction());

        // The user grants access; back on the guide, it forwards to the cleaner.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, AppNotificationListenerService.class).flattenToString());
        guideController.pause().resume();
        Intent forwarded = shadowOf(guide).getNextStartedActivity();
        assertEquals(NotificationCleanActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The system binds the listener once the cleaner is up: its first list shows.
        ActivityController<NotificationCleanActivity> cleanController = Robolectric.buildActivity(NotificationCleanActivity.class, forwarded).setup();
        NotificationCleanActivity cleaner = cleanController.get();
        AppNotificationListenerService listener = startListener();
        TextView total = cleaner.findViewById(R.id.notification_total_count);
        runUntil(() -> "3".equals(total.getText().toString()));
        RecyclerView list = cleaner.findViewById(R.id.notification_clean_list);
        assertEquals(2, list.getAdapter().getItemCount());

        // Clean: the listener cancels them, the system removes them, and the result shows.
        cleaner.findViewById(R.id.clean_button).performClick();
        runUntil(() -> NotificationUtil.getCleanTotalCount(app) == 3);
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            listener.cancelNotification(sbn.getKey());
            listener.onNotificationRemoved(sbn);
        }
        TextView cleaned = cleaner.findViewById(R.id.tv_clean_notification_count);
        runUntil(() -> "3条通知已被清理".equals(cleaned.getText().toString()));
        assertEquals("累计清理3条通知", ((TextView) cleaner.findViewById(R.id.tv_clean_total_count)).getText().toString());
        cleanController.destroy();
    }

    @Test
    public void appSwitchedOffInSettingsKeepsItsNotifications() {
        startListener();
        install("com.example.chat");
        install("com.example.shop");
        ActivityController<NotificationCleanActivity> cleanController = Robolectric.buildActivity(NotificationCleanActivity.class).setup();
        NotificationCleanActivity cleaner = cleanController.get();
        TextView total = cleaner.findViewById(R.id.notification_total_count);
        runUntil(() -> "3".equals(total.getText().toString()));

        // The settings list the launcher apps; the user switches the chat app off.
        cleaner.findViewById(R.id.notification_setting_ll).performClick();
        Intent settings = shadowOf(cleaner).getNextStartedActivity();
        cleanController.pause().stop();
        InstalledAppListActivity appList = Robolectric.buildActivity(InstalledAppListActivity.class, settings).setup().get();
        RecyclerView apps = appList.findViewById(R.id.rv_app_list);
        assertEquals(2, apps.getAdapter().getItemCount());
        View chatRow = apps.getLayoutManager().getChildAt(0);
        assertEquals("com.example.chat", ((TextView) chatRow.findViewById(R.id.tv_app_name)).getText().toString());
        ((Switch) chatRow.findViewById(R.id.sw_app_clean)).setChecked(false);
        appList.finish();

        // Back on the cleaner only the shop's notification is left to clean.
        cleanController.restart().resume();
        runUntil(() -> "1".equals(total.getText().toString()));
        assertEquals(1, ((RecyclerView) cleaner.findViewById(R.id.notification_clean_list)).getAdapter().getItemCount());
        cleanController.destroy();
    }

    @Test
    public void cleanWithNothingCollectedSaysSo() {
        listenerController = Robolectric.buildService(AppNotificationListenerService.class).create();
        // The notification bar holds nothing to clean, and the user taps clean at once.
        ActivityController<NotificationCleanActivity> cleanController = Robolectric.buildActivity(NotificationCleanActivity.class).setup();
        cleanController.get().findViewById(R.id.clean_button).performClick();
        runUntil(() -> "暂无可清理的垃圾消息".equals(ShadowToast.getTextOfLatestToast()));
        cleanController.destroy();
    }

    /** The system binds the listener, which sees three notifications of two other apps. */
    private AppNotificationListenerService startListener() {
        listenerController = Robolectric.buildService(AppNotificationListenerService.class);
        AppNotificationListenerService listener = listenerController.get();
        shadowOf(listener).addActiveNotification("com.example.chat", 1, notification("张三", "晚上吃饭吗"));
        shadowOf(listener).addActiveNotification("com.example.chat", 2, notification("李四", "收到"));
        shadowOf(listener).addActiveNotification("com.example.shop", 3, notification("订单已发货", "今天送达"));
        listenerController.create();
        return listener;
    }

    private static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    private static Notification notification(String title, String text) {
        return new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText(text).build();
    }
}
