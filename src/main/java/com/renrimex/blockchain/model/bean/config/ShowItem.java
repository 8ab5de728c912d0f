package com.renrimex.blockchain.model.bean.config;

/**
 * Which optional features the app shows: the SMS feature and the notification feature. Each app
 * flavour has its own (MultiAppsConfig.getShowItem), and the server config may replace it.
 */
public class ShowItem {

    private boolean sms;
    private boolean notification;

    public boolean isSms() {
        return sms;
    }

    public void setSms(boolean sms) {
        this.sms = sms;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
