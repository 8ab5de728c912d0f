/*
 * Builds and runs the user-center tab. onCreateView inflates the layout, binds views and click
 * listeners, and fills three lists: a top icon grid (from the channel config, or three built-in
 * web menus), a vertical function list and a four-column icon grid, both taken from
 * UserCenterViewModel. It then observes the view model and sets up the banner and the notification
 * card. Login state, user-info version and wallet info arrive as LiveData and feed updateLoginView
 * or updateWalletInfo, which switch the header, wallet row and bind guide on or off. Clicks go
 * through onClick or handleFunctionClick to ActivityRouter pages and log statistics, and onResume
 * refreshes wallet data and redraws the login view each time the tab returns.
 */
package com.melbelio.usercenter;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.LoopBannerBean;
import com.renrimex.blockchain.model.bean.usercenter.LoopBannerData;
import com.renrimex.blockchain.model.bean.usercenter.UserCenterFunctionBean;
import com.renrimex.blockchain.model.bean.usercenter.UserCenterMenu;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.main.MessagesViewModel;
import com.melbelio.mall.ui.ChooseLoginActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.OppoPush;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.usercenter.adapter.UserCenterListAdapter;
import com.melbelio.usercenter.loopviewpager.LoopViewPager;
import com.melbelio.web.WebAdActivity;
import com.melbelio.widget.bbs.level.BbsLevelText;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends Fragment
        implements View.OnClickListener, MainActivity.MainTabFragment, UsercenterFunctionsAdapter.OnItemClickListener,UsercenterIconsAdapter.OnIconClickListener {
    /**
     * Last login state drawn on screen. updateLoginView compares against it so that an observer
     * update that is not forced skips the redraw when the state has not changed.
     */
    private boolean loggedIn = false;

    private BbsLevelText levelText;

    private LoopViewPager bannerPager;

    /**
     * Obtained through UserCenterViewModel.getInstance in onCreateView and null before that, which
     * is why refreshUserWalletInfo and refreshUserInventInfo check it before use.
     */
    UserCenterViewModel userCenterViewModel;
    private TextView userNameText ;
    private TextView bindPhoneText;
    private TextView guestLoginText;

    private View guideBindWrapper;

    View loggedInPlaceholder;
    View loginButtonWrapper;
    View headInfoWrapper;
    ImageView avatarImage;
    Button loginButton;
    private View settingsWrapper;
    private View communityWrapper;
    private TextView moneyText;
    private TextView coinText;
    private TextView followerText;
    private TextView inventNameText;
    private View moneyWrapper;
    private View coinWrapper;
    private View followerWrapper;
    private View walletInfoWrapper;
    RecyclerView functionsRecycler;
    UsercenterFunctionsAdapter functionsAdapter;
    RecyclerView iconsRecycler;
    private RecyclerView topIconsRecycler;//topIcon
    UsercenterIconsAdapter iconsAdapter;
    private View statusBarPlaceholder;

    /**
     * Supplies channelTabConfig, whose account flag decides whether the wallet row is shown, both
     * at view creation and on each logged-in redraw.
     */
    private MainActivityViewModel mainViewModel;

    private UserCenterListAdapter topIconsAdapter; //list

    /**
     * Backing list for topIconsAdapter. It is cleared and refilled on every onCreateView, so
     * recreating the view does not duplicate entries.
     */
    private ArrayList<UserCenterMenu> menuItems = new ArrayList<>();

    private CardView notifyCard;
    private Button openNotifyButton;
    private ImageView closeNotifyButton;

    /**
     * Reads the current feeds channel config from the repository. A null at any step of config,
     * getConfig or getBanner hides the pager and stops its auto loop, so no stale banner keeps
     * cycling.
     */
    private void loadBanner() {
        AppConfigResult config = UserCenterRepository.getsInstance().getCurrentFeedsChannelConfig();
        if (config == null || config.getConfig() == null || config.getConfig().getBanner() == null) {
            bannerPager.setVisibility(View.GONE);
            bannerPager.stopAutoLoop();
            return;
        } else {
            bannerPager.setVisibility(View.VISIBLE);
        }
        LoopBannerBean bannerBean = config.getConfig().getBanner();
        int interval = bannerBean.getInterval();
        // A missing or invalid interval falls back to 2000. For example, an interval of 0 or -5
        // gives setData 2000, while 3000 is passed through unchanged.
        if (interval <= 0) {
            interval = 2000;
        }
        ArrayList<LoopBannerData> data = bannerBean.getData();
        // With null or empty data the pager stays visible but setData is not called, so it keeps
        // whatever it held before.
        if (data != null && data.size() > 0) {
            bannerPager.setData(data, interval);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
        // getActivity() must be non-null here; the view model is shared at application scope, so
        // its state outlives this fragment's views.
        userCenterViewModel = UserCenterViewModel.getInstance(getActivity().getApplication());
        mainViewModel = MainActivityViewModel.getsInstance();
        loginButton = rootView.findViewById(R.id.button_to_login);
        loginButtonWrapper = rootView.findViewById(R.id.button_to_login_wrapper);
        loggedInPlaceholder = rootView.findViewById(R.id.bg_logined_placeholder);
        avatarImage = rootView.findViewById(R.id.user_center_head_icon);
        avatarImage.setOnClickListener(this);
        // The long press opens UserCommonDevActivity only when CommonSource has a guid. Returning
        // true in both branches consumes the long press, so the avatar's normal click does not
        // fire as well.
        avatarImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(TextUtils.isEmpty(CommonSource.getGuid())){
                    return true;
                }
                Intent intent = new Intent(getActivity(), UserCommonDevActivity.class);
                startActivity(intent);
                return true;
            }
        });
        closeNotifyButton = rootView.findViewById(R.id.iv_close_notifity);
        notifyCard = rootView.findViewById(R.id.cv_mine_notifity);
        openNotifyButton = rootView.findViewById(R.id.btn_open_notifity);
        headInfoWrapper = rootView.findViewById(R.id.user_center_head_info_wrapper);
        userNameText = rootView.findViewById(R.id.user_name);
        settingsWrapper = rootView.findViewById(R.id.settings_wrapper);
        settingsWrapper.setOnClickListener(this);
        communityWrapper = rootView.findViewById(R.id.my_community_wrapper);
        communityWrapper.setOnClickListener(this);
        moneyText = rootView.findViewById(R.id.text_user_money);
        coinText = rootView.findViewById(R.id.text_user_coin);
        followerText = rootView.findViewById(R.id.text_user_follower);
        inventNameText = rootView.findViewById(R.id.tv_invent_name);
        moneyWrapper = rootView.findViewById(R.id.user_money_wrapper);
        coinWrapper = rootView.findViewById(R.id.user_coin_wrapper);
        followerWrapper = rootView.findViewById(R.id.user_follower_wrapper);
        closeNotifyButton.setOnClickListener(this);
        openNotifyButton.setOnClickListener(this);
        moneyWrapper.setOnClickListener(this);
        coinWrapper.setOnClickListener(this);
        followerWrapper.setOnClickListener(this);
        levelText=rootView.findViewById(R.id.blt_user_now_level);
        levelText.setOnClickListener(this);

        walletInfoWrapper = rootView.findViewById(R.id.user_wallet_info_wrapper);

        // The config comes straight from the main view model's LiveData. If it has not loaded yet
        // (null), the else branch shows the wallet row. Only an explicit account flag of false
        // hides the wallet row and the hint text above it.
        AppConfigResult config = mainViewModel.channelTabConfig.getValue();//直接使用config配置数据
        if (config != null && config.getConfig() != null && !config.getConfig().isAccount()) {
            walletInfoWrapper.setVisibility(View.GONE);
            View userHomePageText = rootView.findViewById(R.id.user_home_page_text_hint);//页面上方文字
            userHomePageText.setVisibility(View.GONE);
        } else {
            walletInfoWrapper.setVisibility(View.VISIBLE);
        }

        // The follower tile is hidden for the app variants that these LongPushUtils checks report.
        if(LongPushUtils.isCleanMaster() || LongPushUtils.isFlyUpGame() || LongPushUtils.isTBox() ||LongPushUtils.isSpeedCoin()) {
            followerWrapper.setVisibility(View.GONE);
        }

        functionsRecycler = rootView.findViewById(R.id.user_center_funcation_list);
        List<UserCenterFunctionBean> userCenterFunctions = userCenterViewModel.getUserCenterFunctions();
        // The adapter receives the view model's function list at construction; the list is not
        // reloaded later in this class.
        functionsAdapter = new UsercenterFunctionsAdapter(userCenterFunctions, getContext());//此处依赖UserCenterViewModel的getUserCenterFunctio数据
        functionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        functionsRecycler.setHasFixedSize(true);
        // With nested scrolling off and a fixed size, the list scrolls together with the enclosing
        // page instead of scrolling on its own.
        functionsRecycler.setNestedScrollingEnabled(false);
        functionsRecycler.setAdapter(functionsAdapter);
        functionsAdapter.setOnItemClickListener(this);
        functionsAdapter.notifyDataSetChanged();

        //add top GridView for Config
        topIconsRecycler = rootView.findViewById(R.id.recyclerView_top_icon_list);
        // Cleared first because menuItems is a field that survives view recreation.
        menuItems.clear();
        int spanCount = 3;
        if (config != null && config.getConfig() != null && config.getConfig().getUsercenterTopIcons()!=null){
            ArrayList<UserCenterMenu> fromServer=config.getConfig().getUsercenterTopIcons();
            // The column count follows the server list but is clamped to 1..4. Six icons give 4
            // columns, two icons give 2, and an empty list gives max(0, 1) = 1, keeping
            // GridLayoutManager at its minimum of one span.
            spanCount =fromServer.size()>4?4:Math.max(fromServer.size(), 1);
            for (UserCenterMenu menu:fromServer){
                // Every entry, from the server or built in, is given item type 97 before it
                // reaches UserCenterListAdapter.
                menu.setItemType(97);
                menuItems.add(menu);
            }
        }else {
            // With no server icons, three built-in web menus are built (stats keys withdraw_cash,
            // invite_friend and my_wallet). Each one points at a Config.SERVER_URLS page, which
            // matches the default span count of 3.
            UserCenterMenu withdrawMenu = new UserCenterMenu();
            withdrawMenu.setItemType(97);
            withdrawMenu.setIcon("http://static1.images.example/img/2019-04-17/288554665082463843.png");
            withdrawMenu.setTitle("立即提现");
            withdrawMenu.setStats("withdraw_cash");
            TargetPage withdrawTarget = new TargetPage();
            withdrawTarget.setType("web");
            withdrawTarget.setUrl(Config.SERVER_URLS.USER_WALLET_INFO_H5.url);
            withdrawMenu.setTarget(withdrawTarget);
            UserCenterMenu inviteMenu = new UserCenterMenu();
            inviteMenu.setItemType(97);
            inviteMenu.setIcon("http://static1.images.example/img/2019-04-17/5966858538089564601.png");
            inviteMenu.setTitle("邀请好友");
            inviteMenu.setStats("invite_friend");
            TargetPage inviteTarget = new TargetPage();
            inviteTarget.setType("web");
            inviteTarget.setUrl(Config.SERVER_URLS.USER_FOLLOWER_INFO_H5.url);
            inviteMenu.setTarget(inviteTarget);
            UserCenterMenu walletMenu = new UserCenterMenu();
            walletMenu.setItemType(97);
            walletMenu.setIcon("http://static1.images.example/img/2019-04-17/414802253445793891.png");
            walletMenu.setTitle("我的钱包");
            walletMenu.setStats("my_wallet");
            TargetPage walletTarget = new TargetPage();
            walletTarget.setType("web");
            walletTarget.setUrl(Config.SERVER_URLS.USER_GOLD_INFO_H5.url);
            walletMenu.setTarget(walletTarget);
            // The order of insertion is the order in which the grid shows them.
            menuItems.add(withdrawMenu);
            menuItems.add(inviteMenu);
            menuItems.add(walletMenu);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        topIconsRecycler.setLayoutManager(gridLayoutManager);
        topIconsAdapter=new UserCenterListAdapter(getActivity(),menuItems);
        topIconsRecycler.setAdapter(topIconsAdapter);

        //end GridView for Config

        iconsRecycler = rootView.findViewById(R.id.user_center_icon_list);
        // Icons come from the view model, in the same way as the function list above.
        List<UserCenterFunctionBean> icons = userCenterViewModel.getUserCenterIcons();
        iconsAdapter = new UsercenterIconsAdapter(icons, getContext());
        // The message badge starts at zero; nothing in this class changes it later.
        iconsAdapter.setMessageCount(0);
        // Always four columns, whatever the number of icons.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        iconsRecycler.setLayoutManager(layoutManager);
        iconsRecycler.setHasFixedSize(true);
        iconsRecycler.setNestedScrollingEnabled(false);
        iconsRecycler.setAdapter(iconsAdapter);
        iconsAdapter.setOnItemClickListener(this);
        iconsAdapter.notifyDataSetChanged();

        statusBarPlaceholder = rootView.findViewById(R.id.status_bar_place_holder);
        // The placeholder's height is set to the device status bar height so that the content
        // starts below the status bar.
        ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
        params.height = ViewUtil.getStatusBarHeight(getActivity());
        statusBarPlaceholder.setLayoutParams(params);

        bannerPager = rootView.findViewById(R.id.lvp_user_center_loopViewPager);
        StatsParams statsParams = new StatsParams();
        // Banner clicks are tagged with the meBanner ref for statistics.
        statsParams.setRef(AbstractStatistic.Ref.meBanner.toString());
        bannerPager.setStatsParams(statsParams);
        bindPhoneText = rootView.findViewById(R.id.bind_phone_number);
        // The underline is drawn through the paint flags rather than through a styled string.
        bindPhoneText.getPaint().setUnderlineText(true);
        bindPhoneText.setOnClickListener(this);
        guestLoginText = rootView.findViewById(R.id.guest_login_exist_account);
        guestLoginText.getPaint().setUnderlineText(true);
        guestLoginText.setOnClickListener(this);
        guideBindWrapper = rootView.findViewById(R.id.guide_bind_wrapper);

        // The friend card is removed for the variants reported by these two LongPushUtils checks.
        if(LongPushUtils.isEShop() || LongPushUtils.isMenstruation()){
            rootView.findViewById(R.id.cardViewFriend).setVisibility(View.GONE);
        }

        // The order matters: observeViewModels immediately calls updateLoginView and
        // updateWalletInfo, and loadBanner and updateNotifyCard use bannerPager and notifyCard.
        // All of these views must already be bound above.
        observeViewModels();

        loadBanner();
        updateNotifyCard();

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs every time the tab resumes, so the wallet (and, for the shop package, invite data)
        // are requested again each time.
        refreshUserWalletInfo();
        refreshUserInventInfo();
        // Here login is decided by the presence of a guid, not by the loginState LiveData, and the
        // redraw is forced so that changes made on other screens show up.
        if (!TextUtils.isEmpty(CommonSource.getGuid())) {
            updateLoginView(true, true);
        } else {
            updateLoginView(false, true);
        }
        // Paired with onPageEnd in onPause so that time spent on this page is measured.
        QKStats.onPageStart(getActivity(), UserCenterFragment.class.getName());
    }

    public void refreshUserWalletInfo(){
        if (userCenterViewModel != null) {
            userCenterViewModel.refreshUserWalletInfo();
        }
    }

    /**
     * Only in the shop package: the follower and invite-name text views are passed to the view
     * model's refreshInventCoin.
     */
    public void refreshUserInventInfo(){
        if (userCenterViewModel != null) {
            if (Config.appPackage.equals(Config.SHOP_NAME)){
                userCenterViewModel.refreshInventCoin(followerText, inventNameText);
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        QKStats.onPageEnd(getActivity(), UserCenterFragment.class.getName());
    }

    private void observeViewModels() {
        // The current value is drawn once, with force, before observing, so the header is correct
        // even before LiveData sends anything.
        if (userCenterViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
            updateLoginView(true, true);
        } else {
            updateLoginView(false, true);
        }
        // The observers are tied to the fragment, not to its view, so earlier ones are removed
        // first. Otherwise each recreated view would add another observer to the same shared
        // LiveData.
        userCenterViewModel.loginState.removeObservers(this);
        userCenterViewModel.loginState.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                updateLoginState((UserLoginState.LoginState) value);
            }

            public void updateLoginState(@Nullable UserLoginState.LoginState loginState) {
                // This update is not forced, so it redraws only on a real change. Any value other
                // than LOGIN_SUCCESS, including null, is drawn as logged out.
                if (loginState == UserLoginState.LoginState.LOGIN_SUCCESS) {
                    updateLoginView(true, false);
                } else {
                    updateLoginView(false, false);
                }
            }
        });
        userCenterViewModel.userInfoVersion.removeObservers(this);
        userCenterViewModel.userInfoVersion.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onVersionChanged((Long)value);
            }

            // A new user-info version forces a redraw without any change in login state, so that a
            // new avatar, nickname or phone binding appears.
            public void onVersionChanged(@Nullable Long version) {
                if (userCenterViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
                    updateLoginView(true, true);
                } else {
                    updateLoginView(false, true);
                }
            }
        });
        // The wallet is drawn from the current value first, then on every later change.
        updateWalletInfo(userCenterViewModel.userWalletInfo.getValue());
        userCenterViewModel.userWalletInfo.removeObservers(this);
        userCenterViewModel.userWalletInfo.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                onWalletChanged((UserWalletInfo) value);
            }

            public void onWalletChanged(@Nullable UserWalletInfo userWalletInfo) {
                updateWalletInfo(userWalletInfo);
            }
        });

    }

    /**
     * A null wallet is ignored, so the text keeps its previous values.
     */
    private void updateWalletInfo(UserWalletInfo userWalletInfo) {
        if (userWalletInfo != null) {
            // The coin count is truncated, not rounded: 12.9 shows as "12".
            String coin = String.valueOf((int)userWalletInfo.getCoin());
            coinText.setText(coin);
            // The amount is shown with two decimals, for example 3.456 becomes "3.46" and 5
            // becomes "5.00".
            String amount = String.format("%.2f", userWalletInfo.getAmount());
            moneyText.setText(amount);
            // In the shop package the follower text is left to refreshInventCoin, so the wallet's
            // follower count is not written there.
            if(!Config.appPackage.equals(Config.SHOP_NAME)){
                String follower = userWalletInfo.getFollowCount() + "";
                followerText.setText(follower);
            }


            //setNowLevel
            String level=userWalletInfo.getName();
            // An empty or null level name hides the level badge; a non-empty one shows it and sets
            // the name.
            if(TextUtils.isEmpty(level)){
                levelText.setVisibility(View.GONE);
            }else {
                levelText.setVisibility(View.VISIBLE);
                levelText.setLevelName(level);
            }

        }
    }

    /**
     * 更新登录状态
     *
     * @param isLoggedIn
     * @param force 即使没有变化也强制更新界面一次
     */
    private void updateLoginView(boolean isLoggedIn, boolean force) {
        // Only redraws when forced or when the state differs from the last one drawn.
        if (force || loggedIn != isLoggedIn) {
            if (isLoggedIn) {
                // 已登录，隐藏登录按钮、显示头像等信息
                loginButton.setOnClickListener(null);
                loginButtonWrapper.setVisibility(View.GONE);

                loggedInPlaceholder.setVisibility(View.VISIBLE);
                headInfoWrapper.setVisibility(View.VISIBLE);

                // The same account-flag rule as in onCreateView, applied again because logging out
                // hides the wallet row unconditionally.
                AppConfigResult feedsChannelConfig = mainViewModel.channelTabConfig.getValue();
                if (feedsChannelConfig != null && feedsChannelConfig.getConfig() != null && !feedsChannelConfig.getConfig().isAccount()) {
                    walletInfoWrapper.setVisibility(View.GONE);
                } else {
                    walletInfoWrapper.setVisibility(View.VISIBLE);
                }

                // The avatar, nickname and bind guide come from the view model's stored login
                // info.
                UserLoginInfo userLoginInfo = userCenterViewModel.getUserLoginInfo();
                ImageLoader.getInstance().loadNetWithCircle(avatarImage, userLoginInfo.getAvatarUrl());
                userNameText.setText(userLoginInfo.getNickName());

                // The bind guide is shown only when there is no linked open id and no phone. For
                // example, no open id and an empty phone shows it, while a phone alone or an open
                // id alone hides it.
                if (!TextUtils.isEmpty(userLoginInfo.getTaobaoOpenid())) {
                    guideBindWrapper.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(userLoginInfo.getPhone())) {
                        guideBindWrapper.setVisibility(View.VISIBLE);
                    } else {
                        guideBindWrapper.setVisibility(View.GONE);
                    }
                }
            } else {
                // 未登录，显示登录按钮、隐藏头像等信息
                loginButton.setOnClickListener(this);
                loginButtonWrapper.setVisibility(View.VISIBLE);

                loggedInPlaceholder.setVisibility(View.GONE);
                headInfoWrapper.setVisibility(View.GONE);
                walletInfoWrapper.setVisibility(View.GONE);

                // When logged out, the wallet row is hidden whatever the config says, and the
                // avatar goes back to the local default image.
                ImageLoader.getInstance().loadLocalWithCircle(avatarImage, R.drawable.icon_default_avatar_circle);
            }
        }

        // Recorded after every call, forced or not, so the next update that is not forced compares
        // against what was actually drawn.
        loggedIn = isLoggedIn;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // All view clicks registered with this in onCreateView and updateLoginView are sent here
        // by view id.
        switch (v.getId()) {
            case R.id.button_to_login:
                // The shop package opens ChooseLoginActivity in login mode (isbind false); other
                // packages go through the router with the meTab ref.
                if (Config.appPackage.equals(Config.SHOP_NAME)) {
                    Intent intent = new Intent(getActivity(),ChooseLoginActivity.class);
                    intent.putExtra("isbind",false);
                    startActivity(intent);
                }else {
                    StatsParams statsParams = new StatsParams();
                    statsParams.setRef(AbstractStatistic.Ref.meTab.toString());
                    ActivityRouter.openLoginActivity(getActivity(), null, statsParams);
                }
                break;
            case R.id.settings_wrapper:
                ActivityRouter.openUserSettingsActivity(getActivity());
                break;
            case R.id.my_community_wrapper:
            // The avatar and the community entry share one case: both fetch user info and log the
            // same MyCommunity statistic.
            case R.id.user_center_head_icon:
                CommonSource.getUserInfo();
                QKStats.meTabStats(getActivity(), "MyCommunity");
                break;
            case R.id.user_money_wrapper:
                // Opens the wallet web page through jumpPage, with a status bar style of 0 and the
                // cashDetail ref.
                QKStats.onEvent(getActivity(), "Cash_me");
                TargetPage target = new TargetPage();
                target.setType("web");
                PageParams params = new PageParams();
                params.setUrl(Config.SERVER_URLS.USER_WALLET_INFO_H5.url);
                params.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.cashDetail.toString());
                ActivityRouter.jumpPage(getActivity(), target, params, statsParams);
                break;
            case R.id.user_coin_wrapper:
                // Same pattern as the money tile, but for the gold page with the coinDetail ref.
                QKStats.onEvent(getActivity(), "Coin_me");
                TargetPage targetCoin = new TargetPage();
                targetCoin.setType("web");
                PageParams paramsCoin = new PageParams();
                paramsCoin.setUrl(Config.SERVER_URLS.USER_GOLD_INFO_H5.url);
                paramsCoin.setStatusBarStyle(0);
                StatsParams statsCoin = new StatsParams();
                statsCoin.setRef(AbstractStatistic.Ref.coinDetail.toString());
                ActivityRouter.jumpPage(getActivity(), targetCoin, paramsCoin, statsCoin);
                break;
            case R.id.user_follower_wrapper:
                // In the shop package the follower tile acts like the money tile and opens the
                // cash page with the same event and ref.
                if(!Config.appPackage.equals(Config.SHOP_NAME)){
                    QKStats.onEvent(getActivity(), "Apprentice_me");
                    TargetPage followerPage = new TargetPage();
                    followerPage.setType("web");
                    PageParams followerParams = new PageParams();
                    followerParams.setUrl(Config.SERVER_URLS.USER_FOLLOWER_INFO_H5.url);
                    followerParams.setStatusBarStyle(0);
                    StatsParams followerStats = new StatsParams();
                    followerStats.setRef(AbstractStatistic.Ref.inviteDetail.toString());
                    ActivityRouter.jumpPage(getActivity(), followerPage, followerParams, followerStats);
                }else{
                    QKStats.onEvent(getActivity(), "Cash_me");
                    TargetPage targetMoney = new TargetPage();
                    targetMoney.setType("web");
                    PageParams paramsMoney = new PageParams();
                    paramsMoney.setUrl(Config.SERVER_URLS.USER_WALLET_INFO_H5.url);
                    paramsMoney.setStatusBarStyle(0);
                    StatsParams statsMoney = new StatsParams();
                    statsMoney.setRef(AbstractStatistic.Ref.cashDetail.toString());
                    ActivityRouter.jumpPage(getActivity(), targetMoney, paramsMoney, statsMoney);
                }
                break;
            case R.id.bind_phone_number:
                QKStats.onEvent(getActivity(), "BindPhoneNumber_me");
                Intent intent = new Intent(getActivity(),ChooseLoginActivity.class);
                // The same activity as guest login below, but isbind true asks it to bind a phone
                // instead of logging in.
                intent.putExtra("isbind",true);
                startActivity(intent);
                break;
            case R.id.guest_login_exist_account:
                QKStats.onEvent(getActivity(), "LoginExistAccountClick_me");  //游客登录帐号
                Intent loginIntent = new Intent(getActivity(),ChooseLoginActivity.class);
                loginIntent.putExtra("isbind",false);
                startActivity(loginIntent);
                break;
            case R.id.blt_user_now_level:
                // The level-detail URL is set on both the page params and the target before
                // jumpPage is called.
                PageParams pageParams=new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.USER_LEVEL_DETAIL_URL.url);
                StatsParams levelStats = new StatsParams();
                levelStats.setRef(AbstractStatistic.Ref.user_level.toString());
                TargetPage targetPage=new TargetPage();
                targetPage.setUrl(Config.SERVER_URLS.USER_LEVEL_DETAIL_URL.url);
                targetPage.setType("web");
                ActivityRouter.jumpPage(getActivity(),targetPage,pageParams,levelStats);
                break;
            case R.id.iv_close_notifity:
                // Closing hides the card only for this view; updateNotifyCard decides again the
                // next time the view is created.
                notifyCard.setVisibility(View.GONE);
                break;
            case R.id.btn_open_notifity:
                // The open button does not change any notification setting itself; it takes the
                // user to the settings screen.
                ActivityRouter.openUserSettingsActivity(getActivity());
                break;
        }
    }

    @Override
    public void onItemClick(UserCenterFunctionBean item) {
        // Items without a target get one built from their navigation type and URL. It is stored on
        // the item, so later clicks reuse it.
        if(item.getTarget() == null){
            TargetPage page = new TargetPage();
            page.setType(item.getNavigationType());
            page.setUrl(item.getUrl());
            item.setTarget(page);
        }
        handleFunctionClick(item);
        // The statistic is logged after handleFunctionClick returns, including when that call only
        // opened the login screen.
        QKStats.meTabStats(getActivity(), "MeFunctionList", item.getAction_id());
    }

    /**
     * An empty target type does nothing at all, not even the click statistic. The target must be
     * non-null, which onItemClick and onIconClick ensure.
     */
    private void handleFunctionClick(UserCenterFunctionBean item) {
        TargetPage target = item.getTarget();
        String targetType = target.getType();
        if(!TextUtils.isEmpty(targetType)){
            String targetId = target.getId();
            String targetSubTid = target.getSubTid();
            String targetUrl = target.getUrl();
            // The target URL falls back to the item's own URL when the target has none.
            if(TextUtils.isEmpty(targetUrl)){
                targetUrl = item.getUrl();
            }
            //判断是否是用户活动跳转
            String actionId = item.getAction_id();
            if (!TextUtils.isEmpty(actionId)) {
                // Only action id 13 needs login: without it the login screen opens and the method
                // returns before any navigation or statistic.
                if ("13".equals(actionId)) {
                    if(!CommonSource.hadLogined()){
                        ActivityRouter.openLoginActivity(getActivity());
                        return;
                    }

                    // Applies only to network URLs with a type of exactly "web" or "adweb". The
                    // uuid and did query parameters are filled from CommonSource.getGuid().
                    if(targetType.equals("web") || targetType.equals("adweb")){
                        if(URLUtil.isNetworkUrl(targetUrl)){
                            Uri uri = Uri.parse(targetUrl);
                            // Both checks look at the parsed original URL, so each parameter is
                            // added only if it was missing there. A URL with no query becomes
                            // "?uuid=…" and then "&did=…", because the first append introduced the
                            // '?'.
                            if(uri != null && TextUtils.isEmpty(uri.getQueryParameter("uuid"))){
                                if(targetUrl.contains("?")){
                                    targetUrl += "&uuid=" + CommonSource.getGuid();
                                }else{
                                    targetUrl += "?uuid=" + CommonSource.getGuid();
                                }
                            }

                            if(uri != null && TextUtils.isEmpty(uri.getQueryParameter("did"))){
                                if(targetUrl.contains("?")){
                                    targetUrl += "&did=" + CommonSource.getGuid();
                                }else{
                                    targetUrl += "?did=" + CommonSource.getGuid();
                                }
                            }
                        }
                    }
                }
            }

            // The statistic starts with the action id as its news id; the detail, video, web and
            // tab branches below overwrite it.
            ClickStatistic.Builder builder = new ClickStatistic.Builder("click")
                    .setCType("ownlist")
                    .setNewsId(actionId)
                    .setContent(item.getName())
                    .setSource(item.getRef())
                    .setNewsType(targetType);

            // Type matching ignores case, so "Detail" and "detail" open the same page.
            if(targetType.equalsIgnoreCase("detail")){
                builder.setNewsId(targetId);
                Bundle extras = new Bundle();
                extras.putString("detail", targetUrl);
                extras.putString("detailId",targetId);
                ActivityRouter.openDetailActivity(getActivity(), extras);
            }else if(targetType.equalsIgnoreCase("videodetail")){
                builder.setNewsId(targetId);
                Bundle extras = new Bundle();
                extras.putString("videoId",targetId);
                extras.putString("videoUrl",targetUrl);
                ActivityRouter.openVideoDetailActivity(getActivity(), extras);
            }else if(targetType.equalsIgnoreCase("web")){
                // The web branch logs the item URL with the action id as op, and opens the page
                // with the item's status bar style and the action id as its ref.
                builder.setNewsId(item.getUrl()).setOp(item.getAction_id());
                TargetPage webTarget = new TargetPage();
                webTarget.setType("web");
                PageParams page = new PageParams();
                page.setUrl(targetUrl);
                page.setStatusBarStyle(item.getStatusBarStyle());
                StatsParams stats = new StatsParams();
                stats.setRef(item.getAction_id());
                ActivityRouter.jumpPage(getActivity(), webTarget, page, stats);
            }else if(targetType.equalsIgnoreCase("adweb")){
                builder.setNewsId(item.getUrl()).setOp(item.getAction_id());
                // adweb goes to WebAdActivity instead of jumpPage, but is given the same URL,
                // style and ref.
                WebAdActivity.StartParams params = new WebAdActivity.StartParams();
                params.setUrl(targetUrl);
                params.setStatusBarStyle(item.getStatusBarStyle());
                params.setRef(item.getAction_id());
                ActivityRouter.openWebAdActivity(getActivity(), params);
            }else if(targetType.equalsIgnoreCase("shaketoshake")){
                ActivityRouter.openShakeToShakeActivity(getActivity());
            }else if (targetType.equalsIgnoreCase("settings")) {
                ActivityRouter.openUserSettingsActivity(getActivity());
            }else if(targetType.equalsIgnoreCase("tab")){
                // A tab switch happens only when there is a target id and the host is
                // MainActivity; otherwise only the statistic is sent.
                builder.setNewsId(targetId).setOp(targetSubTid);
                if(!TextUtils.isEmpty(targetId) && (getActivity() instanceof MainActivity)){
                    ((MainActivity)getActivity()).changeTab(targetId,targetSubTid);
                }

            }else if(targetType.equalsIgnoreCase("message")){
                QKStats.onEvent(getActivity(), "ClickNoticeEntrance", "点击消息通知入口");
                if (CommonSource.hadLogined()) {
                    PageParams params = new PageParams();
                    params.setTitle("消息通知");
                    params.setId("0");
                    // The badge count is the reward count of the latest message data, or 0 while
                    // that data is null.
                    params.setMessageCount(MessagesViewModel.getsInstance().messageCountData.getValue() == null ? 0 : MessagesViewModel.getsInstance().messageCountData.getValue().getRewardCount());
                    params.setMessageCountData(MessagesViewModel.getsInstance().messageCountData.getValue());
                    StatsParams stats = new StatsParams();
                    stats.setRef(AbstractStatistic.Ref.meTab.toString());
                    ActivityRouter.openMessageNotifyListActivity(getActivity(), params, stats);
                }else {
                    ActivityRouter.openLoginActivity(getActivity());
                }
            }else if(targetType.equalsIgnoreCase("usermainpage")){
                QKStats.onEvent(getActivity(), "ClickPersonalPageEntrance", "点击个人主页入口");
                // Only the case without a guid is handled here, by opening login.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    ActivityRouter.openLoginActivity(getActivity());
                }
            }else if(targetType.equalsIgnoreCase("myattentions")){
                QKStats.onEvent(getActivity(), "ClickMyFollowUsersEntrance", "点击我的关注入口");
                if (!TextUtils.isEmpty(CommonSource.getGuid())) {
                    // The guid and nickname come from the shared view model's login info; a null
                    // info opens the list with empty params.
                    UserLoginInfo userInfo = UserCenterViewModel.getInstance(MyApplication.getInstance()).getUserLoginInfo();
                    PageParams params = new PageParams();
                    if (userInfo != null) {
                        params.setGuid(userInfo.getGuid());
                        params.setNickName(userInfo.getNickName());
                    }
                    ActivityRouter.openAttentionsListActivity(getActivity(), params);
                }else {
                    ActivityRouter.openLoginActivity(getActivity());
                }
            }else if(targetType.equalsIgnoreCase("myfans")){
                QKStats.onEvent(getActivity(), "ClickFollowMeEntrance", "点击我的粉丝入口");
                if (!TextUtils.isEmpty(CommonSource.getGuid())) {
                    // Same lookup as the attentions branch, but it opens the fans list.
                    UserLoginInfo userInfo = UserCenterViewModel.getInstance(MyApplication.getInstance()).getUserLoginInfo();
                    PageParams params = new PageParams();
                    if (userInfo != null) {
                        params.setGuid(userInfo.getGuid());
                        params.setNickName(userInfo.getNickName());
                    }
                    ActivityRouter.openFansListActivity(getActivity(), params);
                }else {
                    ActivityRouter.openLoginActivity(getActivity());
                }
            }
            // Sent for every non-empty type, including types that match no branch and therefore
            // open nothing.
            builder.build().sendStatistic();
        }
    }

    /**
     * Only when logged in, this asks the repository to reload user info and then forces a redraw.
     * The check on guideBindWrapper skips the redraw if the views were never bound, and failures
     * are ignored.
     */
    public void updateUserInfoByGuid() {
        if (userCenterViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
            UserCenterRepository.getsInstance().updateUserInfoByGuid(new GeneralCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleUserInfo((UserLoginInfo) result);
                }

                public void handleUserInfo(@Nullable UserLoginInfo userLoginInfo) {
                    if (userLoginInfo != null) {
                        if (guideBindWrapper != null) {
                            updateLoginView(true, true);
                        }
                    }
                }

                @Override
                public void onFail(int errNum, String why) {
                }
            });
        }
    }

    @Override
    public void onFragmentSelected() {
        // Switches the status bar to light mode each time this tab is selected.
        StatusBarUtil.setLightMode(getActivity());
    }

    @Override
    public void onFragmentTabClicked() {

    }

    @Override
    public void onOpenFragmentSubTid(String subTid) {

    }

    @Override
    public void onIconClick(UserCenterFunctionBean item) {
        // Same handling as onItemClick, so icons and list items share routing and log under the
        // same MeFunctionList key.
        if(item.getTarget() == null){
            TargetPage page = new TargetPage();
            page.setType(item.getNavigationType());
            page.setUrl(item.getUrl());
            item.setTarget(page);
        }
        handleFunctionClick(item);
        QKStats.meTabStats(getActivity(), "MeFunctionList", item.getAction_id());
    }

    /**
     * The notification prompt card is hidden only when system notifications are on and the active
     * push channel is also on. For example, with PushUtil's channel enabled and system
     * notifications on but OppoPush.isNotifyOpen false, the card stays visible.
     */
    private void updateNotifyCard(){
        boolean oppoPushEnabled = PushUtil.isOppoPushEnable();
        boolean notifyOpen = OppoPush.isNotifyOpen();
        boolean open = NPushManager.isOpen();
        boolean phoneSettingNotifyOpen = NotifyUtil.checkSystemNotifyState(getActivity());
        // 通知已全部开启时隐藏提示卡片
        if (oppoPushEnabled) {
            if (phoneSettingNotifyOpen && notifyOpen) {
                notifyCard.setVisibility(View.GONE);
            } else {
                notifyCard.setVisibility(View.VISIBLE);
            }
        } else {
            // When PushUtil's channel is not enabled, NPushManager.isOpen takes the place of the
            // OppoPush check.
            if (open && phoneSettingNotifyOpen) {
                notifyCard.setVisibility(View.GONE);
            } else {
                notifyCard.setVisibility(View.VISIBLE);
            }
        }
    }
}
