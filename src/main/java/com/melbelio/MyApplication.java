package com.melbelio;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.renrimex.MultiAppsConfig;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.AppUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.draralio.sdk.data.user.YLUser;
import com.liulishuo.okdownload.OkDownload;
import com.ixvoro.eshop.EshopMultiAppsConfig;
import com.melbelio.thirdsdk.push.OppoPush;

/**
 * The app's Application. At start it makes the process ready for any screen: the data layer gets
 * its context, the flavour's config ({@link #multiAppsConfig}) is created and points the server
 * addresses at the server, the build's identity goes into {@link Config}, and the download engine
 * is set up. What reads the device's ids or talks to push services waits for the user's consent
 * to the privacy terms ({@link #checkPrivacyContinue()}); the rest of the deferred work is in
 * {@code ProcessInit}.
 */
public class MyApplication extends Application {

    /** Set once the user has agreed to the privacy terms (the splash writes it). */
    public static final String KEY_AGREE_PRIVACY = "eshop_agree_privacy_privilegest";

    /** Application meta-data naming this build's channel (publish id). */
    public static final String META_PUBLISH_ID = "PUBLISH_ID";

    private static MyApplication instance;

    /**
     * The flavour of this build: names, scheme, icon, tabs, ads, lock screen.
     */
    public static MultiAppsConfig multiAppsConfig;

    private boolean privacyContinued = false;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataSourceManager.init(this);
        // a login kept from an earlier run is the video SDK's user too
        UserLoginInfo user = UserCenterRepository.getsInstance().getUserLoginInfo();
        YLUser.getInstance().setUser(user.getGuid(), user.getPhone());

        multiAppsConfig = new EshopMultiAppsConfig();
        multiAppsConfig.setConfigServerUrls();

        Config.appPackage = getPackageName();
        Config.appVersion = AppUtil.getVersionName(this);
        Config.appType = multiAppsConfig.getStatsAppType();
        Config.publishId = readPublishId();

        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(this).build());
        } catch (IllegalArgumentException e) {
            // Already set up in this process.
        }

        if (SharedPreferenceUtil.getBoolean(this, KEY_AGREE_PRIVACY, false)) {
            checkPrivacyContinue();
        }
    }

    /**
     * The start-up that needs the user's consent, run once: at start when consent was given
     * earlier, or by the splash the moment the user agrees. Fills the common request parameters
     * (which carry the device's ids), has the video SDK ask for its ad config and registers with
     * the phone maker's push service.
     */
    public synchronized void checkPrivacyContinue() {
        if (privacyContinued) {
            return;
        }
        privacyContinued = true;
        RequestParamsManager.initParams(this);
        AdConfig.getInstance().requestAdConfig();
        if (RomUtil.isOPPO()) {
            new OppoPush().initPush();
        }
    }

    private String readPublishId() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(META_PUBLISH_ID) : null;
            return value != null ? String.valueOf(value) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
