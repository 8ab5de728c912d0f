package com.renrimex;

import android.app.Application;
import android.content.Context;

import com.renrimex.blockchain.model.bean.config.ShowGuideItem;
import com.renrimex.blockchain.model.bean.config.ShowItem;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.melbelio.lockscreen.ILockScreenPush;
import com.melbelio.lockscreen.ILongPush;
import com.melbelio.main.MainTabInfo;
import com.melbelio.multiapps.AbstratSmsComponent;
import com.melbelio.multiapps.AdConfig;

/**
 * 多应用配置
 */
public interface MultiAppsConfig {

    /**
     * 配置各个服务器的地址Url
     */
    void setConfigServerUrls();

    /**
     * 获得广告的配置
     */
    AdConfig getAdConfig();

    /**
     * 是否显示锁屏
     */
    boolean showLockScreen();


    /**
     * 是否需要tabbar中间的按钮
     */
    boolean showMiddleTabView();

    /**
     * 获取引导页显示配置
     */
    ShowGuideItem getShowGuideItem();

    /**
     * Whether feed channels must be loaded; the interface sets no default, so each implementation
     * decides.
     */
    boolean needFeedsChannelLoaded();

    /**
     * 获取显示配置项
     */
    ShowItem getShowItem();

    /**
     * The identity values below differ per implementation, so callers should read them from this
     * config rather than hard-code them.
     */
    String getPackageName();

    String getSimpleAppName();

    String getStatsUrl();

    String getUserFeedbackUrl();

    String getFeedChannelUrl();

    String getFeedChannelUserUrl();

    String getCheckVersionUpgradeUrl();

    /**
     * Must return an Android resource id, such as an R.drawable or R.mipmap value, that resolves
     * in the implementing app.
     */
    int getAppIconResId();

    String getBuglyId();

    String getUmengAppKey();

    String getTalkingDataAppId();

    String getWeixinAppId();

    String getWeixinAppSrcret();

    ILockScreenPush getLockScreenPush();

    ILongPush getLongPush();

    Class<?> getLockScreenToolsClass();

    Class<?> getLockScreenNewsClass();

    AbstratSmsComponent getSmsComponent(Context context);

    String getAppScheme();

    String getStatsAppType();

    /**
     * The Application is passed in because this interface holds no context of its own.
     */
    MainTabInfo getMainTabInfo(AppConfigResult.BottomTabItem bottomTabItem, Application application);

}
