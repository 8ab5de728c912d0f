package com.renrimex.blockchain.model.bean.lockscreen;

import android.graphics.drawable.Drawable;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

/**
 * An installed app shown in the lock screen's recent-app row: its label, package name and icon.
 */
public class SystemApp implements ItemTypeEntity {

    private String appName;
    private String appPackageName;
    private Drawable appDrawable;
    private int itemType;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public Drawable getAppDrawable() {
        return appDrawable;
    }

    public void setAppDrawable(Drawable appDrawable) {
        this.appDrawable = appDrawable;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
