/*
 * Runs the app's main screen. It shows a NoScrollViewPager of tab fragments taken from
 * MainActivityViewModel, switched through a JPTabBar, with guide overlays, dialogs and statistics
 * on top. onCreate initialises the process and builds the views; loadMainTabs keeps reloading the
 * online tab config until enough fragments exist, then attaches the adapter and builds the tab
 * bar. Tab changes come from the bar, from deep-link and push URIs and from EventBus messages, and
 * all of them lead to changeTab or setCurrentItem, whose onPageSelected runs the per-tab guides.
 * currentTabIndex and pageStartTime are shared by that listener, onPause and onBackPressed to time
 * each tab visit for DurationStatistic.
 */
package com.melbelio;

import android.Manifest;
import android.app.ActivityManager;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.CleanService;
import cn.jzvd.JZVideoPlayer;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.bbs.UserInterestData;
import com.renrimex.blockchain.model.bean.bbs.VoiceInfo;
import com.renrimex.blockchain.model.bean.config.ShowItem;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.mall.CalendarBean;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.MessageCountData;
import com.renrimex.blockchain.model.bean.usercenter.NewUserState;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.usertask.UserGuide;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.TimeUtil;
import com.renrimex.common.tools.assist.LocationUtils;
import com.renrimex.common.tools.assist.LocationWrapper;
import com.renrimex.common.tools.assist.Network;
import com.renrimex.common.tools.date.CalendarReminderUtils;
import com.renrimex.common.tools.phone.MiuiUtil;
import com.renrimex.common.tools.rom.MiUiOpsManager;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;
import com.renrimex.common.widget.tabbar.badgeview.BadgeRelativeLayout;
import com.renrimex.common.widget.tabbar.jptabbar.JPTabBar;
import com.renrimex.common.widget.tabbar.jptabbar.OnTabSelectListener;
import com.renrimex.logger.LogFileManager;
import com.coloros.mcssdk.PushManager;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.ad.AdUtils;
import com.ixvoro.apps.R;
import com.melbelio.biz.AppManager;
import com.melbelio.biz.PermissionManager;
import com.melbelio.biz.ToastManager;
import com.melbelio.biz.receiver.RewardBroadcastReceiver;
import com.melbelio.clean.PopWindowAdService;
import com.melbelio.dialog.EshopGuideDialog;
import com.melbelio.dialog.NewUserOneYuanDialog;
import com.melbelio.dialog.OpenSmsPermissionDialog;
import com.melbelio.dialog.StartLightActionDialog;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.event.MessageEvent;
import com.melbelio.feeds.MenuNewsFragment;
import com.melbelio.lockscreen.ILockScreenPush;
import com.melbelio.lockscreen.LongPushService;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.lockscreen.IxvoRoLockScreenService;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.main.MainPresenter;
import com.melbelio.main.MainTabAnimater;
import com.melbelio.main.MainTabInfo;
import com.melbelio.main.MessagesViewModel;
import com.melbelio.main.OnNewTaskVisibleListener;
import com.melbelio.main.ProcessInit;
import com.melbelio.main.UserContactService;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.ShopTBWebFragment;
import com.melbelio.mall.ui.MineShopFragment;
import com.melbelio.mall.ui.SingleGuideCoverLayout;
import com.melbelio.mall.ui.TBFloatOpenSuccessDialog;
import com.melbelio.mall.ui.TaobaoFloatWindowDiaolog;
import com.melbelio.mall.utils.LogUtils;
import com.melbelio.sms.PermissionType;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.DurationStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.statistics.PushStateReport;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.ShareHolder;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.thirdsdk.push.util.BadgeUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.tools.CleanTools;
import com.melbelio.usercenter.LockScreenGuideActivity;
import com.melbelio.usercenter.LockScreenGuideVideoActivity;
import com.melbelio.usercenter.UserCenterFragment;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;
import com.melbelio.web.DownloaderHost;
import com.melbelio.web.MainTabWebFragment;
import com.melbelio.web.WebViewDownLoadListener;
import com.melbelio.web.bean.JSWxShareBean;
import com.melbelio.widget.BbsGuideCoverLayout;
import com.melbelio.widget.NewUserGuideComponent;
import com.melbelio.widget.NoScrollViewPager;
import com.melbelio.widget.bbs.BbsUserInterestCollectView;
import com.melbelio.widget.dialog.AlertDialogUtil;
import com.melbelio.widget.redpack.RedPackCountDownComponent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragments and web components reach this activity through ShareHolder, SDKAdLoader.Holder and
 * DownloaderHost. The getters hand back the objects that onCreate creates, so they return null if
 * called before onCreate has run.
 */
public class MainActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        ShareHolder,
        SDKAdLoader.Holder, DownloaderHost {

    NoScrollViewPager viewPager;

    JPTabBar bottomTabBar;

    /**
     * Time of the last back press that showed the exit tip. exitOnBackPressed finishes only if the
     * next press comes within 2000 ms of this value.
     */
    private long lastBackPressTime = 0;

    /**
     * Index of the tab counted as current for statistics and back handling. onPageSelected reads
     * it as the leaving tab before overwriting it, and the tab-bar click listener also sets it.
     */
    private int currentTabIndex = 0;

    FragmentStatePagerAdapter pagerAdapter;

    /**
     * Both are obtained in onCreate through static getters rather than created here. The tab list,
     * tab config and login LiveData read throughout this class live in these objects, not in the
     * activity.
     */
    MainActivityViewModel mainViewModel;
    UserCenterViewModel userCenterViewModel;


    /**
     * Set true near the end of onCreate and false in onDestroy, so it reflects whether a
     * MainActivity instance is between those two calls.
     */
    public static boolean mainActivityRunning = false;

    /**
     * Set true by onResume. This class only ever sets it to true, so it records that at least one
     * resume has happened since the process started.
     */
    public static boolean mainActivityHasResume = false;

    /**
     * Read inside removeRecentTask's class-name checks; this class never assigns it.
     */
    public static boolean includeRecent = false;

    /**
     * Latches once refreshMiddleBadge has handled non-null message data. While it is true, a
     * positive count no longer changes the middle badge. onDestroy resets it.
     */
    private boolean badgeShown = false;

    /**
     * The same list object that the view model returns. The pager adapter indexes into it
     * directly, so getItem returns the stored fragment instance for each position instead of
     * creating a new one.
     */
    ArrayList<Fragment> mainTabFragments;

    private String homeBackTips;

    NewUserGuideComponent newUserGuideComponent;

    /**
     * Main-thread handler created with the activity. onCreate uses it for the delayed start of the
     * clean service and the log cleanup.
     */
    private Handler handler = new Handler();

    /**
     * Set to true once the delayed startup task has started the clean service.
     */
    private boolean cleanServiceStarted = false;

    private WXShare wxShare;

    private QQShare qqShare;
    private WebViewDownLoadListener downloadListener;

    /**
     * Start time of the current tab visit. onResume and onPageSelected reset it; onPageSelected
     * and onPause subtract it from the current time to report how long the tab was shown.
     */
    private long pageStartTime;

    private SDKAdLoader sdkAdLoader;

    public static boolean hasShowNewUserOneYuan = false;

    /**
     * Created at most once, by tabViewAddListener. It stays null until the tab bar has added its
     * tab views, which is why handleBbsPublishGuide and onBackPressed check it before use.
     */
    private BbsGuideCoverLayout bbsGuideCoverLayout;

    private MainPresenter presenter;
    private BbsUserInterestCollectView bbsUserInterestCollectView;

    private RewardBroadcastReceiver rewardBroadcastReceiver;

    /**
     * Created at most once, by tabViewAddListener. showSaveMoneyPop does nothing while it is still
     * null.
     */
    private SingleGuideCoverLayout saveMoneyGuideLayout;

    private boolean loginSuccess = false;

    /**
     * Every location update reloads the online tab configuration with no callback. The result
     * reaches the UI only through channelTabConfig observers, such as the badge observer in
     * initTabBar.
     */
    LocationUtils.LocationChangeListener locationChangeListener = new LocationUtils.LocationChangeListener() {

        @Override
        public void onLocationChange(LocationWrapper locationWrapper) {
            mainViewModel.loadOnlineMainTabConfig(null);

        }

    };

    /**
     * JPTabBar calls this after adding its tab views, which can happen more than once. Each
     * overlay is added to the tab bar's parent only when no view with its id is attached there, so
     * repeated callbacks do not stack duplicate overlays.
     */
    private JPTabBar.OnTabViewAddListener tabViewAddListener = new JPTabBar.OnTabViewAddListener() {

        @Override
        public void onTabViewAdded() {
            if (((ViewGroup) bottomTabBar.getParent()).findViewById(R.id.component_new_user_guide) == null) {
                initNewUserGuide();
            }

            if (((ViewGroup) bottomTabBar.getParent()).findViewById(R.id.component_new_user_bbs_guide) == null) {

                // An already-created bbsGuideCoverLayout ends the callback here, before the
                // save-money overlay check below.
                if (bbsGuideCoverLayout != null) {
                    return;
                }

                bbsGuideCoverLayout = new BbsGuideCoverLayout(MainActivity.this);
                bbsGuideCoverLayout.setId(R.id.component_new_user_bbs_guide);
                ((ViewGroup) bottomTabBar.getParent()).addView(bbsGuideCoverLayout);
            }

            if (((ViewGroup) bottomTabBar.getParent()).findViewById(R.id.component_index_save_money_guide) == null) {
                if (saveMoneyGuideLayout != null) {
                    return;
                }
                saveMoneyGuideLayout = new SingleGuideCoverLayout(MainActivity.this);
                saveMoneyGuideLayout.setId(R.id.component_index_save_money_guide);
                ((ViewGroup) bottomTabBar.getParent()).addView(saveMoneyGuideLayout);
            }

        }
    };
    public static final int REQUSR_CODE_FILE_CLEAN = 100127;

    /**
     * Startup order matters. ProcessInit.lazyInit runs before any layout work. showNewUserGuide is
     * read before initViews because initGuideScroll, called from initViews, depends on it.
     * handleDeepLink runs after initViews so that changeTab finds the pager and the tab bar in
     * place.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.e("@@", " endTime=" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        // Finishes the deferred process-wide initialisation before the view models and
        // repositories below are used.
        ProcessInit processInit = ProcessInit.getInstance();
        processInit.lazyInit(MyApplication.getInstance());

        mainViewModel = MainActivityViewModel.getsInstance();

        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(this, android.graphics.Color.TRANSPARENT);
        setContentView(R.layout.activity_main);
        mainViewModel = MainActivityViewModel.getsInstance();
        userCenterViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        presenter = new MainPresenter(this);

        showNewUserGuide = isShowGuideNewUserMain(this);

        initViews();

        // The listener is registered before location updates start. onDestroy unregisters this
        // same listener instance.
        LocationUtils.getInstance(MyApplication.getInstance()).registerLocationChangeListener(locationChangeListener);

        LocationUtils.getInstance(MyApplication.getInstance()).startLoaction();

        homeBackTips = this.getResources().getString(R.string.home_back_tips);

        ActivityRouter.startMockPingService(this);

        userCenterViewModel.createClipboard(this);

        // Handles a URI the activity was launched with; URIs delivered to a running instance
        // arrive through onNewIntent.
        handleDeepLink(getIntent());

        // Clears the app-icon badge count each time this activity is created.
        BadgeUtil.clearBadge(this);

        IxvoRoLockScreenService.invoke(this, "MainActivity");

        LongPushService.fetchLongPushData(this);

        ILockScreenPush lockScreenPush = MyApplication.multiAppsConfig.getLockScreenPush();

        if (lockScreenPush != null) {
            lockScreenPush.preFetchToolsData();
        }

        QKStats.globalStats(this);

        // Uses only the tab config already cached in channelTabConfig. If none has loaded yet,
        // TransDialogFragment.init is skipped for this launch.
        AppConfigResult appConfigResult = mainViewModel.channelTabConfig.getValue();

        if (appConfigResult != null) {
            AppConfigResult.Config config = appConfigResult.getConfig();
            if (config != null) {
                TransDialogFragment.init(this, config.getMessage());
            }
        }

        // Handed to fragments via getSDKAdLoader. Once it exists, dispatchTouchEvent forwards
        // every touch event to it.
        sdkAdLoader = new SDKAdLoader(this);

        // 注册到微信
        wxShare = new WXShare(this);
        // Registration is paired with wxShare.unregister() in onDestroy.
        wxShare.register();

        qqShare = new QQShare(this);
        // Serves startDownload, and resumes a pending download when the web-ad download permission
        // result comes back in onRequestPermissionsResult.
        downloadListener = new WebViewDownLoadListener(this);

        //首次进入APP,加载HotWords
        mainViewModel.loadSearchHotWords();

        // The observer is bound to this activity's lifecycle. Every login state change is passed
        // to the presenter; only LOGIN_SUCCESS does more.
        UserCenterViewModel.getInstance(MyApplication.getInstance())
                .loginState
                .observe(this,
                        new Observer<UserLoginState.LoginState>() {
                            @Override
                            public void onChanged(@Nullable final UserLoginState.LoginState loginState) {
                                presenter.changeLoginState(loginState);
                                System.out.println("onChanged==========");
                                if (loginState == UserLoginState.LoginState.LOGIN_SUCCESS) {
                                    loginSuccess = true;

                                    // Copies the SMS and notification visibility flags into the
                                    // static Config only when the whole chain from config to
                                    // ShowItem is present; otherwise the previous Config values
                                    // stay.
                                    if (mainViewModel != null && mainViewModel.channelTabConfig != null) {
                                        AppConfigResult appConfigResult = mainViewModel.channelTabConfig.getValue();
                                        if (appConfigResult != null && appConfigResult.getConfig() != null && appConfigResult.getConfig().getShowItem() != null) {
                                            ShowItem item = appConfigResult.getConfig().getShowItem();
                                            Config.showSms = item.isSms();
                                            Config.showNotification = item.isNotification();
                                        }
                                    }

                                    //首登签到
                                    if (LongPushUtils.isCleanMaster() || LongPushUtils.isTBox()) {
                                        // Reached only for the builds where
                                        // LongPushUtils.isCleanMaster or isTBox is true. The first
                                        // check-in result is only logged, and a failure is
                                        // ignored.
                                        userCenterViewModel.newUserFirstCheckIn(new GeneralCallback<Boolean>() {
                                            @Override
                                            public void onSuccess(Boolean aBoolean) {
                                                Log.d("MainActivity", "first check in");
                                            }

                                            @Override
                                            public void onFail(int errorCode, String errorMsg) {

                                            }
                                        });
                                    }
                                }
                            }
                        });

        // Reports one page view of type "main" per onCreate.
        new PageStatistic.Builder()
                .setPType("main")
                .build()
                .sendStatistic();

        startService(new Intent(this, UserContactService.class));

        PushStateReport.reportPushState(this);

        PushStateReport.runStateStatistic(this);

        // mainActivityRunning becomes true only after the setup above. The new-task listener needs
        // presenter, which was created earlier in onCreate.
        mainActivityRunning = true;
        setOnNewTaskVisibleListener();

        // Listens for the sign-in, timed red packet, new sign-in and reward-video-complete
        // broadcasts. It is registered dynamically here and unregistered in onDestroy.
        rewardBroadcastReceiver = new RewardBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RewardBroadcastReceiver.ACTION_SIGN_IN_PLAY);
        filter.addAction(RewardBroadcastReceiver.ACTION_TIME_RED_PACK);
        filter.addAction(RewardBroadcastReceiver.ACTION_NEW_SIGN_IN_PLAY);
        filter.addAction(SDKAdLoader.REWARD_VIDEO_PLAY_COMPLETE);
        registerReceiver(rewardBroadcastReceiver, filter);

        // Runs 2000 ms after onCreate on the main thread. It starts the clean service, deletes log
        // files and initialises the true-time source when an application object exists, and always
        // reports the phone state statistics.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getApplication() != null) {
                    //启动云清理服务
                    CleanService.startCleanService(MyApplication.getInstance());

                    //删除日志文件
                    LogFileManager.deleteLogFile(MyApplication.getInstance());

                    //初始化RxTrueTime时间
                    ProcessInit.initRxTrueTime(MyApplication.getInstance());

                    cleanServiceStarted = true;
                }
                PushStateReport.runPhoneStateStatistic(MainActivity.this);
            }
        }, 2000);


        // Replaces the shared preset comment list with the server result, clearing it first so
        // that entries do not accumulate across launches; on failure the existing contents stay.
        UserCenterRepository.getsInstance().presetComment(new GeneralCallback<ArrayList<VoiceInfo>>() {
            @Override
            public void onSuccess(ArrayList<VoiceInfo> list) {
                ProcessInit.presetComment.clear();
                ProcessInit.presetComment.addAll(list);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });

        RedPackCountDownComponent.initCountDown();

        // Registers this activity with AppManager; onDestroy makes the matching
        // finishActivity(MainActivity.class) call.
        AppManager.getInstance().addActivity(this);

        showLockedPermissionDialog();

        requestTouristLoginIfNeeded();

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        // onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Asks the mall repository to perform action 1000, and shows StartLightActionDialog only when
     * the result's reward equals 1; the same action code goes into StatsParams. Called from
     * onResume once the shop guide has been shown, and from the MessageEvent 45 that the shop
     * guide dialog posts. A failure shows nothing.
     */
    private void showStarLightDialog() {
        MallListDataRepository.getInstance().doStartLightAction(1000, new GeneralCallback<StarLightResultBean>() {
            @Override
            public void onSuccess(StarLightResultBean resultBean) {
                if (resultBean != null && 1 == resultBean.getReward()) {
                    StatsParams statsParams = new StatsParams();
                    statsParams.setType(1000);
                    StartLightActionDialog.getInstance(resultBean, statsParams).show(getFragmentManager(), "StartLightActionDialog");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Requests a tourist login for the four builds listed, but only while no GUID is stored. Once
     * a GUID exists, this does nothing.
     */
    private void requestTouristLoginIfNeeded() {
        if ((LongPushUtils.isCleanMaster()
                || LongPushUtils.isTBox()
                || LongPushUtils.isEShop()
                || LongPushUtils.isMenstruation())
                && TextUtils.isEmpty(CommonSource.getGuid())) {
            UserCenterViewModel.getInstance(MyApplication.getInstance()).requestTouristLogin();
        }
    }

    /**
     * When MiuiUtil.isMIUI() holds for the clean-master and TBox builds, and MiUiOpsManager
     * reports the auto-start or lock permission missing, this prompts for it. Two preference
     * counters cap the prompt: at most one showing per distinct TimeUtil.getMonthDay value, and
     * only while the stored count is 0, 1 or 2, so three showings in total.
     */
    private void showLockedPermissionDialog() {
        if ((LongPushUtils.isCleanMaster() || LongPushUtils.isTBox()) && MiuiUtil.isMIUI()) {
            if (!MiUiOpsManager.checkAutoStartAndLockPermission(this)) {
                long lastShowTime = SharedPreferenceUtil.getLong(this, "main_locked_permission_dialog_last_show_time", 0);
                int showCount = SharedPreferenceUtil.getInt(this, "main_show_locked_permission_dialog_count", 0);
                String lastDay = TimeUtil.getMonthDay(lastShowTime);
                String today = TimeUtil.getMonthDay(System.currentTimeMillis());
                // Example: a stored count of 2, last shown on another day, shows the dialog and
                // stores 3; from then on showCount <= 2 fails and the dialog never returns.
                if (showCount <= 2 && !today.equals(lastDay)) {
                    OpenSmsPermissionDialog dialog = OpenSmsPermissionDialog.getInstance(PermissionType.Type.TYPE_SHOW_WHEN_LOCKED_PERMISSION);
                    dialog.show(getFragmentManager(), "mainActivityLockPermissionDialog");
                    SharedPreferenceUtil.putInt(this, "main_show_locked_permission_dialog_count", showCount + 1);
                    SharedPreferenceUtil.putLong(this, "main_locked_permission_dialog_last_show_time", System.currentTimeMillis());
                }
            }
        }
    }


    /**
     * Walks the app's tasks from ActivityManager.getAppTasks on API 21 and above. The class-name
     * checks lead at most to debug printing when TransDialogFragment.isDebug() is true. Every task
     * visited ends with setExcludeFromRecents(false), so each app task is left visible in the
     * recents list.
     */
    public static void removeRecentTask(final boolean includeRecent) {

        if (TransDialogFragment.isDebug()) {
            System.out.println("removeRecentTask===" + includeRecent);
        }

        // The try wraps the whole loop, so an exception from one task's queries ends the walk and
        // the later tasks are not updated.
        try {
            ActivityManager am = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    if (tasks != null && !tasks.isEmpty()) {
                        if (TransDialogFragment.isDebug()) {
                            System.out.println("AppTask====size==" + tasks.size());
                        }

                        for (ActivityManager.AppTask task : tasks) {

                            ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                            if (taskInfo != null && taskInfo.baseIntent != null && taskInfo.baseIntent.getComponent() != null) {

                                String className = taskInfo.baseIntent.getComponent().getClassName();

                                if (!TextUtils.isEmpty(className) && className.equalsIgnoreCase("com.renrimex.blockchain.splash.SplashActivity")
                                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    ComponentName topActivity = task.getTaskInfo().topActivity;

                                    if (topActivity != null) {

                                        String topClassName = topActivity.getClassName();

                                        if (TransDialogFragment.isDebug()) {
                                            System.out.println("AppTask====----" + topClassName);
                                        }


                                        if (!TextUtils.isEmpty(topClassName) && !topClassName.equalsIgnoreCase("com.renrimex.blockchain.usercenter.UserLoginActivity")) {

                                            if ((topClassName.equalsIgnoreCase("com.renrimex.blockchain.web.WebTaskActivity") ||
                                                    topClassName.equalsIgnoreCase("com.renrimex.blockchain.web.WebAdActivity"))
                                                    && !MainActivity.includeRecent) {
                                            }

                                        }

                                    }

                                }

                            }

                            task.setExcludeFromRecents(false);


                            if (TransDialogFragment.isDebug()) {
                                System.out.println("AppTask====" + task.getTaskInfo().affiliatedTaskId);
                                System.out.println("AppTask====" + task.getTaskInfo().baseIntent.getComponent().getPackageName());
                                System.out.println("AppTask====" + task.getTaskInfo().baseIntent.getComponent().getClassName());
                                System.out.println("AppTask====" + task.getTaskInfo().baseIntent.getComponent().getShortClassName());
                                System.out.println("AppTask====");
                            }


                        }


                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each time the presenter reports a change in the new-task view's visibility, the current tab
     * recalculates its countdown if it is a MenuNewsFragment; the visible flag itself is not used.
     * Does nothing while presenter is null.
     */
    public void setOnNewTaskVisibleListener() {
        if (presenter != null) {
            presenter.setOnNewTaskVisibleListener(new OnNewTaskVisibleListener() {
                @Override
                public void onNewTaskVisible(boolean visible) {
                    refreshNewsCountDown();
                }
            });
        }
    }

    public JPTabBar getBottomNavigationView() {
        return bottomTabBar;
    }

    public NewUserGuideComponent getNewUserGuideComponent() {
        return newUserGuideComponent;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    /**
     * Returns false until initNewUserGuide has created the component, which happens on the tab
     * bar's first tab-view callback.
     */
    public boolean isShowNewUserTask() {
        if (newUserGuideComponent == null) {
            return false;
        }

        return newUserGuideComponent.isShowNewUserTask();

    }

    /**
     * Creates the NewUserGuideComponent once and attaches it to the tab bar's parent. Closing the
     * task guide asks the presenter for the next user guide. Clicking a task routes on its
     * TargetPage type; a null guide, a null target or an empty type is ignored.
     */
    private void initNewUserGuide() {

        if (newUserGuideComponent == null) {
            newUserGuideComponent = new NewUserGuideComponent(this);
            newUserGuideComponent.setId(R.id.component_new_user_guide);
            ((ViewGroup) bottomTabBar.getParent()).addView(newUserGuideComponent);

            newUserGuideComponent.setOnUserTaskClickListener(new NewUserGuideComponent.OnUserTaskClickListener() {
                @Override
                public void onUserTaskClose() {
                    presenter.showUserGuide();
                }

                @Override
                public void onUserTaskClick(UserGuide userGuide) {
                    if (userGuide == null) {
                        return;
                    }

                    TargetPage targetPage = userGuide.getTarget();
                    if (targetPage == null) {
                        return;
                    }

                    String type = targetPage.getType();

                    if (TextUtils.isEmpty(type)) {
                        return;
                    }

                    // "bindwechat" tasks start WXShare authorisation. When the logged-in user
                    // already has a weixin id, a confirm dialog asks first, and cancelling it does
                    // nothing.
                    if (type.equalsIgnoreCase("bindwechat")) {

                        UserLoginInfo userLoginInfo = UserCenterViewModel.getInstance(MyApplication.getInstance()).getUserLoginInfo();
                        if (userLoginInfo != null && !TextUtils.isEmpty(userLoginInfo.getWeixinId())) {

                            DialogInterface.OnClickListener onConfirmClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    wxShare.authorize(MainActivity.this);
                                    QKStats.meTabStats(MainActivity.this, "BindWechat");
                                }
                            };


                            DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };

                            AlertDialogUtil.CreateIconDialog(MainActivity.this, R.drawable.icon_weixin_rebinding_alert,
                                    "确认更换已绑定的微信吗?", "确定", "取消", onConfirmClickListener, onCancelClickListener, true);


                        } else {
                            wxShare.authorize(MainActivity.this);
                            QKStats.meTabStats(MainActivity.this, "BindWechat");
                        }


                    } else {
                        // Any other type opens the target through ActivityRouter with channel "-1"
                        // and the userTaskGuide ref, copying the id, url, coin and rotate time
                        // from the target.
                        PageParams pageParams = new PageParams();
                        pageParams.setId(targetPage.getId());
                        pageParams.setChannelId("-1");
                        pageParams.setUrl(targetPage.getUrl());
                        pageParams.setCoin(targetPage.getCoin());
                        pageParams.setRotateTime(targetPage.getRotateTime());

                        StatsParams statsParams = new StatsParams();
                        statsParams.setNewsId(targetPage.getId());
                        statsParams.setChannelId("-1");
                        statsParams.setRef(AbstractStatistic.Ref.userTaskGuide.toString());

                        ActivityRouter.jumpPage(MainActivity.this, targetPage, pageParams, statsParams);
                    }


                }
            });
        }


    }

    /**
     * Shows at most one BBS guide step per call: the first pending one in the order publish,
     * topic, reward. Does nothing before the cover layout exists.
     */
    public void handleBbsPublishGuide() {
        if (bbsGuideCoverLayout != null) {
            if (BbsGuideCoverLayout.isShowPublish()) {
                bbsGuideCoverLayout.showPublish();
            } else if (BbsGuideCoverLayout.isShowTopic()) {
                bbsGuideCoverLayout.showTopic();
            } else if (BbsGuideCoverLayout.isShowReward()) {
                bbsGuideCoverLayout.showReward();
            }
        }
    }

    /**
     * Shows the auction-square step only when BbsGuideCoverLayout reports it pending and the cover
     * layout has been created.
     */
    public void handleBbsAuctionSquareGuide() {
        if (bbsGuideCoverLayout != null) {
            if (BbsGuideCoverLayout.isShowAuctionSquare()) {
                bbsGuideCoverLayout.showAuctionSquare();
            }
        }
    }

    // 显示省钱导购
    private void showEshopGuide() {
        Context context = this;

        if (context == null) {
            return;
        }

        // The "is_guide_show" flag defaults to true and is cleared before the dialog shows, so the
        // guide appears only once while that preference persists. onResume treats the cleared flag
        // as the signal to run showStarLightDialog.
        if (SharedPreferenceUtil.getBoolean(context, "is_guide_show", true)) {
            SharedPreferenceUtil.putBoolean(context, "is_guide_show", false);
            final EshopGuideDialog guideDialog = EshopGuideDialog.getInstance(null);
            // Each button records its own click statistic, and the first one also opens the gift
            // web page. Any click then posts MessageEvent(45), which onMessageEvent turns into
            // showStarLightDialog, and dismisses the dialog.
            guideDialog.setmOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_guide_tv01) {
                        // 埋点
                        new ClickStatistic.Builder().setCType("eshop_new_person_exp_click").build().sendStatistic();
                        TargetPage targetPage = new TargetPage();
                        targetPage.setType("web");
                        PageParams pageParams = new PageParams();
                        pageParams.setUrl(Config.SERVER_URLS.ESHOP_PICK_GIFT_H5.url);
                        ActivityRouter.jumpPage(MainActivity.this, targetPage, pageParams);
                    } else if (v.getId() == R.id.tv_guide_tv02) {//了解更多
                        //埋点
                        new ClickStatistic.Builder().setCType("eshop_new_person_look_more_click").build().sendStatistic();
                    }
                    //显示轻定时弹窗
                    EventBus.getDefault().post(new MessageEvent(45));
                    if (guideDialog != null) {
                        guideDialog.dismissAllowingStateLoss();
                    }
                }
            });
            guideDialog.show(getFragmentManager(), "EshopGuideDialog");
        }
    }

    /**
     * Touch tracking for the new-user scroll guide. touchStartY is the Y of the current gesture's
     * down event, touchOffset is the summed upward travel of finished gestures, and screenHeight
     * is the threshold set in initGuideScroll.
     */
    private float touchStartY;
    private float touchOffset;
    private float screenHeight;

    /**
     * Wires the pager, the interest view and the tab bar, then builds the adapter over the view
     * model's fragment list; loadMainTabs decides when the adapter is actually attached.
     * initGuideScroll runs last because it needs both the adapter and the tab bar's parent.
     */
    private void initViews() {

        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);

        bbsUserInterestCollectView = (BbsUserInterestCollectView) findViewById(R.id.bbsUserInterestCollectView);
        bbsUserInterestCollectView.setOnCompleteListener(new BbsUserInterestCollectView.OnCompleteListener() {
            @Override
            public void onComplete(String topicName) {
                if (!TextUtils.isEmpty(topicName)) {
                    // A non-empty topic is subscribed through BBSRepository. The publish guide
                    // below runs whether or not a topic was chosen, without waiting for the
                    // subscription result.
                    BBSRepository.getInstance().handleSubTopic(true, topicName, new GeneralCallback<GeneralServerResult>() {
                        @Override
                        public void onSuccess(GeneralServerResult generalServerResult) {
                            final Fragment fragment = mainTabFragments.get(currentTabIndex);
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                        }
                    });
                }
                //处理引导
                handleBbsPublishGuide();
            }
        });

        bottomTabBar = (JPTabBar) findViewById(R.id.navigation);
        bottomTabBar.setOnTabViewAddListener(tabViewAddListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Central reaction to any tab change, whether it comes from a tap, changeTab or a deep
            // link. Order matters: tab-specific dialogs run first, then the leaving tab's duration
            // is reported using the old currentTabIndex, and only after that is currentTabIndex
            // moved to position.
            @Override
            public void onPageSelected(int position) {

                // Any page change cancels a pending backReset request, so onBackPressed returns to
                // tab-based handling.
                backReset = false;

                // Keeps the bar in step when the change did not start from the bar itself, such as
                // a deep link.
                bottomTabBar.setSelectTab(position);

                Fragment tabFragment = pagerAdapter.getItem(position);
                if (mainViewModel != null) {
                    String tabId = mainViewModel.getTabId(position);

                    if (!TextUtils.isEmpty(tabId)) {
                        // One-off actions by tab id: "13" may show the shop guide, "2" lets the
                        // presenter handle its dialogs, and "34" sends an exposure statistic.
                        // Other ids do nothing here.
                        switch (tabId) {
                            case "13":
                                showEshopGuide();
                                break;
                            case "2":
                                if (presenter != null) {
                                    presenter.ownTabDialogHandle();
                                }
                                break;
                            case "34": //超级省钱日
                                reportEshopSuperSale();
                                break;
                        }
                    }

                    QKStats.homeTabStats(MainActivity.this, mainViewModel.getTabId(position));

                    String newTabId = mainViewModel.getTabId(position);
                    String newTabName = mainViewModel.getTabName(position);

                    String oldTabId = mainViewModel.getTabId(currentTabIndex);
                    String oldTabName = mainViewModel.getTabName(currentTabIndex);
                    // Example: with pageStartTime at 10,000 and now at 25,000, 15,000 ms are
                    // reported under the old tab's id. The click statistic then records old to new
                    // before currentTabIndex changes.
                    long duration = System.currentTimeMillis() - pageStartTime;
                    reportTabDuration(oldTabId, duration);

                    pageStartTime = System.currentTimeMillis();

                    new ClickStatistic.Builder("click")
                            .setDestId(newTabId)
                            .setDestLoc(newTabName)
                            .setFromId(oldTabId)
                            .setFromLoc(oldTabName)
                            .setCType("tab").build().sendStatistic();

                    currentTabIndex = position;
                    if (!TextUtils.isEmpty(tabId)) {

                        // Selecting any tab with an id hides the scroll guide and the task guide
                        // container. The "-1" branch below shows the scroll guide again.
                        if (guideScrollView != null) {
                            guideScrollView.setVisibility(View.GONE);
                        }

                        if (newUserGuideComponent != null) {
                            newUserGuideComponent.hideUserTaskGuideContainer();
                        }
                        //领取红包任务
                        if ("1".equalsIgnoreCase(tabId)) {
                            presenter.cancelRedPackageUserGuideTipView();

                        } else if ("-1".equalsIgnoreCase(tabId)) {
                            // Returning to "-1" shows the SMS guide, then either re-shows the
                            // scroll guide or, when that guide no longer exists, the presenter's
                            // next user guide.
                            presenter.showSmsGuide();
                            if (guideScrollView != null) {
                                guideScrollView.setVisibility(View.VISIBLE);
                            } else {
                                presenter.showUserGuide();
                            }

                        } else if ("12".equalsIgnoreCase(tabId)) {
                            // Selecting "12" restores the normal icon and grey colour that
                            // showCleanMasterWarnIcon may have replaced with the warning style. If
                            // CleanTools still asks for it, the "coolcpu" page opens after 500 ms,
                            // while changeShowCleanMaster is called right away rather than inside
                            // the delayed task.
                            bottomTabBar.getTabAtPosition(position).setNormalIcon(R.drawable.tab_icon_tools_unselected);
                            bottomTabBar.getTabAtPosition(position).setNormalColor(Color.parseColor("#AEAEAE"));
                            if (CleanTools.needShowCleanMaster()) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TargetPage targetPage = new TargetPage();
                                        targetPage.setType("coolcpu");
                                        ActivityRouter.jumpPage(MainActivity.this, targetPage);
                                    }
                                }, 500);

                                CleanTools.changeShowCleanMaster();
                            }
                        }

                    }

                    // Tab "9" shows the interest picker the first time and the publish guide
                    // afterwards, and hides the middle badge. Any other tab hides the interest
                    // picker.
                    if (!TextUtils.isEmpty(tabId) && "9".equals(tabId)) {
                        if (BbsUserInterestCollectView.hadShowed()) {
                            handleBbsPublishGuide();
                        } else {
                            showBbsUserInterest();
                        }
                        BadgeRelativeLayout badgeRelativeLayout = (BadgeRelativeLayout) bottomTabBar.getMiddleView().findViewById(R.id.bage_wrapper);
                        badgeRelativeLayout.getBadgeViewHelper().setBadgeHorizontalMarginDp(20);
                        badgeRelativeLayout.hiddenBadge();
                    } else {
                        bbsUserInterestCollectView.hide();
                    }

                    // Tab "2" refreshes the user info from the GUID for whichever of the two user
                    // fragments it holds.
                    if (!TextUtils.isEmpty(tabId) && "2".equals(tabId)) {
                        if (tabFragment != null && tabFragment instanceof UserCenterFragment) {
                            ((UserCenterFragment) tabFragment).updateUserInfoByGuid();
                        } else if (tabFragment != null && tabFragment instanceof MineShopFragment) {
                            ((MineShopFragment) tabFragment).updateUserInfoByGuid();
                        }
                    }

                }


                // A fragment implementing MainTabFragment is told it was selected, and the
                // app-icon badge is cleared. MainTabWebFragment pages load their web content only
                // when selected.
                if (tabFragment != null) {

                    if (tabFragment instanceof MainTabFragment) {
                        ((MainTabFragment) tabFragment).onFragmentSelected();
                        BadgeUtil.clearBadge(MainActivity.this);
                    }

                    if (tabFragment instanceof MainTabWebFragment) {
                        ((MainTabWebFragment) tabFragment).loadWeb();
                    }

                }

                // Stops any playing video and trims the image memory cache on every page change.
                JZVideoPlayer.releaseAllVideos();

                ImageLoader.getInstance().clearMemory(MainActivity.this);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mainTabFragments = mainViewModel.getMainTabFragments();

        // getItem returns the fragment for each position straight from mainTabFragments, and
        // getCount follows that list's size, so notifyDataSetChanged in loadMainTabs picks up
        // whatever the view model has filled in.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return mainTabFragments.get(position);

            }

            @Override
            public int getCount() {
                return mainTabFragments.size();
            }

            // Exceptions while restoring saved page state are swallowed, so a failed restore does
            // not stop the activity from starting.
            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
                try {
                    super.restoreState(state, loader);
                } catch (Exception e) {
                }

            }
        };

        // Attaches the adapter now, or retries until the tab config arrives. initGuideScroll then
        // checks whether the first page is a MenuNewsFragment.
        loadMainTabs();

        initGuideScroll();
    }

    /**
     * Without a GUID, the interest picker is skipped in favour of the publish guide. A view filled
     * earlier is simply shown again. Otherwise the interest options are fetched; only data with
     * both a profession and an age group fills and marks the view, and anything else falls back to
     * the publish guide.
     */
    private void showBbsUserInterest() {

        if (TextUtils.isEmpty(CommonSource.getGuid())) {
            handleBbsPublishGuide();
        } else {
            if (bbsUserInterestCollectView.isHasShowed()) {
                bbsUserInterestCollectView.show();
            } else {
                BBSRepository.getInstance().userInfoCollectCharacterList(new GeneralCallback<UserInterestData>() {
                    @Override
                    public void onSuccess(UserInterestData userInterestData) {
                        if (userInterestData.getProfession() != null && userInterestData.getAgeGroup() != null) {
                            bbsUserInterestCollectView.setHasShowed(true);
                            bbsUserInterestCollectView.setDatas(MainActivity.this, userInterestData);
                        } else {
                            handleBbsPublishGuide();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        handleBbsPublishGuide();
                        // A failure always falls back to the publish guide; error code 1000 also
                        // calls the static setShowed.
                        if (errorCode == 1000) {
                            BbsUserInterestCollectView.setShowed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Called from loadMainTabs once tab info is available. Builds the bar from the view model's
     * titles, icons and colours, then shows badges immediately and again on every channelTabConfig
     * or message-count change. Both observers are tied to this activity's lifecycle.
     */
    private void initTabBar() {

        if (mainViewModel.getMiddleTabEnable()) {
            bottomTabBar.setMiddleViewText(mainViewModel.getMiddleTabText());
        } else {
            bottomTabBar.setMiddleViewEnable(false);
        }

        bottomTabBar
                .setTitles(mainViewModel.getTabTitles())
                .setNormalIcons(mainViewModel.getTabIcons())
                .setSelectedIcons(mainViewModel.getTabSelectedIcons())
                .setSelectedColors(mainViewModel.getTabSelectedColors())
                .generate();

        refreshTabBadges();
        mainViewModel.channelTabConfig.observe(this, new Observer<AppConfigResult>() {
            @Override
            public void onChanged(@Nullable AppConfigResult appConfigResult) {
                refreshTabBadges();
            }
        });

        refreshMiddleBadge();
        MessagesViewModel.getsInstance().messageCountData.observe(this, new Observer<MessageCountData>() {
            @Override
            public void onChanged(@Nullable MessageCountData messageCountData) {
                refreshMiddleBadge();
            }
        });

        bottomTabBar.setTabListener(new OnTabSelectListener() {
            @Override
            public boolean onInterruptSelect(int index) {
                // Returning false lets every tab selection through.
                return false;
            }

            @Override
            public void onTabSelect(int index) {
                // Selecting a tab moves the pager, which fires onPageSelected. It also hides that
                // tab's badge and has the view model drop its badge text, so refreshTabBadges does
                // not bring it back.
                viewPager.setCurrentItem(index);
                bottomTabBar.getTabAtPosition(index).hiddenBadge();
                mainViewModel.dissmissBottomTabBageText(index);

                if (mainViewModel.getMiddleTabEnable()) {
                    ImageView imageView = (ImageView) bottomTabBar.getMiddleView().findViewById(R.id.tab_middle_icon);
                    // The middle icon is marked selected only when the tab count is odd and index
                    // is the centre position. Example: with 5 tabs, size/2 is 2, so index 2 (even
                    // and equal) is selected, while 1 or 3 stay unselected. With 4 tabs the icon
                    // always stays unselected.
                    if (mainViewModel.mMainTabInfos.size() % 2 == 1) {
                        if (index % 2 == 0 && index == mainViewModel.mMainTabInfos.size() / 2) {
                            imageView.setImageResource(R.drawable.tab_icon_bbs_selected);
                        } else {
                            imageView.setImageResource(R.drawable.tab_icon_bbs_unselected);
                        }
                    } else {
                        imageView.setImageResource(R.drawable.tab_icon_bbs_unselected);
                    }
                }

            }
        });

        // A click on the bar, including a re-tap of the current tab, notifies the selected
        // MainTabFragment and logs a tab click whose from and destination are both the selected
        // tab.
        bottomTabBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = bottomTabBar.getSelectPosition();
                Fragment tabFragment = pagerAdapter.getItem(index);

                if (tabFragment != null && tabFragment instanceof MainTabFragment) {
                    ((MainTabFragment) tabFragment).onFragmentTabClicked();
                }

                if (mainViewModel != null) {
                    QKStats.homeTabStats(MainActivity.this, mainViewModel.getTabId(index));

                    String newTabId = mainViewModel.getTabId(index);
                    String newTabName = mainViewModel.getTabName(index);

                    new ClickStatistic.Builder("click")
                            .setDestId(newTabId)
                            .setDestLoc(newTabName)
                            .setFromId(newTabId)
                            .setFromLoc(newTabName)
                            .setCType("tab")
                            .build()
                            .sendStatistic();

                    currentTabIndex = index;
                }
            }
        });

        bottomTabBar.setContainer(viewPager);

        bottomTabBar.setAnimation(new MainTabAnimater());
    }

    //========================begin add guide for new user
    private boolean showNewUserGuide = false;
    /**
     * Inflated by initGuideScroll when the guide preference is set and the first tab is a
     * MenuNewsFragment. It is null otherwise and after dismissGuideScroll, and several methods
     * treat null as meaning the guide is gone.
     */
    private View guideScrollView;
    private RelativeLayout readNewsLayout;
    private LinearLayout scrollUpLayout;

    /**
     * Every touch event goes to sdkAdLoader first. While the scroll guide is visible, upward drags
     * add up across gestures. Example: with screenHeight 1920, a drag from 1500 to 700 adds 800 to
     * touchOffset on ACTION_UP. A later drag from 1600 reaching 400 gives 1600 - 400 + 800 = 2000,
     * which exceeds 1920 and calls onGuideScrollUp.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (sdkAdLoader != null) {
            sdkAdLoader.onTouch(event);
        }

        if (showNewUserGuide && guideScrollView != null && guideScrollView.getVisibility() == View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (touchStartY - event.getY() + touchOffset > screenHeight) {
                    AppConfigResult appConfigResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
                    boolean isSlideNews = false;
                    if (appConfigResult != null && appConfigResult.getConfig() != null) {
                        // With channel type "tools" the guide moves to its read-news step; any
                        // other type, or no config, dismisses it.
                        isSlideNews = "tools".equalsIgnoreCase(appConfigResult.getConfig().getChannelType());
                    }
                    onGuideScrollUp(isSlideNews);
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                touchOffset += (touchStartY - event.getY());
            }
        }

        // An exception from view dispatch is printed and the event is reported as consumed, so the
        // activity keeps running.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * True only when the scroll guide is neither pending nor attached.
     */
    public boolean canShowGuideNewUserScroll() {
        return (!showNewUserGuide && guideScrollView == null);
    }

    /**
     * Runs once, from initViews. Only a MenuNewsFragment on the first tab gets the guide. The
     * fragment's own scroll-up callback and a tap on the read-news panel lead into the same
     * onGuideScrollUp and dismissGuideScroll path as the touch tracking does.
     */
    private void initGuideScroll() {
        if (showNewUserGuide && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            Fragment fragment = pagerAdapter.getItem(0);
            if (fragment instanceof MenuNewsFragment) {
                // The drag threshold is one full screen height of accumulated upward movement.
                screenHeight = AdUtils.screenHeight(this);
                ViewGroup parent = (ViewGroup) bottomTabBar.getParent();
                guideScrollView = LayoutInflater.from(this).inflate(R.layout.layout_guide_main_scroll, null);
                parent.addView(guideScrollView);
                readNewsLayout = (RelativeLayout) guideScrollView.findViewById(R.id.rl_guide_main_read_news);
                scrollUpLayout = (LinearLayout) guideScrollView.findViewById(R.id.ll_guide_main_scroll_up);

                ((TextView) guideScrollView.findViewById(R.id.tv_guide_msg)).setText(String.format("%s除了清理垃圾\n阅读新闻也可以赚钱金币奖励哦~", MyApplication.multiAppsConfig.getSimpleAppName()));
                ((MenuNewsFragment) fragment).setOnGuideUserScrollUpListener(new MenuNewsFragment.OnGuideUserScrollUpListener() {
                    @Override
                    public void scrollUp(boolean isSlideNews) {
                        onGuideScrollUp(isSlideNews);
                    }
                });
                guideScrollView.findViewById(R.id.rl_guide_main_read_news).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissGuideScroll();
                    }
                });

            }
        }

    }

    /**
     * Does nothing once showNewUserGuide is false. The slide-news case swaps the scroll-up prompt
     * for the read-news panel and leaves the guide attached until a tap or a back press dismisses
     * it.
     */
    private void onGuideScrollUp(boolean isSlideNews) {
        if (showNewUserGuide) {
            if (isSlideNews) {
                scrollUpLayout.setVisibility(View.GONE);
                readNewsLayout.setVisibility(View.VISIBLE);
            } else {
                dismissGuideScroll();
            }
        }
    }

    /**
     * Removes the overlay, drops the view references and the flag, and persists the cleared flag
     * so isShowGuideNewUserMain returns false on later launches. It then hands over to the
     * presenter's next user guide.
     */
    private void dismissGuideScroll() {
        ((ViewGroup) bottomTabBar.getParent()).removeView(guideScrollView);
        guideScrollView = null;
        readNewsLayout = null;
        showNewUserGuide = false;
        clearScrollUpGuideFlag(this);
        presenter.showUserGuide();
    }

    private static void clearScrollUpGuideFlag(Context context) {
        SharedPreferences pref = context.getSharedPreferences("guide_user_scroll_up", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("guide_user_scroll_up", false);
        editor.apply();

    }

    /**
     * Defaults to true, so a fresh install shows the guide until clearScrollUpGuideFlag writes
     * false.
     */
    public static boolean isShowGuideNewUserMain(Context context) {
        SharedPreferences pref = context.getSharedPreferences("guide_user_scroll_up", Context.MODE_PRIVATE);
        return pref.getBoolean("guide_user_scroll_up", true);
    }

    //========================end add guide for new user

    @Override
    public SDKAdLoader getSDKAdLoader() {
        return sdkAdLoader;
    }

    @Override
    public WXShare getWXShare() {
        return wxShare;
    }

    @Override
    public QQShare getQQShare() {
        return qqShare;
    }

    @Override
    public void startDownload(String url) {
        // Delegates to the WebViewDownLoadListener created in onCreate.
        downloadListener.startDownload(url);
    }

    @Override
    public void setJSWxShareBean(JSWxShareBean bean) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, its URI is handled the same way as the
        // launch intent.
        handleDeepLink(intent);
    }

    /**
     * Most resume work runs only when there is no tab config yet, or when the config's isAccount()
     * is true. When isAccount() is false, only the timing and statistics at the top run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("@@","任务结束 endTime=" + System.currentTimeMillis());
        mainActivityHasResume = true;
        // Starts timing the current tab; onPause reports the elapsed time.
        pageStartTime = System.currentTimeMillis();
        QKStats.onResume(this, MainActivity.class.getName());

        AppConfigResult appConfigResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();

        if (appConfigResult == null || appConfigResult.getConfig() == null || appConfigResult.getConfig().isAccount()) {
            if (presenter != null) {
                presenter.resumeHandle();
            }

            // A cleared "is_guide_show" flag means the shop guide was already shown, so the star
            // light check runs on every such resume.
            if (!SharedPreferenceUtil.getBoolean(this, "is_guide_show", true)) {
                showStarLightDialog();
            }

            try {
                // When RomUtil.isOPPO() is true, push is resumed and its notify status recorded;
                // any exception from that push library is ignored.
                if (RomUtil.isOPPO()) {
                    PushManager.getInstance().resumePush();
                    PushUtil.oppoNotifyStatus();
                }
            } catch (Exception throwable) {
            }

            // 红包倒计时组件，进入页面启动
            RedPackCountDownComponent.onRestart();

            PopWindowAdService.startReason = PopWindowAdService.START_REASON_APP;

            // 显示一元红包
            if (NewUserOneYuanDialog.needShow()) {
                // The one-yuan dialog is decided 100 ms later through ProcessInit and shows only
                // if the server confirms a new user. Its close button records a statistic and
                // dismisses it.
                ProcessInit.getInstance().runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserCenterRepository.getsInstance().isNewUser(new GeneralCallback<ResponseResult<NewUserState>>() {
                            @Override
                            public void onSuccess(ResponseResult<NewUserState> response) {
                                if (response != null && response.getData() != null && response.getData().isNewUser()) {
                                    final NewUserOneYuanDialog dialog = new NewUserOneYuanDialog();
                                    dialog.init(new NewUserOneYuanDialog.Callback() {
                                        @Override
                                        public void onCloseClick() {
                                            new ClickStatistic.Builder().setCType("file_clean_one_yuan_close").build().sendStatistic();
                                            dialog.dismissAllowingStateLoss();
                                        }
                                    });
                                    dialog.show(MainActivity.this.getFragmentManager(),"newUserOneYuanDialog");
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {

                            }
                        });
                    }
                }, 100);
            }
            // The save-money guide cover is skipped on tab position 2 and when every float
            // permission is already granted. It also needs the pending-pop flag and the
            // "SHOP_NEW_USER" preference.
            if (getCurrentTabIndex() != 2 && !FloatWindowManager.hasAllFloatPermission()) {
                if (SingleGuideCoverLayout.isShowIndexSaveMoneyPop()
                        && SharedPreferenceUtil.getBoolean(this, "SHOP_NEW_USER", false)) {

                    showSaveMoneyPop();

                }
            }

            // While "skipLogin" is stored true and the shop config is loaded without a location
            // limit, a non-cancelable float-window dialog shows on every resume. Its goLogin
            // action clears "skipLogin", which ends the repetition.
            if (SharedPreferenceUtil.getBoolean(this, "skipLogin", false) && ConfigInfoManager.Instance().getConfigInfoBean() != null &&
                    !ConfigInfoManager.Instance().getConfigInfoBean().isLocLimit()) {
                TaobaoFloatWindowDiaolog taobaoFloatWindowDiaolog = TaobaoFloatWindowDiaolog.getInstance();
                taobaoFloatWindowDiaolog.setCancelable(false);
                taobaoFloatWindowDiaolog.show(getFragmentManager(), "TaobaoFloatWindowDiaolog");
                taobaoFloatWindowDiaolog.setOnDialogClickListener(new TaobaoFloatWindowDiaolog.OnDialogClickListener() {
                    @Override
                    public void goLogin() {
                        SharedPreferenceUtil.putBoolean(MainActivity.this, "skipLogin", false);
                    }
                });
            }
            if (SharedPreferenceUtil.getBoolean(this, "eshop_open_perm_success_receive_rewards", false)) {
                // A one-shot flag: it is cleared before checkNetEarnPop, so the reward check runs
                // once each time the flag is set.
                SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "eshop_open_perm_success_receive_rewards", false);
                checkNetEarnPop();

            }
        }


    }

    /**
     * Shows the guide cover and clears the static pending flag so the cover does not come back on
     * the next resume; onDestroy sets the flag back to true. Does nothing before
     * tabViewAddListener has created the layout.
     */
    private void showSaveMoneyPop() {
        if (saveMoneyGuideLayout != null) {
            saveMoneyGuideLayout.showGuideCover();
            saveMoneyGuideLayout.setTextViewWithString("开启省钱淘宝，在您淘宝购物时自动帮您查询隐藏优惠,淘宝购物九折起!", 29, 31);
            SingleGuideCoverLayout.setIndexSaveMoneyPop(false);
        }
    }

    /**
     * Only a MenuNewsFragment on the current tab reacts. Called from the presenter's new-task
     * visibility callback.
     */
    private void refreshNewsCountDown() {
        if (pagerAdapter != null && currentTabIndex >= 0) {
            Fragment fragment = pagerAdapter.getItem(currentTabIndex);
            if (fragment != null && fragment instanceof MenuNewsFragment) {
                ((MenuNewsFragment) fragment).changeCountDownParams();
            }
        }
    }

    @Override
    protected void onPause() {
        // Reports the time spent on the current tab since the last resume or tab switch, then
        // stops video playback.
        super.onPause();

        long duration = System.currentTimeMillis() - pageStartTime;
        if (mainViewModel != null) {
            reportTabDuration(mainViewModel.getTabId(currentTabIndex), duration);
        }
        QKStats.onPause(this, MainActivity.class.getName());

        JZVideoPlayer.releaseAllVideos();
    }


    /**
     * Held between requestCalendarPerm and the permission result, so the calendar write can still
     * run after the user answers the request-code-10000 prompt.
     */
    private CalendarBean calendarBean;

    private CalendarReminderUtils.OnCalendarRemindListener calendarRemindListener;

    /**
     * Teardown mirrors onCreate. Share registration and EventBus go before super; then the
     * clipboard, the presenter, both receivers and the location listener. The static running flag
     * and the save-money pop flag are reset so the next MainActivity starts fresh.
     */
    @Override
    protected void onDestroy() {
        Log.d("MainActivity", "onDestroy");
        if (wxShare != null) {
            wxShare.unregister();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();

        if (userCenterViewModel != null) {
            userCenterViewModel.destroyClipboard();
        }

        if (presenter != null) {
            presenter.destroy();
        }

        if (rewardBroadcastReceiver != null) {
            unregisterReceiver(rewardBroadcastReceiver);
        }

        // The reward-video receiver is whichever one was last set through
        // setRewardVideoBroadcastReceiver; it is unregistered only if one was set.
        if (getRewardVideoBroadcastReceiver() != null) {
            unregisterReceiver(getRewardVideoBroadcastReceiver());
        }

        LocationUtils.getInstance(MyApplication.getInstance()).unregisterLocationChangeListener(locationChangeListener);

        mainActivityRunning = false;
        badgeShown = false;
        SingleGuideCoverLayout.setIndexSaveMoneyPop(true);

        AppManager.getInstance().finishActivity(MainActivity.class);


    }

    /**
     * An empty or null tab id is reported under channel "unknow".
     */
    private void reportTabDuration(String tabId, long duration) {
        String channelId = "unknow";
        if (!TextUtils.isEmpty(tabId)) {
            channelId = tabId;
        }
        new DurationStatistic.Builder("duration")
                .setChannelId(channelId)
                .setDuration(duration)
                .setPageType("tab").build().sendStatistic();
    }

    /**
     * Routes the URI's query parameters. from=longpush dispatches on longPushType to the tool or
     * novel handlers, which switch tabs themselves. Otherwise from picks a side action (remind
     * refresh, goods detail, or tab "14"); a non-empty tid then switches tab, posts a guide-tab
     * event for pddGuide or jdGuide, and may show the float window. Example:
     * ?from=saveMoney&tid=13 switches to "14" and then to "13".
     */
    private void handleDeepLink(Intent intent) {
        Log.d("uri", "dispatchDeepLink.....");

        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();

        if (uri != null) {
            Log.d("uri", intent.getData().toString());

            String longPushType = uri.getQueryParameter("longPushType");

            String tid = uri.getQueryParameter("tid");
            String from = uri.getQueryParameter("from");
            String subTid = uri.getQueryParameter("subTid");
            String goodsId = uri.getQueryParameter("goodsId");
            String goodsType = uri.getQueryParameter("goodsType");


            if (!TextUtils.isEmpty(from) && "longpush".equals(from)) {//永久通知链接
                if (!TextUtils.isEmpty(longPushType)) {
                    if (LongPushService.TYPE_YIKE.equalsIgnoreCase(longPushType)) {
                        handleLongPushClick(uri);
                    } else if ("novel".equalsIgnoreCase(longPushType)) {//看小说
                        handleNovelPushClick(uri);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(from) && (from.equalsIgnoreCase(AbstractStatistic.PageType.longRemindPush.toString()) ||
                        from.equalsIgnoreCase(AbstractStatistic.PageType.lockScreenRemind.toString()))) {
                    FeedsItemRepository.getInstance().getRemindMessage(true, null);
                    LongPushUtils.cancelLongRemindPushNewsNotification(this);
                } else if (!TextUtils.isEmpty(from) && AbstractStatistic.PageType.goodsDetail.toString().equalsIgnoreCase(from)) {
                    // A missing or non-numeric goodsType makes Integer.parseInt throw
                    // NumberFormatException, which is logged instead of opening the detail page.
                    try {
                        ActivityRouter.openGoodsDetailActivity(this, goodsId, Integer.parseInt(goodsType));
                    } catch (NumberFormatException e) {
                        Log.e("goodsDetail", "商品类型错误type:" + goodsType);
                    }
                } else if (!TextUtils.isEmpty(from) && "saveMoney".equalsIgnoreCase(from)) {
                    //埋点
                    new ExposureStatistic.Builder().setEType("eshop_save_money_taobao_launcher").build().sendStatistic();
                    //切换到省钱tab
                    changeTab("14", "-1");
                }
                if (!TextUtils.isEmpty(tid)) {
                    changeTab(tid, subTid);

                    if ("pddGuide".equalsIgnoreCase(from)) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHANGE_PDD_GUIDE_TAB));
                    } else if ("jdGuide".equalsIgnoreCase(from)) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_CHANGE_JD_GUIDE_TAB));
                    }
                    // The float window is applied only when all float permissions are granted and
                    // the user setting is switched on.
                    if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                        FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
                    }
                }
            }

        }
    }

    /**
     * Each recognised clickType records a QKStats event and a click statistic. Web types open url
     * only when URLUtil.isNetworkUrl accepts it (http or https), and tab types switch only with a
     * non-empty tid. Any non-empty clickType saves the push click time, even one that matches no
     * case.
     */
    private void handleLongPushClick(Uri uri) {
        String tid = uri.getQueryParameter("tid");
        String subTid = uri.getQueryParameter("subTid");
        String clickType = uri.getQueryParameter("clickType");
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(clickType)) {
            PushUtil.savePushClickTime(this);
            switch (clickType) {
                case "logo":
                    QKStats.onEvent(this, "PermanentPushClick", "logo");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.logo.toString()).build().sendStatistic();
                    break;
                case "news":
                    if (!TextUtils.isEmpty(tid)) {
                        changeTab(tid, subTid);
                    }
                    QKStats.onEvent(this, "PermanentPushClick", "看新闻");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.news.toString()).build().sendStatistic();
                    break;
                case "qrcode":
                    if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                        TargetPage target = new TargetPage();
                        target.setType("web");
                        PageParams params = new PageParams();
                        params.setUrl(url);
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.longPush.toString());
                        ActivityRouter.jumpPage(this, target, params, statsParams);
                    }
                    QKStats.onEvent(this, "PermanentPushClick", "二维码");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.qrcode.toString()).build().sendStatistic();
                    break;
                case "wallet":
                    if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                        TargetPage target = new TargetPage();
                        target.setType("web");
                        PageParams params = new PageParams();
                        params.setUrl(url);
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.longPush.toString());
                        ActivityRouter.jumpPage(this, target, params, statsParams);
                    }
                    QKStats.onEvent(this, "PermanentPushClick", "钱包");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.wallet.toString()).build().sendStatistic();
                    break;
                case "settings":
                    ActivityRouter.openUserSettingsActivity(this);
                    QKStats.onEvent(this, "PermanentPushClick", "设置");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.settings.toString()).build().sendStatistic();
                    break;
                case "qiandao":
                    if (!TextUtils.isEmpty(tid)) {
                        changeTab(tid, subTid);
                    }
                    QKStats.onEvent(this, "PermanentPushClick", "签到");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.sign_in.toString()).build().sendStatistic();
                    break;
            }
        }

    }

    /**
     * Follows the same pattern as handleLongPushClick for the novel notification's buttons, with
     * its own click types and statistic operators.
     */
    private void handleNovelPushClick(Uri uri) {
        String tid = uri.getQueryParameter("tid");
        String subTid = uri.getQueryParameter("subTid");
        String clickType = uri.getQueryParameter("clickType");
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(clickType)) {
            PushUtil.savePushClickTime(this);
            switch (clickType) {
                case "logo":
                    QKStats.onEvent(this, "PermanentPushClick", "logo");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.logo.toString()).build().sendStatistic();
                    break;
                case "novel_near_read":
                    if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                        TargetPage target = new TargetPage();
                        target.setType("web");
                        PageParams params = new PageParams();
                        params.setUrl(url);
                        StatsParams statsParams = new StatsParams();
                        statsParams.setRef(AbstractStatistic.Ref.longPush.toString());
                        ActivityRouter.jumpPage(this, target, params, statsParams);
                    }
                    QKStats.onEvent(this, "PermanentPushClick", "附近在读");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.novel_near_read.toString()).build().sendStatistic();
                    break;
                case "novel_week_hot":
                    if (!TextUtils.isEmpty(tid)) {
                        changeTab(tid, subTid);
                    }
                    QKStats.onEvent(this, "PermanentPushClick", "本周热榜");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.novel_week_hot.toString()).build().sendStatistic();
                    break;
                case "novel_make_money":
                    if (!TextUtils.isEmpty(tid)) {
                        changeTab(tid, subTid);
                    }
                    QKStats.onEvent(this, "PermanentPushClick", "赚零花钱");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.novel_make_money.toString()).build().sendStatistic();
                    break;
                case "novel_settings":
                    ActivityRouter.openUserSettingsActivity(this);
                    QKStats.onEvent(this, "PermanentPushClick", "设置");
                    new ClickStatistic.Builder().setCType("longpush_tool").setOp(AbstractStatistic.Operator.novel_settings.toString()).build().sendStatistic();
                    break;
            }
        }


    }

    /**
     * Retries until the view model has tab info and more than one fragment. A successful config
     * load re-enters this method; a failure waits 3000 ms on a worker thread and then re-enters on
     * the UI thread. Only after that are the adapter attached and the tab bar built.
     */
    private void loadMainTabs() {

        Log.d("MainActivity", "initOrLoadMainTabFragments fgList size = " + mainTabFragments.size());

        if (mainTabFragments.size() <= 1 || mainViewModel.mMainTabInfos.size() == 0) {
            mainViewModel.loadOnlineMainTabConfig(new GeneralCallback<AppConfigResult>() {
                @Override
                public void onSuccess(AppConfigResult response) {
                    loadMainTabs();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // The sleep happens off the main thread, and runOnUiThread brings the retry
                    // back because it touches the pager and the tab bar.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadMainTabs();
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            });
        } else {
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            initTabBar();
        }
    }

    /**
     * Maps tid to a pager position through getDeepLinkTarget, where -1 means there is no such tab.
     * A found tab is selected (firing onPageSelected), tab "13" may show the shop guide, badges
     * may be cleared, and a non-empty subTid goes to the tab's MainTabFragment. The clean-master
     * warning check runs even when tid has no tab.
     */
    public void changeTab(final String tid, final String subTid) {
        if (mainViewModel != null) {
            final int index = mainViewModel.getDeepLinkTarget(tid);
            if (index != -1) {
                // Exceptions from the page switch are swallowed so they do not propagate to the
                // deep-link or event caller.
                try {
                    viewPager.setCurrentItem(index);

                    if (mainViewModel != null && !TextUtils.isEmpty(mainViewModel.getTabId(index))) {
                        switch (mainViewModel.getTabId(index)) {
                            case "13":
                                showEshopGuide();
                                break;
                        }
                    }

                } catch (Exception e) {

                }

                clearTabBadges(tid);
            }

            showCleanMasterWarnIcon(tid);

            if (!TextUtils.isEmpty(subTid) && index != -1) {
                Fragment tabFragment = pagerAdapter.getItem(index);
                if (tabFragment != null && tabFragment instanceof MainTabFragment) {
                    ((MainTabFragment) tabFragment).onOpenFragmentSubTid(subTid);
                }

            }
        }

    }

    private void reportEshopSuperSale() {
        new ExposureStatistic.Builder("inview")
                .setEType("exposure_type_eshop_super_sale_page")
                .build()
                .sendStatistic();
    }

    /**
     * Only a switch to tid "1", while CleanTools.needShowCleanMaster() holds, marks tab "12" with
     * the warning icon and red colour. onPageSelected restores the normal style when "12" is
     * opened.
     */
    private void showCleanMasterWarnIcon(String targetTid) {
        if (!TextUtils.isEmpty(targetTid) && targetTid.equalsIgnoreCase("1")) {
            if (CleanTools.needShowCleanMaster()) {
                int index = mainViewModel.getDeepLinkTarget("12");
                if (index >= 0) {
                    bottomTabBar.getTabAtPosition(index).setNormalIcon(R.drawable.tab_icon_tools_warn);
                    bottomTabBar.getTabAtPosition(index).setNormalColor(Color.parseColor("#F23D3D"));
                    bottomTabBar.getTabAtPosition(index).postInvalidate();
                }
            }

        }

    }

    public void hideWebLoading(boolean hided) {
        // The bounds check covers calls made before the tabs load or with an index outside the
        // list.
        if (mainTabFragments != null && currentTabIndex >= 0 && currentTabIndex < mainTabFragments.size()) {
            Fragment fragment = mainTabFragments.get(currentTabIndex);
            if (fragment != null && fragment instanceof MainTabWebFragment) {
                ((MainTabWebFragment) fragment).hideLoading(hided);
            }
        }

    }

    public void checkAppUpgrade() {
        if (presenter != null) {
            presenter.checkAppUpgrade();
        }
    }

    /**
     * Set through setBackReset and cleared by any page change. While it is true, onBackPressed
     * skips tab-based navigation.
     */
    boolean backReset = false;

    public void setBackReset(boolean reset) {
        backReset = reset;
    }

    /**
     * Back handling in priority order: a full-screen video, the read-news guide, a BBS guide
     * cover, then offline exit, a web tab's own history, and finally tab navigation. Exit goes
     * through exitOnBackPressed's double-press check, except when backReset is set and the
     * config's isAccount() is false.
     */
    @Override
    public void onBackPressed() {

        if (JZVideoPlayer.backPress()) {
            return;
        }

        if (readNewsLayout != null && readNewsLayout.getVisibility() == View.VISIBLE) {
            dismissGuideScroll();
            return;
        } else if (bbsGuideCoverLayout != null && bbsGuideCoverLayout.hideAll()) {
            return;
        }

        // Treated as offline only when both Network checks are false.
        if (!Network.isAvailable(this) && !Network.isConnected(this)) {
            exitOnBackPressed();
        } else {
            String currentTabId = mainViewModel.getTabId(currentTabIndex);
            int index = mainViewModel.getDeepLinkTarget(
                    currentTabId
            );

            if (index >= 0) {
                Fragment fragment = mainTabFragments.get(index);
                if (fragment != null && fragment instanceof MainTabWebFragment) {
                    MainTabWebFragment mainWebFragment = (MainTabWebFragment) fragment;

                    if (mainWebFragment.canBack()) {
                        mainWebFragment.goBack();
                        return;
                    }
                } else if (fragment != null && fragment instanceof ShopTBWebFragment) {
                    ShopTBWebFragment shopTBWebFragment = (ShopTBWebFragment) fragment;
                    if (shopTBWebFragment.canBack()) {
                        shopTBWebFragment.goBack();
                        return;
                    }
                }
            }

            // Without a "13" tab, back never switches tabs and only the double-press exit applies.
            if (mainViewModel != null && mainViewModel.getDeepLinkTarget("13") == -1) {//省钱导购页
                if (!isFinishing()) {

                    exitOnBackPressed();
                }
            } else {
                // With backReset set, a loaded config whose isAccount() is false lets the system
                // back run at once, with no double press; otherwise the double-press exit applies.
                if (backReset) {

                    AppConfigResult appConfigResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();

                    if (appConfigResult != null && appConfigResult.getConfig() != null && !appConfigResult.getConfig().isAccount()) {
                        super.onBackPressed();
                    } else {

                        exitOnBackPressed();
                    }


                } else if (mainViewModel != null && pagerAdapter != null) {

                    String tid = mainViewModel.getTabId(currentTabIndex);

                    if (!TextUtils.isEmpty(tid)) {
                        // On the "-1" tab, back resets the news channel when that tab exists, and
                        // starts the exit check only when getDeepLinkTarget cannot find it.
                        if ("-1".equals(tid)) {//首页
                            int targetIndex = mainViewModel.getDeepLinkTarget(tid);
                            if (targetIndex != -1) {
                                Fragment fragment = mainTabFragments.get(targetIndex);
                                if (fragment != null && fragment instanceof MenuNewsFragment) {
                                    ((MenuNewsFragment) fragment).resetChannel();
                                }

                            } else {
                                if (!isFinishing()) {
                                    exitOnBackPressed();

                                }
                            }
                        } else {
                            // For the build where LongPushUtils.isEShop() is true, tab "13" is the
                            // home for back navigation: back from any other tab goes to "13", and
                            // back on "13" starts the exit check. Other builds go to "-1" and
                            // reset its news channel 200 ms later, after the switch has taken
                            // effect.
                            if (LongPushUtils.isEShop()) {//省钱宝

                                if ("13".equals(tid)) {
                                    exitOnBackPressed();
                                } else {
                                    changeTab("13", "-1");
                                }

                            } else {
                                changeTab("-1", "-1");
                                final int targetIndex = mainViewModel.getDeepLinkTarget("-1");
                                if (targetIndex != -1) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Fragment fragment = mainTabFragments.get(targetIndex);
                                            if (fragment != null && fragment instanceof MenuNewsFragment) {
                                                ((MenuNewsFragment) fragment).resetChannel();
                                            }
                                        }
                                    }, 200);

                                } else {
                                    if (!isFinishing()) {
                                        exitOnBackPressed();

                                    }
                                }
                            }

                        }
                    }
                } else {
                    if (!isFinishing()) {

                        exitOnBackPressed();
                    }
                }
            }

        }


    }

    /**
     * Double press to exit. Example: a press at 10,000 ms shows homeBackTips and stores 10,000. A
     * press at 11,500 falls within 2000 ms and calls super.onBackPressed. A press at 12,500
     * instead shows the tip again and restarts the window.
     */
    private void exitOnBackPressed() {

        if (System.currentTimeMillis() - lastBackPressTime < 2000) {

            if (!isFinishing()) {
                super.onBackPressed();
            }
        } else {
            ToastManager.makeText(this, homeBackTips, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Runs only for tid "1" when MainPresenter.getNewsTabPoint() is true. It clears every tab's
     * badge text in the view model and hides each bar badge, so a later refreshTabBadges shows
     * nothing.
     */
    private void clearTabBadges(String tid) {

        if (!TextUtils.isEmpty(tid) && "1".equalsIgnoreCase(tid)) {
            if (MainPresenter.getNewsTabPoint()) {
                List<MainTabInfo> mainTabInfos = mainViewModel.mMainTabInfos;

                if (mainTabInfos != null && mainTabInfos.size() > 0) {
                    for (int index = 0; index < mainTabInfos.size(); index++) {
                        mainTabInfos.get(index).bageText = "";
                        bottomTabBar.getTabAtPosition(index).hiddenBadge();
                    }

                    if (!"10".equals(mainTabInfos.get(0).code) && !"12".equals(mainTabInfos.get(0).code)) {
                    }

                }

            }
        }

    }

    /**
     * Applies badge text per tab, skipping index 0. "0" shows a dot, 1 to 99 show the number, and
     * over 99 shows "...". Empty, non-numeric or non-positive text shows nothing and leaves any
     * existing badge as it is. Example: "150" gives "...", while "abc" leaves count at -1.
     */
    private void refreshTabBadges() {

        List<MainTabInfo> mainTabInfos = mainViewModel.mMainTabInfos;

        for (int index = 0; index < mainTabInfos.size(); index++) {
            if (index == 0) {
                continue;
            }
            String badgeText = mainTabInfos.get(index).bageText;

            if (!TextUtils.isEmpty(badgeText)) {
                if ("0".equals(badgeText)) {
                    bottomTabBar.getTabAtPosition(index).showCirclePointBadge();
                } else {
                    long count = -1;
                    try {
                        count = Long.parseLong(badgeText);
                    } catch (Exception e) {
                    }

                    if (count > 0 && count <= 99) {
                        bottomTabBar.getTabAtPosition(index).showTextBadge(Long.toString(count));
                    } else if (count > 99) {
                        bottomTabBar.getTabAtPosition(index).showTextBadge("...");
                    }
                }
            }
        }
    }

    /**
     * With the middle tab enabled, the message total drives its badge: 1 to 99 show the number,
     * above 99 shows "99+", and zero or missing data hides it. After the first non-null data,
     * badgeShown latches: later positive totals leave the badge unchanged, while a zero total
     * still hides it.
     */
    private void refreshMiddleBadge() {
        if (mainViewModel.getMiddleTabEnable()) {
            View view = bottomTabBar.getMiddleView();
            if (view != null) {
                BadgeRelativeLayout badgeRelativeLayout = (BadgeRelativeLayout) view.findViewById(R.id.bage_wrapper);
                MessageCountData countData = MessagesViewModel.getsInstance().messageCountData.getValue();
                if (countData != null && countData.getTotal() > 0) {
                    if (badgeShown) {
                        return;
                    }
                    badgeRelativeLayout.getBadgeViewHelper().setBadgeHorizontalMarginDp(20);
                    if (countData.getTotal() > 0 && countData.getTotal() <= 99) {
                        badgeRelativeLayout.showTextBadge(Long.toString(countData.getTotal()));
                    } else if (countData.getTotal() > 99) {
                        badgeRelativeLayout.showTextBadge("99+");
                    }
                } else {
                    badgeRelativeLayout.getBadgeViewHelper().setBadgeHorizontalMarginDp(20);
                    badgeRelativeLayout.hiddenBadge();
                }
                if (countData != null) {
                    badgeShown = true;
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        // When LockScreenGuideActivity.useVivoGuide returns true, its flag is cleared before
        // LockScreenGuideVideoActivity starts, so the video opens once per flag set.
        super.onRestart();
        if (LockScreenGuideActivity.useVivoGuide(this)) {
            LockScreenGuideActivity.setVivoGuide(this, false);
            startActivity(new Intent(this, LockScreenGuideVideoActivity.class));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Exceptions thrown while saving state are swallowed so they do not end the activity.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        // Exceptions thrown by the framework's onStop are swallowed so they do not end the
        // activity.
        try {
            super.onStop();
        } catch (Exception e) {

        }
    }

    /**
     * Stores the bean and listener in fields because the calendar write may have to wait for the
     * permission result. From API 23, an already-granted WRITE_CALENDAR writes at once; otherwise
     * both read and write permissions are requested with code 10000. Earlier API levels write at
     * once. A null bean does nothing and does not notify the listener.
     */
    public void requestCalendarPerm(CalendarBean calendarBean, CalendarReminderUtils.OnCalendarRemindListener onCalendarRemindListener) {
        MainActivity.this.calendarBean = calendarBean;
        this.calendarRemindListener = onCalendarRemindListener;
        if (calendarBean != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.
                        checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    handleCalendarType(calendarBean);

                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 10000);
                }
            } else {
                handleCalendarType(calendarBean);
            }
        }
    }

    /**
     * Type 0 always adds events. Type 1 adds them when isOpen() is true and deletes them
     * otherwise. Any other type does nothing.
     */
    private void handleCalendarType(CalendarBean calendarBean) {
        switch (calendarBean.getType()) {
            case 0:
                addCalendarEvents();
                break;
            case 1:
                if (calendarBean.isOpen()) {
                    addCalendarEvents();

                } else {
                    deleteCalendarEvents();
                }
                break;
        }
    }

    //添加定义日程
    private void addCalendarEvents() {
        // Reads the stored field rather than a parameter, so the bean saved by requestCalendarPerm
        // is still used after a permission round trip. Null title, description or display name
        // become empty strings.
        if (calendarBean == null) {
            if (calendarRemindListener != null) {
                calendarRemindListener.onFailed(3);
            }
            return;
        }

        String title, description, displayName;

        if (calendarBean.getTitle() == null) {
            title = "";
        } else {
            title = calendarBean.getTitle();
        }

        if (calendarBean.getDescription() == null) {
            description = "";
        } else {
            description = calendarBean.getDescription();
        }

        if (calendarBean.getDisplayName() == null) {
            displayName = "";
        } else {
            displayName = calendarBean.getDisplayName();
        }

        int remindMinutes = calendarBean.getPreMinute();
        long startTime = calendarBean.getStartTime();
        long endTime = calendarBean.getEndTime();

        switch (calendarBean.getType()) {
            case 0:
                CalendarReminderUtils.addCalendarEvent(MainActivity.this, title, description, displayName, startTime, endTime, remindMinutes, calendarRemindListener);
                break;
            case 1:
                // Type 1 adds one event per day, shifting both times by i days of 86,400,000 ms.
                // Example: getDays() of 3 gives offsets 0, 86,400,000 and 172,800,000. Only the
                // last insert gets the listener, so it reports once; with getDays() of 0 nothing
                // is added and the listener is not called.
                for (int i = 0; i < calendarBean.getDays(); i++) {
                    startTime = calendarBean.getStartTime();
                    endTime = calendarBean.getEndTime();
                    //每天递增一天的毫秒数
                    startTime = startTime + i * 24L * 3600 * 1000;
                    endTime = endTime + i * 24L * 3600 * 1000;
                    if (i == calendarBean.getDays() - 1) {
                        CalendarReminderUtils.addCalendarEvent(MainActivity.this, title, description, displayName, startTime, endTime, remindMinutes, calendarRemindListener);
                    } else {
                        CalendarReminderUtils.addCalendarEvent(MainActivity.this, title, description, displayName, startTime, endTime, remindMinutes, null);
                    }
                }
                break;
        }
    }

    //删除定义日程
    private void deleteCalendarEvents() {
        // A null bean reports failure through the listener and deletes nothing. Otherwise the
        // reminders are matched by title and description, with null values treated as empty
        // strings.
        if (calendarBean == null) {
            if (calendarRemindListener != null) {
                calendarRemindListener.onFailed(3);
            }
            return;
        }

        String title, description;

        if (calendarBean.getTitle() == null) {
            title = "";
        } else {
            title = calendarBean.getTitle();
        }

        if (calendarBean.getDescription() == null) {
            description = "";
        } else {
            description = calendarBean.getDescription();
        }

        CalendarReminderUtils.deleteAllCalendarEventRemind(MainActivity.this, title, description, calendarRemindListener);
    }

    /**
     * Code 4369 succeeds only with at least one grant and no denials; it then opens the
     * "wasteclean" page with the feeds_top_icon ref, and otherwise shows a storage-permission
     * toast. The web-ad download code resumes the pending download. Code 10000 is the calendar
     * request from requestCalendarPerm.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        List<String> permsGranted = new ArrayList<>();
        List<String> permsDenied = new ArrayList<>();

        if (requestCode == 4369) {
            // grantResults的大小与permissions一致
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permsGranted.add(permission);
                } else {
                    permsDenied.add(permission);
                }
            }
        }
        if (requestCode == 4369) {
            if (!permsGranted.isEmpty() && permsDenied.isEmpty()) {
                // 权限全部被允许
                TargetPage targetPage = new TargetPage();
                targetPage.setType("wasteclean");
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.PageId.feeds_top_icon.toString());
                statsParams.setSource("wasteclean");
                ActivityRouter.jumpPage(MainActivity.this, targetPage, statsParams);
            } else {
                // 被禁止
                ToastManager.toast(MainActivity.this, "存储卡权限被禁止");
            }
        } else if (requestCode == PermissionManager.REQUEST_CODE_WEB_AD_REQUEST_DOWNLOAD) {
            downloadListener.downloadPending();
        } else if (requestCode == 10000) {
            // grantResults[0] is the READ_CALENDAR entry, the first permission requested. On
            // denial, the system settings page opens only when
            // shouldShowRequestPermissionRationale returns true for WRITE_CALENDAR.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果 请求成功
                handleCalendarType(calendarBean);
            } else {//如果 请求失败
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_CALENDAR)) {//判断 再次请求 是否弹出提示
                    SystemSettingIntent.jumpSystemAppPermSetting(MainActivity.this);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mainTabFragments != null && mainTabFragments.size() > 0 && currentTabIndex >= 0) {
            Fragment fragment = mainTabFragments.get(currentTabIndex);
        }

        // Every activity result is passed on to qqShare.
        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, data);
        }


    }

    private BroadcastReceiver rewardVideoReceiver;

    /**
     * The getter and the setter share this instance's lock, so a receiver set from another thread
     * is visible to onDestroy when it unregisters.
     */
    @Override
    public synchronized BroadcastReceiver getRewardVideoBroadcastReceiver() {
        return rewardVideoReceiver;
    }

    @Override
    public synchronized void setRewardVideoBroadcastReceiver(BroadcastReceiver receiver) {
        rewardVideoReceiver = receiver;
    }

    /**
     * Same flow as showStarLightDialog but with action code 1009; triggered by the tourist
     * phone-binding success event.
     */
    private void showStarLightDialogTask() {
        MallListDataRepository.getInstance().doStartLightAction(1009, new GeneralCallback<StarLightResultBean>() {
            @Override
            public void onSuccess(StarLightResultBean resultBean) {
                if (resultBean != null && 1 == resultBean.getReward()) {
                    StatsParams statsParams = new StatsParams();
                    statsParams.setType(1009);
                    StartLightActionDialog.getInstance(resultBean,statsParams).show(getFragmentManager(), "StartLightActionDialog");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Contract for tab fragments. onFragmentSelected comes from onPageSelected,
     * onFragmentTabClicked from a tab-bar click, and onOpenFragmentSubTid from changeTab when a
     * non-empty subTid is passed.
     */
    public  interface MainTabFragment {

        void onFragmentSelected();

        void onFragmentTabClicked();

        void onOpenFragmentSubTid(String tid);

    }

    /**
     * EventBus delivers these events on the main thread, so the handlers may touch views directly.
     * Case 45 matches the literal event that showEshopGuide's dialog posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getEventType()) {
            case MessageEvent.EVENT_CHANGE_TAB_SAVE_MONET:
                changeTab("14", "-1");
                break;
            case MessageEvent.EVENT_SHOW_HOME_SAVE_MONEY_FLOAT:
                showSaveMoneyPop();
                break;
            case MessageEvent.EVENT_CLOSE_HOME_SAVE_MONEY_FLOAT:
                saveMoneyGuideLayout.hide();
                break;
            case MessageEvent.EVENT_OPEN_FLOAT:
                FloatWindowManager.getInstance().applyOrShowFloatWindow(MainActivity.this);
                break;
            case MessageEvent.EVENT_TOURIST_BIND_PHONE_SUCCESS:
                showStarLightDialogTask();
                break;
            case MessageEvent.EVENT_TOURIST_SKIP_LOGINBIND:
            // Both tourist events switch to tab "16" when the shop config reports a location
            // limit, and to tab "14" otherwise.
            case MessageEvent.EVENT_TOURIST_HAVE_BIND_MASTER:
                if (ConfigInfoManager.Instance().getConfigInfoBean() != null &&
                        ConfigInfoManager.Instance().getConfigInfoBean().isLocLimit()) {
                    changeTab("16", "-1");
                } else {
                    changeTab("14", "-1");
                }
                break;
            case MessageEvent.EVENT_CHANGE_REDPACKET_TAB:
                changeTab("1", "-1");
                break;
            case 45:
                showStarLightDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when the shop config's earn entry exists and its isOpen() is true, and then asks
     * the server whether to show the net-earn pop. True shows a non-cancelable dialog whose
     * goLogin switches to tab "13" and posts the net-earn guide event. False shows a toast, and a
     * failure is only logged.
     */
    private void checkNetEarnPop() {
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null &&
                ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null &&
                ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null &&
                ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen()) {
            MallListDataRepository.getInstance().checkIsShowNetEarnPop(new GeneralCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isShowNetEarnPop) {
                    Log.e("NetEarnPop","第一次开启省钱气泡success=="+isShowNetEarnPop);
                    if (isShowNetEarnPop) {
                        TBFloatOpenSuccessDialog tbFloatOpenSuccessDialog = TBFloatOpenSuccessDialog.getInstance();
                        tbFloatOpenSuccessDialog.setCancelable(false);
                        tbFloatOpenSuccessDialog.show(getFragmentManager(), "TBFloatOpenSuccessDialog");
                        tbFloatOpenSuccessDialog.setOnDialogClickListener(new TBFloatOpenSuccessDialog.OnDialogClickListener() {
                            @Override
                            public void goLogin() {
                                changeTab("13", "-1");
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_INDEX_NETEARN_GUIDE));
                            }

                            @Override
                            public void disMiss() {

                            }
                        });
                    } else {
                        ToastManager.toast(MainActivity.this,"你未登陆手机号或者你已经领取过奖励");
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    Log.e("NetEarnPop","errorMsg=="+errorMsg);
                }
            });

        }
    }

}
