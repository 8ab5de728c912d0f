package com.melbelio.lockscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.tools.system.RomUtil;
import com.melbelio.MyApplication;

import java.util.List;

/**
 * Keeps the long push in the notification bar: the tools bar (which holds this service in the
 * foreground), the news item and the seckill offer, each shown when its switch in
 * {@link LongPushUtils} is on. What the notifications look like is the flavour's
 * {@link ILongPush}.
 */
public class LongPushService extends Service {

    /**
     * The long push type the flavour's notification links carry ("longPushType"), which the main
     * screen handles as a long push click.
     */
    public static final String TYPE_YIKE = "yike";

    /**
     * Starts the service, which (re)loads and shows the long push. A start refused in the
     * background is dropped; the next call from the foreground starts it.
     */
    public static void fetchLongPushData(Context context) {
        try {
            context.startService(new Intent(context, LongPushService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ILongPush longPush = MyApplication.multiAppsConfig != null ? MyApplication.multiAppsConfig.getLongPush() : null;
        boolean toolsOpen = LongPushUtils.isOpenLongToolsPush(this);
        boolean newsOpen = LongPushUtils.isOpenLongNewsPush(this);
        if (longPush == null || (!toolsOpen && !newsOpen)) {
            LongPushUtils.cancelLongPushNewsNotification(this);
            LongPushUtils.cancelLongPushSecKillNotification(this);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (toolsOpen) {
            longPush.createLongPushNotification(this);
        } else {
            // The tools bar is the foreground notification: leaving the foreground takes it away.
            stopForeground(true);
        }
        if (newsOpen) {
            showNews(longPush);
            longPush.createLongPushNotificationSecKill(this);
        } else {
            LongPushUtils.cancelLongPushNewsNotification(this);
            LongPushUtils.cancelLongPushSecKillNotification(this);
        }
        return START_STICKY;
    }

    /**
     * Shows the first item of the push list; on Oppo in Oppo's layouts. The coin value asks for
     * items with coins when a user is logged in (1), who can earn them, and without otherwise (0).
     */
    private <T> void showNews(final ILongPush<T> longPush) {
        int coin = CommonSource.hadLogined() ? 1 : 0;
        longPush.requestLongPushData(coin, new GeneralCallback<List<T>>() {
            @Override
            public void onSuccess(List<T> items) {
                T item = items != null && items.size() > 0 ? items.get(0) : null;
                if (RomUtil.isOPPO() && item != null) {
                    longPush.createOppoLongPushNotification(LongPushService.this, item);
                } else {
                    longPush.createLongPushNotificationNews(LongPushService.this, item);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The item shown before stays until a later load succeeds.
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
