package com.ixvoro.eshop;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import com.renrimex.MultiAppsConfig;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.config.ShowGuideItem;
import com.renrimex.blockchain.model.bean.config.ShowItem;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.ixvoro.apps.R;
import com.ixvoro.eshop.ls.YiKeLockScreenPushImpl;
import com.ixvoro.eshop.ls.YiKeLongPushImpl;
import com.melbelio.MyApplication;
import com.melbelio.lockscreen.ILockScreenPush;
import com.melbelio.lockscreen.ILongPush;
import com.melbelio.lockscreen.viewholder.LockScreenAdSDKToolsViewHolder;
import com.melbelio.lockscreen.viewholder.LockScreenNewsViewHolder;
import com.melbelio.main.MainTabInfo;
import com.melbelio.multiapps.AbstratSmsComponent;
import com.melbelio.multiapps.AdConfig;

/**
 * The shop app's flavour ("eshop"): its names, scheme and icon, its server, ad accounts and tabs,
 * and its lock screen and long push. The Application creates it at start and keeps it in
 * {@code MyApplication.multiAppsConfig}.
 */
public class EshopMultiAppsConfig implements MultiAppsConfig {

    private static final String PACKAGE_NAME = "com.ixvoro.apps";
    private static final String SCHEME = "eshop";
    private static final String STATS_APP_TYPE = "eshop";

    private static final int TAB_SELECTED_COLOR = Color.parseColor("#FE2E2A");

    private final AdConfig adConfig = new EshopAdConfig();

    /**
     * Points every server address at the server named by the one setting Config reads.
     */
    @Override
    public void setConfigServerUrls() {
        Config.setServerBaseUrl();
    }

    @Override
    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Override
    public boolean showLockScreen() {
        return true;
    }

    /** The shop has no middle (community) button in its tab bar. */
    @Override
    public boolean showMiddleTabView() {
        return false;
    }

    @Override
    public ShowGuideItem getShowGuideItem() {
        ShowGuideItem item = new ShowGuideItem();
        item.setSmsGuidePre(false);
        return item;
    }

    /** The shop starts without waiting for news channels. */
    @Override
    public boolean needFeedsChannelLoaded() {
        return false;
    }

    /** The shop shows the notification feature, not the SMS one. */
    @Override
    public ShowItem getShowItem() {
        ShowItem item = new ShowItem();
        item.setSms(false);
        item.setNotification(true);
        return item;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    public String getSimpleAppName() {
        return MyApplication.getInstance().getString(R.string.app_name);
    }

    @Override
    public String getStatsUrl() {
        return Config.getServerBaseUrl() + "stats/";
    }

    @Override
    public String getUserFeedbackUrl() {
        return Config.SERVER_URLS.USER_PROTOCOL.baseUrl + "feedback";
    }

    @Override
    public String getFeedChannelUrl() {
        return Config.SERVER_URLS.FEEDS_CHANNEL_CONFIG.url;
    }

    @Override
    public String getFeedChannelUserUrl() {
        return Config.SERVER_URLS.FEEDS_CHANNEL_ORDER_UPDATE.url;
    }

    @Override
    public String getCheckVersionUpgradeUrl() {
        return Config.SERVER_URLS.APP_CHECK_UPGRADE.url;
    }

    @Override
    public int getAppIconResId() {
        return R.drawable.ic_auth_launcher;
    }

    @Override
    public String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }

    @Override
    public String getUmengAppKey() {
        return "YOUR_UMENG_APP_KEY";
    }

    @Override
    public String getTalkingDataAppId() {
        return "YOUR_TALKING_DATA_APP_ID";
    }

    @Override
    public String getWeixinAppId() {
        return Config.WX_APP_ID;
    }

    @Override
    public String getWeixinAppSrcret() {
        return Config.WX_APP_SECRET;
    }

    @Override
    public ILockScreenPush getLockScreenPush() {
        return YiKeLockScreenPushImpl.getInstance();
    }

    @Override
    public ILongPush getLongPush() {
        return YiKeLongPushImpl.getInstance();
    }

    @Override
    public Class<?> getLockScreenToolsClass() {
        return LockScreenAdSDKToolsViewHolder.class;
    }

    @Override
    public Class<?> getLockScreenNewsClass() {
        return LockScreenNewsViewHolder.class;
    }

    /** The shop has no SMS component. */
    @Override
    public AbstratSmsComponent getSmsComponent(Context context) {
        return null;
    }

    @Override
    public String getAppScheme() {
        return SCHEME;
    }

    @Override
    public String getStatsAppType() {
        return STATS_APP_TYPE;
    }

    /**
     * The tab for a configured bottom tab: titled with the tab's name, with the shared tab icons
     * (the tools tab keeps its own normal icon). Tabs this app has no page for, such as the
     * middle button ("9"), give null.
     */
    @Override
    public MainTabInfo getMainTabInfo(AppConfigResult.BottomTabItem bottomTabItem, Application application) {
        if (bottomTabItem == null || bottomTabItem.getCode() == null) {
            return null;
        }
        int normalIcon = R.drawable.tab_icon_unselected;
        switch (bottomTabItem.getCode()) {
            case "12":
                normalIcon = R.drawable.tab_icon_tools_unselected;
                break;
            case "-1":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "10":
            case "11":
            case "13":
            case "14":
            case "15":
            case "16":
            case "17":
            case "23":
            case "29":
            case "33":
            case "34":
                break;
            default:
                return null;
        }
        return new MainTabInfo(bottomTabItem.getCode(), bottomTabItem.getName(), normalIcon,
                R.drawable.tab_icon_selected, TAB_SELECTED_COLOR);
    }
}
