/*
 * Result posted by AppNotificationListenerService after each refresh. It carries the grouped
 * beans, a count (children counted, or keys cleaned for the CLEAN type) and one of the service's
 * PARAM_NOTIFICATION_* strings.
 */
package com.melbelio.notification.notificationtool.notificationtool;

import com.renrimex.blockchain.model.bean.notification.NotificationBean;

import java.util.ArrayList;

public class NotificationListEvent {
    private ArrayList<NotificationBean> notificationBeans;
    private int count;
    private String listenerType;
    
    /**
     * Stores the list by reference, and the service refills that same list on its next refresh.
     */
    public NotificationListEvent(ArrayList<NotificationBean> notificationBeans, int count, String type) {
        this.notificationBeans = notificationBeans;
        this.count = count;
        this.listenerType = type;
    }

    public ArrayList<NotificationBean> getNotificationBeans() {
        return notificationBeans;
    }
    
    public String getListenerType() {
        return listenerType;
    }
    
    public int getCount() {
        return count;
    }
}
