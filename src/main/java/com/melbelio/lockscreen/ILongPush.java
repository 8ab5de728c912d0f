package com.melbelio.lockscreen;

import android.app.Service;

import com.renrimex.blockchain.model.source.GeneralCallback;

import java.util.List;

/**
 * The flavour's long push: the ongoing notifications {@link LongPushService} keeps in the
 * notification bar (see {@code MultiAppsConfig.getLongPush()}).
 *
 * @param <T> the item a news notification shows
 */
public interface ILongPush<T> {

    /**
     * Loads the items for the news notification.
     *
     * @param coin passed on to the server's push list request
     */
    void requestLongPushData(int coin, GeneralCallback<List<T>> callback);

    /**
     * Shows the tools bar and puts the service in the foreground with it.
     */
    void createLongPushNotification(Service service);

    /**
     * Shows one item in the news notification; a null item removes that notification.
     */
    void createLongPushNotificationNews(Service service, T item);

    /**
     * The news notification in the layouts for Oppo's notification bar.
     */
    void createOppoLongPushNotification(Service service, T item);

    /**
     * Loads the seckill offer and shows it in its own notification.
     */
    void createLongPushNotificationSecKill(Service service);
}
