package com.renrimex.blockchain.model.bean.feeds;

import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ad.RewardVideoFailJump;
import com.renrimex.blockchain.model.bean.config.ShowGuideItem;
import com.renrimex.blockchain.model.bean.config.ShowItem;
import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.bean.usercenter.GameBean;
import com.renrimex.blockchain.model.bean.usercenter.LoopBannerBean;
import com.renrimex.blockchain.model.bean.usercenter.UserCenterMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main config: bottom tabs and the switches and contents the screens read, under
 * config. localDefaultConfig marks the copy built into the app, used until the server's config
 * arrives; it is never read from the server.
 */
public class AppConfigResult extends GeneralServerResult {

    private Config config;

    private transient boolean localDefaultConfig;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public boolean isLocalDefaultConfig() {
        return localDefaultConfig;
    }

    public void setLocalDefaultConfig(boolean localDefaultConfig) {
        this.localDefaultConfig = localDefaultConfig;
    }

    public static class Config {

        /**
         * The bottom tabs in display order.
         */
        private List<BottomTabItem> tab;
        /**
         * Account mode: users log in and earn coins. When false, coin updates and account
         * entries are left out.
         */
        private boolean account;
        /**
         * "tools" when the news tab slides as a tools channel.
         */
        private String channelType;
        /**
         * Filter key for the debug panel unlock (TransDialogFragment.init).
         */
        private String message;
        /**
         * Minimum time between two splash pages, in milliseconds.
         */
        private long splashInterval;
        /**
         * Delay before the pop-up ad after the splash, in seconds; 0 shows none.
         */
        private int popAdDelay;
        /**
         * Whether to delete the notification channel the GDT SDK creates for its ads.
         */
        private boolean hideAdNotify;
        private ShowItem showItem;
        private ShowGuideItem showGuideItem;
        private RewardVideoFailJump rewardVideoFailJump;
        private ArrayList<GameBean> gameBeans;
        private LoopBannerBean banner;
        private ArrayList<UserCenterMenu> usercenterTopIcons;
        /**
         * The new-user gift shown by the new person tips dialog.
         */
        private CoinResult loginGuide;

        public List<BottomTabItem> getTab() {
            return tab;
        }

        public void setTab(List<BottomTabItem> tab) {
            this.tab = tab;
        }

        public boolean isAccount() {
            return account;
        }

        public void setAccount(boolean account) {
            this.account = account;
        }

        public String getChannelType() {
            return channelType;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public long getSplashInterval() {
            return splashInterval;
        }

        public int getPopAdDelay() {
            return popAdDelay;
        }

        public boolean isHideAdNotify() {
            return hideAdNotify;
        }

        public ShowItem getShowItem() {
            return showItem;
        }

        public ShowGuideItem getShowGuideItem() {
            return showGuideItem;
        }

        public RewardVideoFailJump getRewardVideoFailJump() {
            return rewardVideoFailJump;
        }

        public ArrayList<GameBean> getGameBeans() {
            return gameBeans;
        }

        public LoopBannerBean getBanner() {
            return banner;
        }

        public ArrayList<UserCenterMenu> getUsercenterTopIcons() {
            return usercenterTopIcons;
        }

        public CoinResult getLoginGuide() {
            return loginGuide;
        }
    }

    /**
     * One bottom tab. code picks the tab's page ("1" task web page, "2" mine, "6" video, "9" the
     * middle button, "13" mall home, ...); url is the page of web tabs, name the title.
     */
    public static class BottomTabItem {

        private String code;
        private String name;
        private String url;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
