/*
 * Runs the shop home screen: category tabs in a ViewPager, a chain of one-time popups for new
 * users, a prompt to turn on notifications, and a floating gift bar. onCreate takes the cached
 * category list and starts config, membership and new-user requests. Later changes arrive through
 * the EventBus subscribers (CategoryTypeBean, UserInfoBean, MessageEvent) and the login-state
 * LiveData, all on the main thread. Boolean fields and SharedPreferences keys are shared across
 * these paths and decide which dialog may appear and whether it has already been shown.
 * onCreateView registers with EventBus and onDestroy unregisters, so events can arrive while no
 * view exists.
 */
package com.melbelio.mall.shop;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.RequestParamsManager;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.CategoryTypeBean;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.UserInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.TimeUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.coloros.mcssdk.PushManager;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.ActivityDialog;
import com.melbelio.dialog.BindMasterAndStudentDialogFragment;
import com.melbelio.dialog.NewUserOpenPushDialog;
import com.melbelio.dialog.RedPacketDialog;
import com.melbelio.dialog.ShopNewUserDialogFragment;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.ShopMenuAdapter;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.ui.BindDialog;
import com.melbelio.mall.ui.IndexNetEarnGuideDialog;
import com.melbelio.mall.ui.NewUserBindMasterAndStudentActivity;
import com.melbelio.mall.ui.SearchGoodsActivity;
import com.melbelio.mall.utils.RLKefuUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.OppoPush;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginActivity;
import com.melbelio.usercenter.UserLoginState;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品主页
 */
public class ShopMainMenuFragment extends Fragment {

    /**
     * Built in onCreate from categoryTypeList. updateMainFragment gives it a new list in place
     * instead of replacing the adapter.
     */
    private ShopMenuAdapter menuAdapter;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    /**
     * Preference key. Once showOpenPushDialog writes true, the notification prompt never opens
     * again.
     */
    private static final String HAS_SHOW_OPEN_PUSH = "has_show_open_push_dialog";

    /**
     * Snapshot of the category list the tabs were built from. updateMainFragment compares it with
     * ConfigInfoManager's current list, and onPageSelected indexes it by page position, so it must
     * stay in step with the adapter.
     */
    private List<CategoryTypeBean> categoryTypeList;

    private LinearLayout receiveGiftLayout, openPushLayout;

    /**
     * Set true on several popup paths, but showActivityDialog reloads it from the
     * has_show_bind_dialog preference before reading it.
     */
    private boolean bindDialogShown = false;

    /**
     * Created on the first showBindMasterDialog call and never cleared, so the dialog appears at
     * most once per fragment instance.
     */
    private BindMasterAndStudentDialogFragment bindMasterDialog;

    /**
     * Set once a red packet or new-user dialog has been chosen. Each later onResume then calls
     * showOpenPushDialog.
     */
    private boolean popupShown = false;

    /**
     * True while new-user popups are waiting to run. showNewUserPopups clears it only when it
     * actually proceeds, and setUserVisibleHint retries while it stays true.
     */
    private boolean pendingUserPop;

    /**
     * Set when the user closes ShopNewUserDialogFragment and reset in onCreate. While true,
     * showActivityDialog shows nothing.
     */
    private boolean newUserDialogClosed = false;

    /**
     * Compared with Config.PULL_RED_PID to choose the bind-phone path (on onResume) or the
     * pending-popup path.
     */
    private String publishId;

    /**
     * Latest UserInfoBean from the EventBus. It stays null until the first one arrives, and
     * showNewUserPopups does nothing while it is null.
     */
    private UserInfoBean userInfo;

    /**
     * Non-null after the first show. It is never reset, which blocks a second
     * ShopNewUserDialogFragment.
     */
    private ShopNewUserDialogFragment shopNewUserDialogFragment;
    /**
     * Last banner parsed from EVENT_SHOW_HOME_ACT_POP. It is kept when an event carries an empty
     * message, so the previous banner (or null) is reused.
     */
    private BannerInfoBean bannerInfoBean;


    private TextView tvGiftTips, tvReceive;

    /**
     * Current red packet dialog. It is dismissed first if still showing before a new one replaces
     * it.
     */
    private RedPacketDialog dialog;

    UserCenterViewModel userCenterViewModel;

    /**
     * When true and the permission checks line up, both push checks switch push on, count
     * notifications as open and clear the flag, so it acts only once.
     */
    private boolean mIsPush = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is read before the adapter is built, so the first tabs come from whatever
        // config is cached. Newer lists reach the tabs only through updateMainFragment.
        categoryTypeList = ConfigInfoManager.Instance().getCategoryTypeList();
        menuAdapter = new ShopMenuAdapter(getChildFragmentManager(), categoryTypeList);
        // These requests return nothing here. The fragment reacts to their effects through its
        // EventBus subscribers and ConfigInfoManager getters.
        ConfigInfoManager.Instance().requestConfigInfo();
        ConfigInfoManager.Instance().requestIsMember();
        publishId = RequestParamsManager.getPublishID();
        // The float window opens only when the permission is granted and the user has also
        // switched the setting on.
        if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
            FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
        }

        userCenterViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        // Every new instance resets the shared login progress to NO_LOGIN.
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);

        newUserDialogClosed = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks again on every resume, so a fresh new-user answer can reach showNewUserDialog each
        // time the page returns.
        ConfigInfoManager.Instance().requestIsNewUser();
        Log.i("ShopMain", "isShowed==" + popupShown);
        // On the PULL_RED_PID channel, a logged-in user (non-empty guid) with no phone gets the
        // bind dialog, whose dismissal runs the popups. Other channels only mark popups pending;
        // they run from setUserVisibleHint or showNewUserDialog, not here.
        if (publishId.equals(Config.PULL_RED_PID)) {
            if (!TextUtils.isEmpty(CommonSource.getGuid())) {
                if (TextUtils.isEmpty(CommonSource.getUserInfo().getPhone())) {
                    showBindDialog();
                }
            }
        } else {
            pendingUserPop = true;
        }

        // The push prompt waits until a new-user popup was chosen on an earlier pass, so the two
        // do not open together.
        if (popupShown) {
            showOpenPushDialog();
        }

        // 更新悬浮按钮
        refreshGiftTips();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching. The container attaches it when onCreateView returns.
        View root = inflater.inflate(R.layout.fragment_shop_main_menu, container, false);

        // onCreateView can run again for the same fragment while the unregister waits until
        // onDestroy. EventBus throws on a second register, so the guard is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Sizes a placeholder view to the status bar height so the tab bar sits below the status
        // bar.
        View statusBarPadding = root.findViewById(R.id.status_bar_place_holder);
        android.view.ViewGroup.LayoutParams params = statusBarPadding.getLayoutParams();
        params.height = ViewUtil.getStatusBarHeight(getActivity());
        statusBarPadding.setLayoutParams(params);

        receiveGiftLayout = root.findViewById(R.id.ll_receive_gift); // 领取礼包浮层
        tvGiftTips = root.findViewById(R.id.tv_gift_tips); // 领取礼包浮层提示语
        tvReceive = root.findViewById(R.id.tv_receive); // 领取礼金提醒文案


        openPushLayout = root.findViewById(R.id.ll_open_push); // 打开通知浮层
        viewPager = root.findViewById(R.id.view_pager);
        // The adapter is set before tabLayout.setViewPager, so the tab strip is built from the
        // adapter's pages.
        viewPager.setAdapter(menuAdapter);

        tabLayout = root.findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager);

        // 省钱按钮：点击事件
        root.findViewById(R.id.tv_save_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click statistic is sent before the branch, so every tap is counted whichever
                // page opens.
                new ClickStatistic.Builder().setCType("eshop_save_money").build().sendStatistic();
                // The web page opens only when config is loaded and isLocLimit is true. Missing
                // config falls back to the same tab switch as the unlimited case.
                if (ConfigInfoManager.Instance().getConfigInfoBean() != null) {
                    if (ConfigInfoManager.Instance().getConfigInfoBean().isLocLimit()) {
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");
                        PageParams pageParams = new PageParams();
                        pageParams.setUrl(Config.SERVER_URLS.ESHOP_SAVE_MONEY.url);
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                        ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
                    } else {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHANGE_TAB_SAVE_MONET));
                    }
                } else {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHANGE_TAB_SAVE_MONET));
                }

            }
        });

        // 搜索按钮
        root.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
            }
        });

        //点击客服
        root.findViewById(R.id.iv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens customer service with the current user name and guid. Both come from
                // CommonSource at click time, not at view creation.
                RLKefuUtils.initKefuHelper(getActivity(), CommonSource.getUserName(), CommonSource.getGuid());
            }
        });

        receiveGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing, not even a statistic, unless ConfigInfoManager reports a new
                // user.
                if (!ConfigInfoManager.isIsNewUser()) { // 非首单无动作
                    return;
                }
                new ClickStatistic.Builder().setCType("eshop_home_bottom_float_receive_zero_goods_click").build().sendStatistic();
                ConfigInfoBean currentInfo = ConfigInfoManager.Instance().getConfigInfoBean();
                // Every link from config to route must be non-null. If any is missing, the tap
                // only sends the statistic.
                if (null != currentInfo && null != currentInfo.getZeroPurchase() && null != currentInfo.getZeroPurchase().getNewUser()
                        && null != currentInfo.getZeroPurchase().getNewUser().getNewUserRoute()) {
                    String url = currentInfo.getZeroPurchase().getNewUser().getNewUserRoute().getUrl(); // 新用户路由
                    TargetPage targetPage = new TargetPage();
                    targetPage.setType("web");
                    PageParams pageParams = new PageParams();
                    pageParams.setUrl(url);
                    StatsParams statsParams = new StatsParams();
                    statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                    ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
                }
            }
        });

        openPushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Push SDKs are switched on before the system settings open. The floating layout
                // is refreshed later, through onResume, refreshGiftTips and
                // updateOpenPushVisibility.
                setPushEnabled(true);
                NotifyUtil.openSystemNotifySettings(getActivity());
                new ClickStatistic.Builder().setCType("eshop_home_bottom_open_push_float").build().sendStatistic();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports the tab as an exposure. At position 2 the channel id is the third
                // category's typeId turned into a string. This relies on categoryTypeList matching
                // the adapter's list.
                new ExposureStatistic.Builder("inview")
                        .setEType("eshop_tab")
                        .setChannelId(categoryTypeList.get(position).getTypeId()+"")
                        .setPageId("eshop_normal")
                        .build().sendStatistic();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The observer's owner is the fragment, not its view, so it outlives a destroyed view.
        // Removing observers first stops repeated onCreateView calls from stacking duplicate
        // observers.
        UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.removeObservers(this);
        UserCenterViewModel.getInstance(MyApplication.getInstance()).loginState.observe(this, new Observer<UserLoginState.LoginState>() {
            @Override
            public void onChanged(@Nullable UserLoginState.LoginState value) {
                handleLoginState(value);
            }

            public void handleLoginState(@Nullable UserLoginState.LoginState value) {
                // Only LOGIN_SUCCESS acts. With no UserInfoBean yet, it asks for new-user status,
                // whose answer comes back through showNewUserDialog; otherwise the popups run at
                // once.
                if (value == UserLoginState.LoginState.LOGIN_SUCCESS) {
                    //主动获取最新的userInfo
                    if (userInfo == null) {
                        ConfigInfoManager.Instance().requestIsNewUser();
                    } else {
                        showNewUserPopups(userInfo);
                    }
                }
            }
        });
        return root;
    }


    /**
     * On devices where RomUtil.isOPPO() is true, the vendor PushManager is resumed or paused
     * before NPushManager. Any exception is only printed. A throw from the vendor call skips the
     * NPushManager step.
     */
    private void setPushEnabled(boolean enabled) {
        try {
            if (enabled) {
                if (RomUtil.isOPPO()) {
                    PushManager.getInstance().resumePush();
                }
                NPushManager.open();
            } else {
                if (RomUtil.isOPPO()) {
                    PushManager.getInstance().pausePush();
                }
                NPushManager.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMainFragment(CategoryTypeBean item) {

        boolean isNeedRefresh = false;
        if (categoryTypeList != null && ConfigInfoManager.Instance().getCategoryTypeList() != null) {
            if (categoryTypeList.size() != ConfigInfoManager.Instance().getCategoryTypeList().size()) {
                isNeedRefresh = true;
            }

            if (!isNeedRefresh) {
              for(int index=0;index < categoryTypeList.size();index ++){
                    int typeId = ConfigInfoManager.Instance().getCategoryTypeList().get(index).getTypeId();
                    String typeName = ConfigInfoManager.Instance().getCategoryTypeList().get(index).getTypeName();
                    if(categoryTypeList.get(index).getTypeId() !=typeId 
                            || !categoryTypeList.get(index).getTypeName().equalsIgnoreCase(typeName)){
                        isNeedRefresh = true;
                        break;
                    }
              }
            }
        }

        if (isNeedRefresh) {
            // The manager's list is taken as is, and setViewPager runs again so the tab strip
            // rebuilds its titles from the changed adapter.
            categoryTypeList = ConfigInfoManager.Instance().getCategoryTypeList();
            menuAdapter.setTypeList(categoryTypeList);
            tabLayout.setViewPager(viewPager);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewUserDialog(UserInfoBean userInfoBean) {
        if (!TextUtils.isEmpty(CommonSource.getGuid())) {
            userInfo = userInfoBean;
            if (!publishId.equals(Config.PULL_RED_PID)) {
                pendingUserPop = true;
                showNewUserPopups(userInfo);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getEventType()) {
            case MessageEvent.EVENT_TOURIST_HAVE_LOGIN:
                //判断用户是否绑定过师徒关系
                checkBindMasterStatus();
                break;
            case MessageEvent.EVENT_INDEX_NETEARN_GUIDE:
                showNetEarnGuideDialog();
                break;
            case MessageEvent.EVENT_SHOW_HOME_ACT_POP:

                // An empty message leaves bannerInfoBean as it was. showActivityDialog accepts
                // null and then shows nothing.
                if (!TextUtils.isEmpty(event.getMsg())) {
                    bannerInfoBean = new Gson().fromJson(event.getMsg(), BannerInfoBean.class);
                }

                showActivityDialog(bannerInfoBean);
                break;
            default:
                break;
        }
    }

    /**
     * 判断用户是否已经绑定过师傅关系了
     */
    private void checkBindMasterStatus() {
        // The callback data is cast to Boolean, so the repository must deliver a Boolean here.
        MallListDataRepository.getInstance().checkIsBindFollowers(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleFollowStatus((Boolean) data);
            }

            public void handleFollowStatus(Boolean data) {
                // true opens the binding page. false marks skipLogin and posts
                // EVENT_TOURIST_HAVE_BIND_MASTER, and only when the earn channel is open.
                if (getActivity() == null) {
                    return;
                }
                if (data) {
                    getActivity().startActivity(new Intent(getActivity(), NewUserBindMasterAndStudentActivity.class));
                } else {
                    if (ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null
                            && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen()) {
                        // 标记跳过登录
                        SharedPreferenceUtil.putBoolean(getActivity(), "skipLogin", true);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_TOURIST_HAVE_BIND_MASTER));
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Any failure code shows the same toast.
                ToastManager.toast(getActivity(), "你已经绑定过师徒关系了");
            }
        });
    }

    private void showNetEarnGuideDialog() {
        // Not cancelable, so only the goLogin callback dismisses it.
        final IndexNetEarnGuideDialog netEarnGuideDialog = IndexNetEarnGuideDialog.getInstance();
        netEarnGuideDialog.setCancelable(false);
        netEarnGuideDialog.show(getActivity().getFragmentManager(),
                "IndexNetEarnGuideDialog");
        netEarnGuideDialog.setOnDialogClickListener(new IndexNetEarnGuideDialog.OnDialogClickListener() {
            @Override
            public void goLogin() {
                netEarnGuideDialog.dismiss();
            }
        });
    }

    /** The new user's popups that waited for this page show when the user sees it. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pendingUserPop && getActivity() != null) {
            showNewUserPopups(userInfo);
        }
    }

    /**
     * Runs only with user info, a non-empty guid and a visible page. Otherwise pendingUserPop
     * stays as it was so a later call can retry. The config request is refreshed, but the choices
     * below use the config already cached.
     */
    private void showNewUserPopups(UserInfoBean userInfoBean) {
        // Like the red packet, the popups wait while this is not the page the user sees.
        if (userInfoBean != null && !TextUtils.isEmpty(CommonSource.getGuid()) && getUserVisibleHint()) {
            pendingUserPop = false;
            ConfigInfoManager.Instance().requestConfigInfo();
            Log.e("ShopPopup", "首页师徒渠道或者网赚渠道收到新用户消息==EVENT_SHOW_HOME_ACT_POP");
            Log.e("ShopPopup", "首页师徒渠道或者网赚渠道收到新用户消息==是否第一次显示绑定窗口==" + SharedPreferenceUtil.getBoolean(getActivity(), "has_show_master_and_student_bind_dialog", true));
            // The master dialog is chosen when follow is open and
            // has_show_master_and_student_bind_dialog is still true (the default here), or when
            // the earn channel is open. Closing that dialog writes false.
            if ((ConfigInfoManager.Instance().getConfigInfoBean() != null
                    && ConfigInfoManager.Instance().getConfigInfoBean().getFollow() != null
                    && ConfigInfoManager.Instance().getConfigInfoBean().getFollow().isOpen()
                    && SharedPreferenceUtil.getBoolean(getActivity(), "has_show_master_and_student_bind_dialog", true))
                    || (ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null
                    && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen())) {
                showBindMasterDialog(userInfoBean);
            } else {
                // Taking this branch means the master dialog was skipped, so the bind step counts
                // as done.
                bindDialogShown = true;
                // needUserPop chooses the red packet over the new-user dialog. popupShown is set
                // before the async reward count returns, even if no dialog follows.
                if (ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getZeroPurchase() != null &&
                        ConfigInfoManager.Instance().getConfigInfoBean().getZeroPurchase().isNeedUserPop()) {
                    showRedPacketReward();
                    popupShown = true;
                } else {
                    showNewUserDialogFragment(userInfoBean);
                }

            }
        }
    }

    /**
     * Opens only when neither route to the master dialog applies (earn channel open, or follow
     * open with the bind-dialog flag still true and bind success recorded), the user is new,
     * SHOP_NEW_USER is false and no earlier instance exists. Example: earn and follow both closed,
     * isNewUser true, SHOP_NEW_USER false, first call: the dialog shows.
     */
    private void showNewUserDialogFragment(UserInfoBean userInfo) {
        //0元购是否拉师徒绑定关系
        if (!((ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null
                && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null && ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen())
                || (ConfigInfoManager.Instance().getConfigInfoBean() != null && ConfigInfoManager.Instance().getConfigInfoBean().getFollow() != null
                && ConfigInfoManager.Instance().getConfigInfoBean().getFollow().isOpen()
                && SharedPreferenceUtil.getBoolean(getActivity(), "has_show_master_and_student_bind_dialog", true)
                && (SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "eshop_master_and_student_bind_success", false))))
                && userInfo.isNewUser() && !SharedPreferenceUtil.getBoolean(getContext(), "SHOP_NEW_USER", false)
                && getActivity() != null && getActivity().getFragmentManager() != null
                && shopNewUserDialogFragment == null) {
            // The field is assigned before show and never cleared, so at most one instance opens
            // per fragment.
            shopNewUserDialogFragment = new ShopNewUserDialogFragment();
            shopNewUserDialogFragment.show(getActivity().getFragmentManager(), "");
            shopNewUserDialogFragment.setOnCloseClickListener(new ShopNewUserDialogFragment.OnCloseClickListener() {
                @Override
                public void onCloseClick() {
                    newUserDialogClosed = true;
                }
            });
            // Lets the next onResume go on to the push prompt.
            popupShown = true;
        }
    }

    private void showRedPacketReward() {
        // Skips the request entirely while this page is not the one the user sees.
        if (!getUserVisibleHint()) {
            return;
        }
        MallListDataRepository.getInstance().getNewUserRewardPop(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleRewardCount((Integer) data);
            }

            public void handleRewardCount(Integer data) {
                // A count of 0 or less shows nothing. With 3, an earlier visible red packet is
                // dismissed and RedPacketDialog.getInstance(3) is shown.
                if (data.intValue() > 0 && getActivity() != null) {
                    if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                        dialog.dismissAllowingStateLoss();
                    }
                    dialog = RedPacketDialog.getInstance(data);
                    dialog.show(getActivity().getFragmentManager(), "RedPacketDialog");
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * Later calls do nothing once the field is set, including the one from showNewUserPopups after
     * a resume.
     */
    private void showBindMasterDialog(UserInfoBean userInfo) {
        if (bindMasterDialog == null) {
            bindMasterDialog = BindMasterAndStudentDialogFragment.getInstance();

            // Not cancelable, so only the two listener callbacks below close it and write the
            // preference flag.
            bindMasterDialog.setCancelable(false);
            bindMasterDialog.show(getActivity().getFragmentManager(), "");
            bindMasterDialog.setOnDialogClickListener(new BindMasterAndStudentDialogFragment.OnDialogClickListener() {
                @Override
                public void goLogin() {
                    //点击登录
                    new ClickStatistic.Builder()
                            .setCType("ehsop_home_master_followers")
                            .setOp(AbstractStatistic.Operator.sign_in.toString())
                            .build().sendStatistic();
                    // Login and close both write has_show_master_and_student_bind_dialog false.
                    // Only the close path goes on to the new-user dialog.
                    openLogin();
                    bindDialogShown = true;
                    SharedPreferenceUtil.putBoolean(getActivity(), "has_show_master_and_student_bind_dialog", false);
                    bindMasterDialog.dismissAllowingStateLoss();
                }

                @Override
                public void disMiss() {
                    new ClickStatistic.Builder()
                            .setCType("ehsop_home_master_followers")
                            .setOp(AbstractStatistic.Operator.close.toString())
                            .build().sendStatistic();

                    bindDialogShown = true;
                    SharedPreferenceUtil.putBoolean(getActivity(), "has_show_master_and_student_bind_dialog", false);
                    bindMasterDialog.dismissAllowingStateLoss();
                    //展示下面的弹窗
                    showNewUserDialogFragment(userInfo);
                }
            });
        }
    }


    private void openLogin() {
        UserLoginActivity.StartParams params = new UserLoginActivity.StartParams();
        // A plain login, not a tourist binding. The ref marks the login as coming from this flow.
        params.isBindingTourist = false;
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.login.toString());
        ActivityRouter.openLoginActivity(getActivity(), params, statsParams, true, 0);
    }

    private void showBindDialog() {
        // Shown at most once per install. The flag is written right after show, before the user
        // does anything.
        if (!SharedPreferenceUtil.getBoolean(getContext(), "has_show_bind_dialog", false)) {
            BindDialog dialog = new BindDialog();
            dialog.setOnDismissionListener(new BindDialog.OnDismissionListener() {
                @Override
                public void onDismission() {
                    // Dismissal re-marks popups as pending and tries them at once. They still need
                    // userInfo and page visibility, so they may run later from setUserVisibleHint.
                    pendingUserPop = true;
                    showNewUserPopups(userInfo);
                }
            });
            dialog.show(getActivity().getFragmentManager(), "bind_dialog");
            SharedPreferenceUtil.putBoolean(getContext(), "has_show_bind_dialog", true);
        }
    }


    public void showOpenPushDialog() {
        // Shown at most once. The flag is written only when the prompt appears, so while
        // notifications count as open the check repeats on each resume.
        if (!SharedPreferenceUtil.getBoolean(getContext(), HAS_SHOW_OPEN_PUSH, false)) {
            boolean oppoPushOpen = PushUtil.isOppoPushEnable();
            boolean oppoNotifyOpen = OppoPush.isNotifyOpen();
            boolean systemNotifyOpen = NotifyUtil.checkSystemNotifyState(getActivity());
            boolean nPushOpen = NPushManager.isOpen();

            boolean notifyOpen = false;
            // The same decision as updateOpenPushVisibility. Example: vendor push off, system
            // notifications on, NPushManager off gives notifyOpen false; push is set off and the
            // prompt opens.
            if (mIsPush && ((systemNotifyOpen && !oppoPushOpen) || (oppoPushOpen && oppoNotifyOpen))) {
                mIsPush = false;
                setPushEnabled(true);
                notifyOpen = true;
            } else {
                // With OPPO push enabled, system and OPPO notifications and NPushManager must be
                // on; otherwise system notifications and NPushManager. The SDKs are synced to that
                // result either way.
                if (oppoPushOpen) {
                    notifyOpen = systemNotifyOpen && oppoNotifyOpen && nPushOpen;
                    setPushEnabled(systemNotifyOpen && oppoNotifyOpen && nPushOpen);
                } else {
                    notifyOpen = systemNotifyOpen && nPushOpen;
                    setPushEnabled(systemNotifyOpen && nPushOpen);
                }
            }

            // 推送开启弹窗
            if (!notifyOpen) {
                NewUserOpenPushDialog dialog = new NewUserOpenPushDialog();
                dialog.show(getActivity().getFragmentManager(), "NewUserOpenPushDialog");
                SharedPreferenceUtil.putBoolean(getContext(), HAS_SHOW_OPEN_PUSH, true);
            }
        }
    }


    public void showActivityDialog(BannerInfoBean bannerInfo) {

        // Reloaded from preferences, so the in-memory value set by other paths is overwritten.
        // Once the bind dialog has ever been shown, no activity dialog opens.
        bindDialogShown = SharedPreferenceUtil.getBoolean(getActivity(), "has_show_bind_dialog", false);
        if (!bindDialogShown) {
            // Needs SHOP_NEW_USER already true, and returns when the new-user dialog was closed
            // since onCreate.
            if (!SharedPreferenceUtil.getBoolean(getContext(), "SHOP_NEW_USER", false) || newUserDialogClosed) {
                return;
            }
            // Compares only month and day. A stored time on the same month and day as now blocks
            // the dialog, so it appears at most once per such day.
            String cacheTime = TimeUtil.getMonthDay(SharedPreferenceUtil.getLong(getActivity().getApplicationContext(),
                    "activity_pop_time", 0L));
            String nowTime = TimeUtil.getMonthDay(System.currentTimeMillis());
            if (!nowTime.equals(cacheTime)) {
                if (bannerInfo != null && bannerInfo.getData() != null && bannerInfo.getData().size() != 0) {
                    // The time is stored only when a non-empty banner list is shown, so an empty
                    // banner does not use up the day's showing.
                    SharedPreferenceUtil.putLong(getActivity().getApplicationContext(), "activity_pop_time", System.currentTimeMillis());
                    ActivityDialog activityDialog = ActivityDialog.getInstance(bannerInfo.getData());
                    activityDialog.show(getActivity().getFragmentManager(), "ActivityDialog");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onCreateView. Events keep arriving until this runs,
        // even while no view exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 根据通知权限状态显示或隐藏通知开启浮层
     */
    private void updateOpenPushVisibility() {
        if (getActivity() == null) {
            return;
        }
        // Runs before the state reads below.
        PushUtil.oppoNotifyStatus();
        boolean oppoPushOpen = PushUtil.isOppoPushEnable();
        boolean oppoNotifyOpen = OppoPush.isNotifyOpen();
        boolean systemNotifyOpen = NotifyUtil.checkSystemNotifyState(getActivity());
        boolean nPushOpen = NPushManager.isOpen();

        boolean notifyOpen = false;
        // Repeats the decision in showOpenPushDialog, without the one-time flag. This runs on
        // every refresh and also syncs the push SDKs each time.
        if (mIsPush && ((systemNotifyOpen && !oppoPushOpen) || (oppoPushOpen && oppoNotifyOpen))) {
            mIsPush = false;
            setPushEnabled(true);
            notifyOpen = true;
        } else {
            if (oppoPushOpen) {
                notifyOpen = systemNotifyOpen && oppoNotifyOpen && nPushOpen;
                setPushEnabled(systemNotifyOpen && oppoNotifyOpen && nPushOpen);
            } else {
                notifyOpen = systemNotifyOpen && nPushOpen;
                setPushEnabled(systemNotifyOpen && nPushOpen);
            }
        }

        // 通知权限状态控制悬浮窗显示
        openPushLayout.setVisibility(notifyOpen ? View.GONE : View.VISIBLE);
    }

    /**
     * 领取礼金浮层提示语
     */
    private void updateGiftTips(boolean isRedRewards) {
        // The gift bar shows for a new user or when double rewards apply. The push prompt is
        // re-evaluated only when the gift bar is hidden.
        if (ConfigInfoManager.isIsNewUser() || isRedRewards) { // 首单领取折扣以及全场领取礼金
            receiveGiftLayout.setVisibility(View.VISIBLE);
        } else {
            receiveGiftLayout.setVisibility(View.GONE);
            updateOpenPushVisibility(); // 更新通知提醒
        }

        // Double rewards take priority over the new-user text. When neither applies, the text is
        // left as it was, since the bar is hidden anyway.
        if (isRedRewards) {
            // 全场领取礼金
            tvReceive.setText(""); // 恢复提醒语
            tvGiftTips.setText(Html.fromHtml("<font color=\"#FFFFFF\">全场购买第二单</font><font color=\"#FF7C16\">1.5倍返现</font><font color=\"#FFFFFF\">哦</font>"));
        } else if (ConfigInfoManager.isIsNewUser()) {
            // 0元购领取折扣
            tvReceive.setText("");
            tvGiftTips.setText(Html.fromHtml("<font color=\"#FFFFFF\">新用户首单返</font><font color=\"#FF7C16\">1.5倍</font><font color=\"#FFFFFF\">淘礼金</font>"));
        }
    }

    /**
     * 更新领券提醒语
     */
    private void refreshGiftTips() {
        // The result is cast to Boolean. A null result changes nothing, and a failure is treated
        // as false, which hides the bar unless the user is new.
        MallListDataRepository.getInstance().isDoubleRewards(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDoubleRewards((Boolean) data);
            }

            public void handleDoubleRewards(Boolean data) {
                if (data != null) {
                    updateGiftTips(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                updateGiftTips(false);
            }
        });
    }
}
