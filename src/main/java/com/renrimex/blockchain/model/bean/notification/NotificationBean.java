package com.renrimex.blockchain.model.bean.notification;

import android.service.notification.StatusBarNotification;

import java.util.List;

/**
 * The clearable notifications of one app, grouped under its package name for the notification
 * cleaner.
 */
public class NotificationBean {

    private String appPackage;
    private List<StatusBarNotification> childNotificationList;

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public List<StatusBarNotification> getChildNotificationList() {
        return childNotificationList;
    }

    public void setChildNotificationList(List<StatusBarNotification> childNotificationList) {
        this.childNotificationList = childNotificationList;
    }
}
