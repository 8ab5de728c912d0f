package com.melbelio.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melbelio.MyApplication;

/**
 * The notice that keeps the app's background services (the lock screen's, the notification
 * collector's) running in the foreground: a quiet ongoing notification on its own channel.
 */
public class IxvoRoNoticeService {

    private static final String CHANNEL_ID = "lock_screen_service";

    /**
     * Puts the service in the foreground with the notice under the given notification id. A
     * service started with startForegroundService must call this within a few seconds.
     */
    public static void setForegroundFromLockScreen(Service service, int notificationId) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MIN);
        if (MyApplication.multiAppsConfig != null) {
            builder.setSmallIcon(MyApplication.multiAppsConfig.getAppIconResId())
                    .setContentTitle(MyApplication.multiAppsConfig.getSimpleAppName());
        } else {
            builder.setSmallIcon(service.getApplicationInfo().icon);
        }
        Notification notification = builder.build();
        service.startForeground(notificationId, notification);
    }
}
