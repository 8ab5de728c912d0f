/*
 * EventBus request holding one string: AppNotificationListenerService clears notifications when it
 * is "clear" and otherwise refreshes the list.
 */
package com.melbelio.notification.notificationtool.notificationtool;

public class NotificationCleanOrListEvent {
    private String cleanOrList;

    public NotificationCleanOrListEvent(String cleanOrList) {
        this.cleanOrList = cleanOrList;
    }

    public String getCleanOrList() {
        return cleanOrList;
    }
}
