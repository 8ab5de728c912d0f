/*
 * Holds state shared by the main screen and its child pages in one process-wide instance: the
 * bottom-tab setup, feeds and bbs channel lists, search hot words and the search coin config. On
 * creation it seeds its LiveData from the repository's cached configs, builds the tab infos, the
 * code-to-index map and the tab fragments from the current tab config, and then requests the
 * online tab and feeds channel configs. Online results arrive through GeneralCallback instances
 * and are published by setting LiveData values. Channel edits go to UserCenterRepository first,
 * then push the new channel order to the server, and a successful push triggers a fresh feeds
 * config load.
 */
package com.melbelio.main;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.bbs.BbsChannel;
import com.renrimex.blockchain.model.bean.bbs.BbsChannelResult;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;
import com.renrimex.blockchain.model.bean.search.SearchCoinConfigResult;
import com.renrimex.blockchain.model.bean.search.SearchConfigResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.SearchRepository;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.melbelio.MyApplication;
import com.melbelio.feeds.MenuNewsFragment;
import com.melbelio.mall.shop.ShareEarnFragment;
import com.melbelio.mall.shop.ShopMainMenuFragment;
import com.melbelio.mall.shop.ShopTBWebFragment;
import com.melbelio.mall.ui.MineShopFragment;
import com.melbelio.mall.ui.OpenSaveMoneyModeFragment;
import com.melbelio.mall.ui.main.HomeFragment;
import com.melbelio.mall.ui.savemoney.SaveMoneyFragment;
import com.melbelio.mall.ui.supersale.SuperSaleFragment;
import com.melbelio.shortvideo.ShortVideoMainTabFragment;
import com.melbelio.tools.MainTabToolsFragment;
import com.melbelio.video.VideoMainTabFragment;
import com.melbelio.web.MainTabWebFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * main activity view model.
 * <p>
 * 主要用于支持主Activity以及内部子页面的数据交互的viewmodel类
 *
 */
public class MainActivityViewModel extends AndroidViewModel {

    /**
     * The constructor is private, so getsInstance is the only way to get one, and this field is
     * never cleared here.
     */
    private static MainActivityViewModel instance;

    /**
     * Bottom-tab fragments in tab-config order; loadMainTabs only clears and refills this list
     * while it holds at most one fragment.
     */
    private ArrayList<Fragment> mainTabFragments = new ArrayList();

    public List<MainTabInfo> mMainTabInfos;
    /**
     * Maps a tab code to its position in mMainTabInfos; getDeepLinkTarget reads positions from
     * here.
     */
    public HashMap<String, Integer> mTabIndex;

    public MutableLiveData<List<String>> hotWords = new MutableLiveData<>();
    public String searchUrl = "https://yz.m.sm.cn/s?q=%s&from=YOUR_PARTNER_ID";
    public String searchTaskPageUrl;
    /**
     * Requests made in the current hot-word load chain; see loadSearchHotWords for how it counts
     * and resets.
     */
    private int searchHotWordsRetryCount = 0;

    public MutableLiveData<SearchCoinConfigResult.SearchCoinConfig> searchCoinConfig = new MutableLiveData<>();
    public MutableLiveData<AppConfigResult> channelTabConfig = new MutableLiveData<>();

    public MutableLiveData<FeedsChannelConfigResult> feedsChannelConfig = new MutableLiveData<>();
    /**
     * Filled lazily by getBbsChannels and then returned unchanged.
     */
    private List<BbsChannel> bbsChannels;

    private MainActivityViewModel(@NonNull Application application) {
        super(application);

        // The cached configs are published before the tabs are built and the online loads start,
        // so observers have values from the outset; the online requests replace them when they
        // succeed.
        channelTabConfig.setValue(UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig());
        feedsChannelConfig.setValue(UserCenterRepository.getsInstance().getFeedsChannelConfig());
        loadMainTabs();
        loadOnlineMainTabConfig(null);
        loadOnlineFeedsChannelConfig();
    }

    /**
     * Later calls return the same instance without running the constructor's loads again.
     */
    public static MainActivityViewModel getsInstance() {
        if (instance == null) {
            instance = new MainActivityViewModel(MyApplication.getInstance());
        }

        return instance;
    }

    /**
     * 加载线上 feeds 流频道的配置
     */
    public void loadOnlineFeedsChannelConfig() {
        UserCenterRepository.getsInstance().loadServerFeedsChannelConfig(new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                onFeedsChannelConfigLoaded((FeedsChannelConfigResult) response);
            }

            // A failed load leaves feedsChannelConfig at its cached or last loaded value.
            @Override
            public void onFail(int errCode, String errMsg) {

            }

            private void onFeedsChannelConfigLoaded(FeedsChannelConfigResult response) {
                feedsChannelConfig.setValue(response);
            }
        });
    }

    /**
     * call to load the online config of bbs channel; the result is ignored.
     */
    public void loadOnlineBbsChannelConfig() {
        UserCenterRepository.getsInstance().loadServerBbsChannelConfig(new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                onBbsChannelConfigLoaded((BbsChannelResult) response);
            }

            private void onBbsChannelConfigLoaded(BbsChannelResult response) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    private void loadMainTabs() {
        // Once more than one fragment exists the tabs are not rebuilt: info list, index and
        // fragments stay as they are.
        if (mainTabFragments != null && mainTabFragments.size() > 1) {
            return;
        }
        mMainTabInfos = new ArrayList<>();
        mTabIndex = new HashMap<>();
        mainTabFragments.clear();
        AppConfigResult appConfig = UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig();
        // With no current config the three collections stay empty, because they were reset above
        // before this check.
        if (appConfig == null) {
            return;
        }
        //针对每个tab的选择配置不同
        int index = -1;
        // mMainTabInfos skips null entries, so its positions match the mTabIndex numbering.
        // Example: infos A, null, B give index A=0, B=1, and B sits at list position 1.
        for (AppConfigResult.BottomTabItem bottomTabItem : appConfig.getConfig().getTab()) {
            // A null info drops the tab from mMainTabInfos and mTabIndex, while
            // initMainTabFragments walks every tab item by code on its own, so fragments line up
            // with infos only when each tab yields both an info and a fragment.
            MainTabInfo tabInfo = MyApplication.multiAppsConfig.getMainTabInfo(bottomTabItem, getApplication());
            if (tabInfo != null) {
                mTabIndex.put(bottomTabItem.getCode(), ++index);
                mMainTabInfos.add(tabInfo);
            }
        }

        // Fragments are built only when at least one tab produced an info.
        if (mMainTabInfos.size() > 0) {
            mainTabFragments.addAll(initMainTabFragments());
        }
    }

    /**
     * The title, icon, selected-icon and selected-color arrays are parallel to mMainTabInfos, so
     * index i in each describes the same tab; loadMainTabs assigns mMainTabInfos before any of its
     * returns during construction, so it is non-null afterwards.
     */
    public String[] getTabTitles() {
        String[] titleArr = new String[mMainTabInfos.size()];
        for (int i = 0; i < mMainTabInfos.size(); i++) {
            titleArr[i] = mMainTabInfos.get(i).title;
        }
        return titleArr;
    }

    public int[] getTabIcons() {
        int[] icons = new int[mMainTabInfos.size()];
        for (int i = 0; i < mMainTabInfos.size(); i++) {
            icons[i] = mMainTabInfos.get(i).icon;
        }
        return icons;
    }

    public int[] getTabSelectedIcons() {
        int[] icons = new int[mMainTabInfos.size()];
        for (int i = 0; i < mMainTabInfos.size(); i++) {
            icons[i] = mMainTabInfos.get(i).selectedIcon;
        }
        return icons;
    }

    public int[] getTabSelectedColors() {
        int[] colors = new int[mMainTabInfos.size()];
        for (int i = 0; i < mMainTabInfos.size(); i++) {
            colors[i] = mMainTabInfos.get(i).selectedColor;
        }
        return colors;
    }

    /**
     * Only the first tab's code matters: codes "1" and "2" give true, any other code gives false;
     * an empty tab list makes get(0) throw.
     */
    public boolean isFirstTabDarkmode() {
        boolean firstDarkMode = false;
        AppConfigResult appConfig = UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig();
        String tabCode = appConfig.getConfig().getTab().get(0).getCode();
        switch (tabCode) {
            case "1":
            case "2": {
                firstDarkMode = true;
                break;
            }
        }
        return firstDarkMode;
    }

    public ArrayList<Fragment> getMainTabFragments() {
        return mainTabFragments;
    }

    /**
     * Builds a fresh list with one fragment per recognised tab code, in tab order; a code not in
     * the switch adds nothing, a repeated code adds another fragment, and a null code makes the
     * String switch throw NullPointerException.
     */
    public ArrayList<Fragment> initMainTabFragments() {
        ArrayList<Fragment> mainTabFragments = new ArrayList<>();

        AppConfigResult appConfig = UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig();
        for (AppConfigResult.BottomTabItem tabItem : appConfig.getConfig().getTab()) {
            String tabCode = tabItem.getCode();
            switch (tabCode) {
                case "-1": {
                    mainTabFragments.add(new MenuNewsFragment());
                    break;
                }
                //赚钱
                case "1": {
                    MainTabWebFragment webFragment = new MainTabWebFragment();
                    String url = tabItem.getUrl();
                    // Codes 1, 3, 5, 10 and 11 fall back to a fixed server URL when the configured
                    // one is null or empty; codes 15, 16, 17 and 23 pass the configured URL
                    // through unchanged, even when empty.
                    url = TextUtils.isEmpty(url) ? Config.SERVER_URLS.MAIN_TAB_TASK_URL.url : url;
                    // Among the web tabs, only code "1" sets this flag.
                    webFragment.setmIsAlawaysReload(true);
                    webFragment.setUrl(url);
                    webFragment.setStatusBarStyle(MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
                    mainTabFragments.add(webFragment);
                    break;
                }
                case "3": {
                    MainTabWebFragment webFragment = new MainTabWebFragment();
                    String url = tabItem.getUrl();
                    url = TextUtils.isEmpty(url) ? Config.SERVER_URLS.MAIN_TAB_HALL_URL.url : url;
                    webFragment.setUrl(url);
                    webFragment.setStatusBarStyle(MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
                    mainTabFragments.add(webFragment);
                    break;
                }
                case "5": {
                    MainTabWebFragment webFragment = new MainTabWebFragment();
                    String url = tabItem.getUrl();
                    url = TextUtils.isEmpty(url) ? Config.SERVER_URLS.MAIN_TAB_HALL_URL.url : url;
                    webFragment.setUrl(url);
                    webFragment.setStatusBarStyle(MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
                    mainTabFragments.add(webFragment);
                    break;
                }
                case "10": {
                    MainTabWebFragment webFragment = new MainTabWebFragment();
                    String url = tabItem.getUrl();
                    url = TextUtils.isEmpty(url) ? Config.SERVER_URLS.MAIN_TAB_REDPACK_URL.url : url;
                    webFragment.setUrl(url);
                    webFragment.setStatusBarStyle(MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
                    mainTabFragments.add(webFragment);
                    break;
                }
                //领红包
                case "11": {
                    MainTabWebFragment webFragment = new MainTabWebFragment();
                    String url = tabItem.getUrl();
                    url = TextUtils.isEmpty(url) ? Config.SERVER_URLS.MAIN_TAB_REDPACK_URL.url : url;
                    webFragment.setUrl(url);
                    webFragment.setStatusBarStyle(MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
                    mainTabFragments.add(webFragment);
                    break;
                }
                case "12": {
                    MainTabToolsFragment toolsFragment = new MainTabToolsFragment();
                    toolsFragment.setStatusBarStyle(6);
                    mainTabFragments.add(toolsFragment);
                    break;
                }
                case "2": {
                    mainTabFragments.add(new MineShopFragment());
                    break;
                }
                case "6":
                    mainTabFragments.add(new VideoMainTabFragment());
                    break;
                case "7":
                    mainTabFragments.add(new ShortVideoMainTabFragment());
                    break;
                case "13": {
                    mainTabFragments.add(new HomeFragment());
                    break;
                }
                case "33": {
                    mainTabFragments.add(new SaveMoneyFragment());
                    break;
                }
                case "34": {
                    mainTabFragments.add(new SuperSaleFragment());
                    break;
                }
                case "14": {
                    mainTabFragments.add(new OpenSaveMoneyModeFragment());
                    // Besides adding the fragment, code "14" sets a global flag and persists it
                    // under "show_shop_product", so building the tabs changes shared state for
                    // this code.
                    Config.showShopProtect = true;
                    SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "show_shop_product", true);
                    break;
                }
                case "15": {
                    MainTabWebFragment webFragment = new MainTabWebFragment();
                    String url = tabItem.getUrl();
                    webFragment.setUrl(url);
                    webFragment.setStatusBarStyle(MainTabWebFragment.STATUS_BAR_STYLE_WHITE);
                    mainTabFragments.add(webFragment);
                    break;
                }
                case "16": {
                    String url = tabItem.getUrl();
                    ShopTBWebFragment webFragment = new ShopTBWebFragment();
                    webFragment.setUrl(url);
                    mainTabFragments.add(webFragment);
                    break;
                }
                case "17": {
                    String url = tabItem.getUrl();
                    ShopTBWebFragment webFragment = new ShopTBWebFragment();
                    webFragment.setUrl(url);
                    mainTabFragments.add(webFragment);
                    break;
                }
                case "23":{
                    String url = tabItem.getUrl();
                    ShopTBWebFragment webFragment = new ShopTBWebFragment();
                    webFragment.setUrl(url);
                    webFragment.setStatusBarStyle(9);
                    mainTabFragments.add(webFragment);
                    break;
                }
                case "29":{
                    mainTabFragments.add(new ShareEarnFragment());
                    break;
                }
                case "4":
                    mainTabFragments.add(new ShopMainMenuFragment());
                    break;
            }
        }


        return mainTabFragments;
    }

    /**
     * An empty string stands for no middle tab, so callers need no null check.
     */
    public String getMiddleTabText() {
        AppConfigResult.BottomTabItem middleTabItem = getMiddleTabItem();
        if (middleTabItem != null) {
            return middleTabItem.getName();
        }

        return "";
    }

    public String getMiddleTabUrl() {
        AppConfigResult.BottomTabItem middleTabItem = getMiddleTabItem();
        if (middleTabItem != null) {
            return middleTabItem.getUrl();
        }

        return "";
    }


    /**
     * Requires both the app-level switch in multiAppsConfig and a middle tab with a non-empty
     * name.
     */
    public boolean getMiddleTabEnable() {
        if (!MyApplication.multiAppsConfig.showMiddleTabView()) {
            return false;
        }
        AppConfigResult.BottomTabItem middleTabItem = getMiddleTabItem();
        return middleTabItem != null && !TextUtils.isEmpty(middleTabItem.getName());
    }

    /**
     * Returns a tab only when the tab count is odd, and then the first item with code "9", or null
     * if there is none. Example: five tabs whose third has code "9" return that third tab; four
     * tabs return null whatever their codes.
     */
    public AppConfigResult.BottomTabItem getMiddleTabItem() {
        List<AppConfigResult.BottomTabItem> tabItems = UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig().getConfig().getTab();
        if (tabItems.size() % 2 == 0) {
            return null;
        } else {
            AppConfigResult.BottomTabItem middleTabItem = null;
            for (AppConfigResult.BottomTabItem item : tabItems) {
                if ("9".equals(item.getCode())) {

                    middleTabItem = item;
                    break;
                }
            }
            return middleTabItem;
        }
    }

    /**
     * 用于deeplink 跳转的时候传入对应 tab code 跳转对应的tab，返回对应fragment 索引
     * 刷新tab 可能会打乱原来顺序
     */
    public int getDeepLinkTarget(String tabCode) {
        // Positions come from the last loadMainTabs build; -1 means the code has no tab there.
        if (mTabIndex != null && mTabIndex.containsKey(tabCode)) {
            return mTabIndex.get(tabCode);
        }
        return -1;
    }

    public String getTabId(int position) {
        // A position at or above the size gives an empty string, but a negative position reaches
        // get and throws; getTabName behaves the same.
        return mMainTabInfos != null && position < mMainTabInfos.size() ? mMainTabInfos.get(position).code : "";
    }

    public String getTabName(int position) {
        return mMainTabInfos != null && position < mMainTabInfos.size() ? mMainTabInfos.get(position).title : "";
    }

    public void loadOnlineMainTabConfig(final GeneralCallback<AppConfigResult> callback) {
        try {
            AppConfigResult appConfig = UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig();

            // Captured before the request so the callback knows whether the tabs were built from
            // the local default config; only in that case are they rebuilt after a successful
            // load.
            final boolean isDefaultConfig = appConfig.isLocalDefaultConfig();
            UserCenterRepository.getsInstance().loadOnlineMainTabConfig(new GeneralCallback() {
                @Override
                public void onSuccess(Object response) {
                    onMainTabConfigLoaded((AppConfigResult) response);
                }

                private void onMainTabConfigLoaded(AppConfigResult response) {
                    // A null response or config is reported as failure 1001 and leaves
                    // channelTabConfig unchanged.
                    if (response == null || response.getConfig() == null) {
                        if (callback != null) {
                            callback.onFail(1001, "error");
                        }
                        return;
                    }
                    //更换数据的地方
                    channelTabConfig.setValue(response);
                    if (isDefaultConfig) {
                        // loadMainTabs reads the repository's current config rather than this
                        // response, and changes nothing if more than one fragment already exists.
                        loadMainTabs();
                    }
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    // Every failure path reports 1001 with "error", dropping the repository's own
                    // code and message.
                    if (callback != null) {
                        callback.onFail(1001, "error");
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions such as a missing current config are logged and reported to the callback
            // as a failure.
            Log.e("MainActivityViewModel", e.toString());
            if (callback != null) {
                callback.onFail(1001, "error");
            }
        }
    }

    public void dissmissBottomTabBageText(int index) {

        // Out-of-range indexes are ignored; otherwise the in-memory tab info gets "-1" as its
        // badge text and the repository is told by tab code.
        if (mMainTabInfos != null && index >= 0 && index < mMainTabInfos.size()) {
            MainTabInfo tabInfo = mMainTabInfos.get(index);
            tabInfo.bageText = "-1";
            UserCenterRepository.getsInstance().dissmissBottomTabBageText(tabInfo.code);
        }
    }

    public List<FeedsChannel> getMyCurrentChannels() {
        return UserCenterRepository.getsInstance().getMyCurrentChannels();
    }

    public List<FeedsChannel> getUnSelectedChannels() {
        return UserCenterRepository.getsInstance().getUnSelectedChannels();
    }

    public void deleteMyCurrentChannel(FeedsChannel feedsChannel) {
        // Removes the channel locally first, so the order sent below already excludes it; a
        // successful order update then reloads the online feeds config.
        UserCenterRepository.getsInstance().deleteMyCurrentChannel(feedsChannel);

        List<FeedsChannel> channels = getMyCurrentChannels();
        UserCenterRepository.getsInstance().batchUpdateOrderByChannelId(channels, new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                onChannelOrderUpdated((String) response);
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }

            private void onChannelOrderUpdated(String response) {
                loadOnlineFeedsChannelConfig();
            }
        });

        // Set from the repository's local state once the request call returns, so observers see
        // the edit even if the order update fails; a later successful reload replaces it.
        feedsChannelConfig.setValue(UserCenterRepository.getsInstance().getFeedsChannelConfig());

    }

    public void dumpChannelTable(String callingMethod) {
    }

    public void batchUpdateOrderByChannelId(List<FeedsChannel> channels) {
        // Same order sync as deleteMyCurrentChannel, but for a list the caller supplies.
        UserCenterRepository.getsInstance().batchUpdateOrderByChannelId(channels, new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                onChannelOrderUpdated((String) response);
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }

            private void onChannelOrderUpdated(String response) {
                loadOnlineFeedsChannelConfig();
            }
        });

        feedsChannelConfig.setValue(UserCenterRepository.getsInstance().getFeedsChannelConfig());

    }

    public void selectChannelToMyCurrent(int position) {
        // Moves the unselected channel at this position into the current channels, then syncs the
        // order like deleteMyCurrentChannel.
        UserCenterRepository.getsInstance().selectChannelToMyCurrent(position);

        List<FeedsChannel> channels = getMyCurrentChannels();
        UserCenterRepository.getsInstance().batchUpdateOrderByChannelId(channels, new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                onChannelOrderUpdated((String) response);
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }

            private void onChannelOrderUpdated(String response) {
                loadOnlineFeedsChannelConfig();
            }
        });

        feedsChannelConfig.setValue(UserCenterRepository.getsInstance().getFeedsChannelConfig());

    }


    public List<String> getRecentSearchWords() {
        return SearchRepository.getInstance().getRecentSearchWords();
    }

    public void addToRecentSearchWords(String keyword) {
        SearchRepository.getInstance().addToRecentSearchWords(keyword);
    }

    public void deleteRecentSearchWords(String keyword) {
        SearchRepository.getInstance().deleteRecentSearchWords(keyword);
    }

    public void loadSearchHotWords() {
        // Counted before each request. From zero, repeated failures give four requests in total
        // (the first plus three retries), after which the count resets. Success also resets it.
        searchHotWordsRetryCount += 1;
        SearchRepository.getInstance().loadSearchHotWords(new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                searchHotWordsRetryCount = 0;
                onSearchHotWordsLoaded((SearchConfigResult) response);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Compared after the increment: counts 1 to 3 retry, and count 4 resets to zero
                // and stops.
                if (searchHotWordsRetryCount <= 3) {
                    loadSearchHotWords();
                } else {
                    searchHotWordsRetryCount = 0;
                }
            }

            // Only a non-empty word list replaces hotWords, and each URL is overwritten only when
            // non-empty, so a partial response keeps earlier values such as the initial searchUrl.
            private void onSearchHotWordsLoaded(SearchConfigResult response) {
                if (response != null) {
                    if (response.getData() != null && response.getData().getWord() != null && response.getData().getWord().size() > 0) {
                        hotWords.setValue(response.getData().getWord());
                    }

                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())) {
                        searchUrl = response.getData().getUrl();
                    }

                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getSearchTaskPageUrl())) {
                        searchTaskPageUrl = response.getData().getSearchTaskPageUrl();
                    }

                }
            }
        });
    }

    /**
     * Pages of 10 wrap around the list. Example: 25 words give totalPage (25 + 9) / 10 = 3; page 4
     * maps to index 1 and returns words 10 to 19, and page 2 returns words 20 to 24. A null or
     * empty list gives an empty result, while a negative page gives a negative index and get then
     * throws.
     */
    public List<String> getHotWordsByPage(int page) {
        List<String> currentHotwords = hotWords.getValue();
        List<String> ret = new ArrayList();
        if (currentHotwords != null && currentHotwords.size() > 0) {
            int pageSize = 10;
            int totalPage = (currentHotwords.size() + pageSize - 1) / pageSize;
            int index = page % totalPage;
            ret = new ArrayList<>();

            int sIndex = index * pageSize;
            int eIndex = (index + 1) * pageSize;
            sIndex = sIndex <= currentHotwords.size() ? sIndex : currentHotwords.size();
            // Clamping the end index to the size shortens the last page instead of reading past
            // the list.
            eIndex = eIndex < currentHotwords.size() ? eIndex : currentHotwords.size();
            for (int j = sIndex; j < eIndex; j++) {
                ret.add(currentHotwords.get(j));
            }
        }
        return ret;
    }

    public void clearRecentSearchWords() {
        SearchRepository.getInstance().clearRecentSearchWords();
    }

    /**
     * Each loaded config is handed out once: the value is cleared before the reload, so a second
     * call gets null until a new load succeeds.
     */
    public SearchCoinConfigResult.SearchCoinConfig consumeSearchCoin() {
        SearchCoinConfigResult.SearchCoinConfig config = searchCoinConfig.getValue();
        searchCoinConfig.setValue(null);
        loadSearchCoinConfig();
        return config;
    }

    public void loadSearchCoinConfig() {
        SearchRepository.getInstance().getSearchCoin(new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                onSearchCoinConfigLoaded((SearchCoinConfigResult) response);
            }

            private void onSearchCoinConfigLoaded(SearchCoinConfigResult response) {
                // A null response leaves the value unchanged, whereas a failure sets it to null.
                if (response != null) {
                    searchCoinConfig.setValue(response.getData());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                searchCoinConfig.setValue(null);
            }
        });
    }

    /**
     * Copied on the first call only; later calls return the same list even if the repository's
     * channels change.
     */
    public List<BbsChannel> getBbsChannels() {
        if (bbsChannels == null) {
            bbsChannels = new ArrayList<>();
            List<BbsChannel> allbbsChannels = UserCenterRepository.getsInstance().getBbsChannels();

            for (BbsChannel channel : allbbsChannels) {
                    bbsChannels.add(channel);
            }
        }
        return bbsChannels;
    }

    /**
     * Repeats the two online requests the constructor starts; the tabs are rebuilt only through
     * loadOnlineMainTabConfig's default-config path.
     */
    public void loadMustConfig() {
        loadOnlineMainTabConfig(null);
        loadOnlineFeedsChannelConfig();
    }
}
