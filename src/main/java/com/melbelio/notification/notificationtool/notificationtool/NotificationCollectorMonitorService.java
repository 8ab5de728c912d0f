/*
 * Started service tied to notification collection. Each start command calls
 * IxvoRoNoticeService.setForegroundFromLockScreen and returns START_STICKY so the system restarts
 * it if it is killed. It is started through invoke or invokeForeground and refuses binding.
 */
package com.melbelio.notification.notificationtool.notificationtool;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.melbelio.lockscreen.IxvoRoNoticeService;

public class NotificationCollectorMonitorService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // An IllegalStateException here is caught, so the start still returns START_STICKY.
            IxvoRoNoticeService.setForegroundFromLockScreen(this, 16777215);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
  	
        return START_STICKY;
    }
	
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public static void invoke(Context context) {
        context.startService(new Intent(context, NotificationCollectorMonitorService.class));
    }

    public static void invokeForeground(Context context) {
        // Only above N_MR1, where startForegroundService exists; on older levels this does
        // nothing, and invoke uses plain startService instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                //新建的intent用于启动服务
                Intent intent = new Intent(context, NotificationCollectorMonitorService.class);
                context.startForegroundService(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
