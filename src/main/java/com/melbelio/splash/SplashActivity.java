/*
 * Runs the launch screen: it asks for privacy consent, then requests phone-state and storage
 * permissions, fetches a splash item from the server and shows a plain image, a server API ad or a
 * third-party SDK ad under a countdown, and finally routes to the main or SMS-guide screen. The
 * flow is driven by lifecycle callbacks and posts on one shared handler, with boolean fields
 * acting as gates. goToNewPage is the single exit check: it needs a non-default channel config, a
 * permission result, a finished countdown and a non-stopped activity. Calls to it from the
 * countdown, the skip button, swipes, config observers and the permission callback are no-ops
 * until every gate is open.
 */
package com.melbelio.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.model.bean.config.ShowItem;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;
import com.renrimex.blockchain.model.bean.mall.TabConfigBean;
import com.renrimex.blockchain.model.bean.splash.SplashServerResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.TimeUtil;
import com.renrimex.common.tools.phone.PhoneUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.AppUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.clean.PopWindowAdService;
import com.melbelio.dialog.PrivacyPrivilegesDialog;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.main.ProcessInit;
import com.melbelio.mall.utils.LogUtils;
import com.melbelio.sms.SmsPermissionGuideActivity;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.AdSdkViewInterface;
import com.melbelio.thirdsdk.ad.ApiAdDataUtil;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.thirdsdk.ad.YDTQualityAdSdkImpl;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.util.BadgeUtil;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.usercenter.UserCenterViewModel;

/**
 * Launch activity that also serves as its own permission-result, click and touch callback; the
 * process-wide fields below let later launches skip the splash.
 */
@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener,View.OnTouchListener{
    private final String logTag = SplashActivity.class.getSimpleName();
    public static int radius = 18;
    private LinearLayout splashAdWrapper;
    private ImageView splashAdImage;
    private LinearLayout skipLayout;
    private TextView skipSeconds;
    /**
     * Wall-clock time of the last full splash in this process, shared across instances; -1 means
     * none has been shown yet, which disables the skip path in onCreate.
     */
    public static long splashShowTime = -1;
    private TextView skipDevice;
    private MainActivityViewModel mainViewModel;
    UserCenterViewModel userCenterViewModel;
    private int splashImageHeight;
    private boolean isTallScreen;
    private SDKAdLoader sdkAdLoader;

    private PrivacyPrivilegesDialog privacyDialog;
    /**
     * True for two seconds after a back press has been swallowed; while it is set, the next back
     * press reaches the default handling.
     */
    private boolean backKeyPressed;
    private CountDownTimer countDownTimer;
    //划动变量定义
    private float touchStartX = 0;
    private float touchMoveX = 0;
    private boolean swipeEnabled = true;
    /**
     * Cleared by finish so a countdown that ends after the activity is closing does not start
     * another jump.
     */
    private boolean allowJump = true;
    private boolean finishCalled = false;
    /**
     * Records that a permission result has arrived, whatever the user chose; goToNewPage waits for
     * it.
     */
    private boolean permissionGranted = false;//权限请求是否已返回结果
    /**
     * Set when the countdown ends or the skip button is tapped; goToNewPage and the config
     * observers wait for it.
     */
    private boolean countDownFinished = false;
    /**
     * Makes the 200 ms lazy-init block in resumeSplashFlow run once per activity instance, even
     * though onResume runs again after the privacy dialog or after the activity returns to the
     * foreground.
     */
    private boolean lazyInitStarted = false;
    /**
     * Guards handleSplashResult so that only the first caller wins; the server reply and the
     * 1-second fallback both call it.
     */
    private boolean splashHandled = false;//是否展示过数据
    private boolean configLoadPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColorNoTranslucent(SplashActivity.this, Color.TRANSPARENT);
        long splashInterval = getSplashInterval();
        Log.i(logTag, "need start splash SplashActivity.splashShowTime = " + SplashActivity.splashShowTime);
        Log.i(logTag, "need start splash System.currentTimeMillis() = " + System.currentTimeMillis());
        Log.i(logTag, "need start splash splashInterval = " + splashInterval);
        // Fast path: a splash shown within the interval (at least 40 s, see getSplashInterval) and
        // a ready config view model skip the layout entirely; without consent the privacy dialog
        // is shown instead of jumping.
        if (SplashActivity.splashShowTime != -1
                && System.currentTimeMillis() - SplashActivity.splashShowTime <= splashInterval
                && mainViewModel != null && mainViewModel.channelTabConfig != null) {
            Log.i(logTag, "not show now, jump");
            if (SharedPreferenceUtil.getBoolean(MyApplication.getInstance(),
                    "eshop_agree_privacy_privilegest", false)) {
                jumpAfterSplash();
            } else {
                checkPrivacyAndPermissions();
            }
            return;
        }
        // Stamps the show time before inflating, so the next launch within the interval can take
        // the fast path.
        SplashActivity.splashShowTime = System.currentTimeMillis();
        try {
            // If the layout cannot be inflated for lack of memory, the activity closes instead of
            // crashing.
            setContentView(R.layout.activity_splash);
        } catch (OutOfMemoryError e) {
            finish();
        }
    }

    /**
     * Called from the lazy-init block; the views must be inflated before the permission request,
     * because its result can reach goToNewPage and the countdown UI.
     */
    private void startSplash() {
        createShortcut();
        initViews();
        checkPrivacyAndPermissions();
    }

    /**
     * Without stored consent it shows the privacy dialog; with consent it requests the two runtime
     * permissions with request code 0, and the answer arrives in onRequestPermissionsResult.
     */
    private void checkPrivacyAndPermissions() {
        if (!SharedPreferenceUtil.getBoolean(MyApplication.getInstance(),
                "eshop_agree_privacy_privilegest", false)) {

            // Dismisses a dialog that is still showing before creating a new one, so repeated
            // calls from onResume do not stack dialogs.
            if (privacyDialog != null && privacyDialog.getDialog() != null
                    && privacyDialog.getDialog().isShowing()) {
                privacyDialog.dismissAllowingStateLoss();
            }

            privacyDialog = new PrivacyPrivilegesDialog();
            privacyDialog.show(getFragmentManager(), "PrivacyPrivilegesDialog");
            privacyDialog.setAgreeBtnClickListener(new PrivacyPrivilegesDialog.OnAgreeBtnClickListener() {
                @Override
                public void onAgreeBtnClick() {
                    // Statistics are sent only once ProcessInit has finished its lazy
                    // initialisation.
                    if (ProcessInit.getInstance().isLazyInitCompleted()) {
                        new ClickStatistic.Builder().setCType("eshop_agreement_agree").build().sendStatistic();
                    }

                    // The consent flag is written before the application continues its deferred
                    // setup, so code that reads the flag afterwards sees agreement.
                    SharedPreferenceUtil.putBoolean(MyApplication.getInstance(),
                            "eshop_agree_privacy_privilegest", true);
                    ((MyApplication)getApplication()).checkPrivacyContinue();
                    getSplashInterval();
                    // After 800 ms the flow is re-entered; the consent flag is now set, so
                    // resumeSplashFlow takes its agreed branch and starts the lazy init and the
                    // permission request. Exceptions there are logged, not thrown.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                resumeSplashFlow();
                            } catch (Throwable t) {
                                Log.e(logTag, t.toString());
                            }

                        }
                    }, 800);
                }

                @Override
                public void onDisAgreeBtnClick() {
                    if (ProcessInit.getInstance().isLazyInitCompleted()) {
                        new ClickStatistic.Builder().setCType("eshop_agreement_disagree").build().sendStatistic();
                    }

                    // Declining consent closes the splash and launches nothing else.
                    if (SplashActivity.this != null) {
                        SplashActivity.this.finish();
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(SplashActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Adds a launcher shortcut at most once, tracked by the isShortCutInstalled default
     * preference; the duplicate extra asks the launcher not to add a second copy.
     */
    private void createShortcut() {
        boolean isAdded = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isShortCutInstalled", false);
        if (!isAdded) {
            Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
            // The shortcut targets this activity, so launching from it goes through the splash
            // flow again.
            shortcutIntent.setClassName(this, this.getClass().getName());
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, MyApplication.multiAppsConfig.getAppIconResId()));

            sendBroadcast(addIntent);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isShortCutInstalled", true).apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Debug print gated by TransDialogFragment.check().
        if (TransDialogFragment.check()) {
            System.out.println("SplashActivity==onResume");
        }

        Long startTime = System.currentTimeMillis();
        LogUtils.e("@@", Process.myPid() + "   startTime=" + startTime);

        // Every resume re-runs the flow; the flags inside it keep the one-time work from
        // repeating.
        resumeSplashFlow();
    }

    /**
     * 开屏的流程：进程第一次启动时，开屏页在oncreate之后的onresume中执行；隐私协议页显示后回到开屏页时，onresume会再次执行。
     */
    private void resumeSplashFlow(){

        // Until consent is stored, every resume only shows the privacy dialog, and no statistics
        // session is started.
        if (!SharedPreferenceUtil.getBoolean(MyApplication.getInstance(),
                "eshop_agree_privacy_privilegest", false)) {
            checkPrivacyAndPermissions();
        }else{
            QKStats.onPageStart(this, SplashActivity.class.getName());
            QKStats.onResume(this, SplashActivity.class.getName());

            // Config.sSplashPause is set in onStop, so this branch runs only when the activity
            // comes back after being stopped, for example after the user leaves and returns during
            // the countdown.
            if (Config.sSplashPause) {
                Config.sSplashPause = false;
                // Same config test as goToNewPage: a missing or locally defaulted channel config,
                // or a defaulted feeds config when feeds are needed, means the main page cannot be
                // built yet.
                if (mainViewModel == null || mainViewModel.channelTabConfig.getValue() == null
                        || mainViewModel.channelTabConfig.getValue().isLocalDefaultConfig()
                        || (MyApplication.multiAppsConfig.needFeedsChannelLoaded() && (mainViewModel.feedsChannelConfig.getValue() == null
                        || mainViewModel.feedsChannelConfig.getValue().isLocalDefaultConfig()))) {
                    Log.d(logTag, "goToNewPage local config return");
                    // When the other gates are already open, this reloads the config and retries
                    // after 1 s instead of the 5 s used by goToNewPage.
                    if (countDownFinished && permissionGranted) {
                        if (configLoadPending) {
                            configLoadPending = false;
                        }

                        if(mainViewModel != null){
                            mainViewModel.loadMustConfig();
                        }
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goToNewPage();
                            }
                        }, 1000);

                    }
                } else {
                    // Config is ready, so the jump happens at once; goToNewPage is bypassed
                    // because the countdown may already have fired while the activity was stopped.
                    jumpAfterSplash();
                }
            }
            if (!lazyInitStarted) {
                //延迟200毫秒调用
                lazyInitStarted = true;
                // Deferred by 200 ms and run once; it initialises process-level components and
                // view models before startSplash needs them.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProcessInit.getInstance().lazyInit(MyApplication.getInstance());
                        // mainViewModel stays null until this point, so goToNewPage calls made
                        // earlier return through their first branch.
                        mainViewModel = MainActivityViewModel.getsInstance();
                        userCenterViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
                        startSplash();
                        BadgeUtil.clearBadge(SplashActivity.this);
                        Config.splashInited = true;
                        userCenterViewModel.validateUserLoginState();
                        userCenterViewModel.refreshUserWalletInfo();
                        UserCenterRepository.getsInstance().uploadUserInfo();
                        //首次安装时不请求开屏接口
                        if (isFirstInstall(SplashActivity.this)) {
                            handleSplashResult(null);
                        } else {
                           userCenterViewModel.requestSplash(new GeneralCallback<SplashServerResult>() {
                                @Override
                                public void onSuccess(SplashServerResult result) {
                                    handleResult(result);
                                }

                                public void handleResult(SplashServerResult result) {
                                    handleSplashResult(result);
                                }

                                @Override
                                public void onFail(int code, String desc) {
                                    handleSplashResult(null);
                                }
                            });
                        }

                        // Fallback: if neither callback has called handleSplashResult within 1 s,
                        // the default splash is used; splashHandled then makes any later server
                        // reply a no-op.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleSplashResult(null);
                            }
                        }, 1000);
                        new PageStatistic.Builder().setPType("splash").build().sendStatistic();

                        // The pop-window service start is cancelled and rescheduled on each lazy
                        // init; a popAdDelay of 30 seconds, for example, becomes a 30000 ms delay,
                        // and a delay of 0 or less leaves it unscheduled.
                        ProcessInit.getInstance().cancelRunnable(popWindowRunnable);
                        AppConfigResult appConfigResult = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
                        if (appConfigResult != null && appConfigResult.getConfig() != null && appConfigResult.getConfig().getPopAdDelay() > 0) {
                            final long delayTime = appConfigResult.getConfig().getPopAdDelay() * 1000L;
                            ProcessInit.getInstance().runDelayed(popWindowRunnable,delayTime);
                        }
                    }
                }, 200);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (TransDialogFragment.check()) {
            System.out.println("SplashActivity==onPause");
        }
        if (SharedPreferenceUtil.getBoolean(MyApplication.getInstance(),
                "eshop_agree_privacy_privilegest", false)) {
            QKStats.onPageEnd(this, SplashActivity.class.getName());
            QKStats.onPause(this, SplashActivity.class.getName());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the splash as stopped; goToNewPage will not jump while this is true, and the next
        // resume handles the pending jump.
        Config.sSplashPause = true;
    }

    @Override
    protected void onDestroy() {
        // Clears the pause flag for the next instance, drops every pending post including the
        // retry and fallbacks, stops the countdown and releases the ad image.
        super.onDestroy();
        Config.sSplashPause = false;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (splashAdImage != null) {
            splashAdImage.setImageDrawable(null);
        }
    }

    /**
     * Inflates the splash content from its ViewStub, binds views, sizes the ad image and
     * subscribes to config changes; it must run after mainViewModel is set, because observeConfigs
     * reads it.
     */
    private void initViews() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.splash_content);
        viewStub.inflate();

        splashAdWrapper = (LinearLayout) findViewById(R.id.splash_ad_wrapper);
        sdkAdLoader = new SDKAdLoader(SplashActivity.this);
        splashAdImage = (ImageView) findViewById(R.id.img_splash_ad);
        skipLayout = (LinearLayout) findViewById(R.id.skip_layout);
        skipSeconds = (TextView)findViewById(R.id.skip_seconds);
        skipDevice = (TextView) findViewById(R.id.skip_device);
        splashAdImage.setImageResource(0);

        int screenWidth = AndroidUtil.screenWidth(this);
        int screenHeight = AndroidUtil.screenHeight(this);
        // Screens taller than 1.8:1 use a 1080x2016 image ratio and others 750x1150; for example a
        // 1080x2340 screen (ratio about 2.17) gets 1080*2016/1080 = 2016 px.
        if (screenHeight / (screenWidth * 1.0f) > 1.8) {//全面屏
            splashImageHeight = screenWidth * 2016 / 1080;
            isTallScreen = true;
        } else {
            splashImageHeight = screenWidth * 1150 / 750;
            isTallScreen = false;
        }
        // The height is then capped at the screen height minus 96 dp, leaving room below the
        // image.
        int maxHeight = screenHeight - ViewUtil.dp2px(this, 96);
        if (splashImageHeight > maxHeight) {
            splashImageHeight = maxHeight;
        }
        splashAdImage.getLayoutParams().height = splashImageHeight;
        splashAdImage.requestLayout();

        observeConfigs();

        // Default skip behaviour: it marks the countdown as done and tries to leave;
        // handleSplashResult may replace this listener with an ad click.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(logTag, "skipLayout onClick");
                countDownFinished = true;
                goToNewPage();

            }
        });
    }

    /**
     * Subscribes only to configs that still hold local defaults, so a real config arriving after
     * the countdown can trigger the jump; this expects both LiveData values to be non-null.
     */
    private void observeConfigs() {
        if (mainViewModel.channelTabConfig.getValue().isLocalDefaultConfig()) {
            mainViewModel.channelTabConfig.observe(this, new Observer<AppConfigResult>() {
                @Override
                public void onChanged(@Nullable AppConfigResult result) {
                    if (!result.isLocalDefaultConfig() && countDownFinished) {
                        goToNewPage();
                    }
                }
            });
        }


        if (mainViewModel.feedsChannelConfig.getValue().isLocalDefaultConfig()) {
            mainViewModel.feedsChannelConfig.observe(this, new Observer<FeedsChannelConfigResult>() {
                @Override
                public void onChanged(@Nullable FeedsChannelConfigResult result) {
                    if (!result.isLocalDefaultConfig() && countDownFinished) {
                        goToNewPage();
                    }
                }
            });
        }
    }

    /**
     * Handler shared by every delayed step in this activity; onDestroy clears its queue and sets
     * it to null.
     */
    private Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Retry posted by goToNewPage while config is still the local default; it is removed before
     * each repost and before the jump, so at most one is pending.
     */
    private final Runnable configRetryRunnable = new Runnable() {
        @Override
        public void run() {
            goToNewPage();
        }
    };

    /**
     * Applies the first splash result it receives (null means no server result) and then always
     * starts the countdown with the chosen duration in milliseconds; only the ad branch sets a
     * duration, so plain images and null results count down from 0.
     */
    private void handleSplashResult(SplashServerResult result) {

        if (!splashHandled) {
            splashHandled = true;
            int duration = 0;

            if (result != null) {

                // When closing is disabled, tapping the skip area acts as a tap on the ad image
                // instead of skipping.
                if ("false".equalsIgnoreCase(result.getEnableClose())) {
                    skipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //广告这里不是开屏跳过按钮了，而是点击广告
                            splashAdImage.performClick();

                        }
                    });
                }

                if ("normal".equalsIgnoreCase(result.getType())) {
                    Log.d(logTag, "normal splash page");

                    splashAdImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadNet(splashAdImage, result.getImageUrl());
                } else if ("ad".equalsIgnoreCase(result.getType())) {
                    Log.d(logTag, "ad splash page");

                    // An ad type without ad info falls through to a zero-length countdown.
                    if (result.getAdInfo() != null) {
                        duration = (int) result.getDuration();

                        splashAdImage.setVisibility(View.GONE);
                        skipLayout.setVisibility(View.GONE);
                        // The wrapper takes the height computed in initViews so SDK views fill the
                        // same area as the image.
                        splashAdWrapper.getLayoutParams().height = splashImageHeight;
                        splashAdWrapper.requestLayout();

                        SDKAdLoader.SdkAdRequetExtras adExtras = new SDKAdLoader.SdkAdRequetExtras();
                        adExtras.adPositionId = result.getAdInfo().getAdPositionId();
                        adExtras.adId = result.getAdInfo().getAdid();
                        adExtras.splashAdWrapper = splashAdWrapper;
                        adExtras.splashAdSkipWrapper = skipLayout;
                        // Results that are not valid server ads are served by the vendor SDK named
                        // in the ad info; vendor NONE leaves at once.
                        if (!result.isValidServerAd()) {
                            Log.d(logTag, "ad splash page not valid server ad");

                            AdSdkVendor adSdkVendor = result.getAdInfo().getAdSdkVendor();
                            if (AdSdkVendor.NONE == adSdkVendor) {
                                Log.d(logTag, "none ad goToNewPage");
                                duration = 0;
                                goToNewPage();
                            } else {
                                // Negative durations are treated as 0, which makes the countdown
                                // finish immediately.
                                if (duration <= 0) {
                                    duration = 0;
                                }

                                // View-based SDK ads show the skip area on load, and with closing
                                // disabled the skip area forwards the tap to the ad view;
                                // data-based ads are rendered by showSdkAd; no fill moves on to
                                // the next page.
                                sdkAdLoader.loadSdkAd(new SDKAdLoader.SdkAdRequest() {
                                    @Override
                                    public void onAdLoaded(final AdSdkViewInterface asvi, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
                                        skipLayout.setVisibility(View.VISIBLE);
                                        if ("false".equalsIgnoreCase(result.getEnableClose())) {
                                            skipLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (asvi != null && asvi.getDisplayView() != null) {
                                                        asvi.getDisplayView().performClick();
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onAdClicked(AdSdkViewInterface asvi, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {

                                    }

                                    @Override
                                    public void onAdLoaded(AdSdkDataInterface adData) {
                                        showSdkAd(adData, result);
                                    }

                                    @Override
                                    public void onNoAd(SDKAdLoader.SdkAdRequestWrapper requestWrapper, String error) {
                                        Log.d(logTag, "onNoAd goToNewPage");

                                        goToNewPage();
                                    }
                                }, adSdkVendor, RequestType.SPLASH_SCREEN, adExtras);
                            }
                        } else {
                            if (duration <= 0) {
                                duration = 0;
                            }

                            // Valid server ads from the apiydt source are turned into SDK-style
                            // data and shown through showSdkAd; other sources show their first
                            // image directly.
                            if ("apiydt".equalsIgnoreCase(result.getAdInfo().getSource())) {
                                Log.d(logTag, "apiydt");
                                showSdkAd(YDTQualityAdSdkImpl.createYDTSplashScreenData(result.getAdInfo(), adExtras, this), result);
                            } else {
                                Log.d(logTag, "server api");

                                splashAdImage.setVisibility(View.VISIBLE);
                                skipLayout.setVisibility(View.VISIBLE);
                                if ("false".equalsIgnoreCase(result.getEnableClose())) {
                                    skipLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ApiAdDataUtil.click(result.getAdInfo(), result, SplashActivity.this, "");
                                        }
                                    });
                                }

                                if (result.getAdInfo().getImages() != null && result.getAdInfo().getImages().size() > 0) {
                                    ImageLoader.getInstance().loadNet(splashAdImage, result.getAdInfo().getImages().get(0));
                                }
                                // The exposure is reported once, as soon as the image load is
                                // requested; clicks on the wrapper are reported through
                                // ApiAdDataUtil.
                                ApiAdDataUtil.expose(result.getAdInfo(), "splash no title", RequestType.SPLASH_SCREEN, "");
                                splashAdWrapper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ApiAdDataUtil.click(result.getAdInfo(), result, SplashActivity.this, "");
                                    }
                                });
                            }

                        }

                    }
                }
            }

            // Starting the countdown also sets countDownFinished when it ends, which unblocks
            // goToNewPage.
            startCountDownAndShow(duration);
        }
    }

    private void startCountDownAndShow(int duration) {
        startCountDown(duration, true);
    }

    /**
     * Shows whole remaining seconds; the timer runs duration + 1000 ms with 1 s ticks, so for 3000
     * ms the label starts at 3 and counts down, and onFinish fires after about 4 s. A duration of
     * 0 or less finishes at once.
     */
    private void startCountDown(int duration, final boolean isShow) {
        Log.d(logTag, "startCountDown duration  = " + duration  + " isShow = " + isShow);
        skipDevice.setVisibility(View.VISIBLE);
        if (isShow) {
            skipSeconds.setVisibility(View.VISIBLE);
            skipSeconds.setText("" + (duration / 1000));
        } else {
            skipSeconds.setVisibility(View.GONE);
        }

        // Cancels a running timer before a new one replaces it, so only one onFinish can follow.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (duration > 0) {
            countDownTimer = new CountDownTimer(duration + 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (isShow) {
                        skipSeconds.setText("" + (millisUntilFinished / 1000));
                    }
                    Log.d(logTag, "seconds remaining: " + (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    onCountDownFinish(isShow);
                }
            }.start();
        } else {
            onCountDownFinish(isShow);
        }

    }

    /**
     * Marks the countdown done and tries to leave unless finish has already been called.
     */
    private void onCountDownFinish(boolean isShow) {
        countDownFinished = true;
        if (isShow) {
            skipSeconds.setText("0");
        }
        if (allowJump) {
            goToNewPage();
        }
        Log.d(logTag, "seconds remaining: 0");
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录手指按下时的初始坐标
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                //记录手指移动的时候的X坐标
                touchMoveX = event.getX();
                //如果是从右到左滑动
                if (touchStartX - touchMoveX > 50) {
                    if (swipeEnabled) {
                        goToNewPage();
                    }
                    //swipeEnabled 是个boolean变量 避免多次执行方法
                    swipeEnabled = false;
                    return true;
                }
                break;
            default:
        }
        return false;
    }

    /**
     * Taps are ignored once a swipe has skipped the splash.
     */
    @Override
    public void onClick(View view) {
        if (swipeEnabled) {
            onSplashTapped();
        }
    }
    private void onSplashTapped() {
    }
    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP
                && !backKeyPressed) {
            backKeyPressed = true;
            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    backKeyPressed = false;
                }
            }, 2000);
            result = true;
        } else {
            result =  super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Checks the gates in order: view model ready, config non-default, permission result received,
     * countdown finished, activity not stopped. Only when all pass does it cancel the retry and
     * jump; synchronized because it is reached from many callbacks.
     */
    public synchronized void goToNewPage() {
        if (mainViewModel == null || mainViewModel.channelTabConfig == null || mainViewModel.channelTabConfig.getValue() == null) {
            Log.d(logTag, "goToNewPage mMainActivityViewModel not init return");
        } else if (mainViewModel.channelTabConfig.getValue().isLocalDefaultConfig()
                || (MyApplication.multiAppsConfig.needFeedsChannelLoaded() && mainViewModel.feedsChannelConfig.getValue().isLocalDefaultConfig())) {
            Log.d(logTag, "goToNewPage local config return");
            // With only the config missing, it asks the view model to reload and re-checks in 5 s
            // through configRetryRunnable.
            if (countDownFinished && permissionGranted) {
                if (configLoadPending) {
                    configLoadPending = false;
                }

                if(mainViewModel != null){
                    mainViewModel.loadMustConfig();
                }
                mainHandler.removeCallbacks(configRetryRunnable);
                mainHandler.postDelayed(configRetryRunnable, 5000);

            }
        } else if (!permissionGranted) {
            Log.d(logTag, "goToNewPage not gotPermissionResult return");
        } else if (!countDownFinished) {
            Log.d(logTag, "goToNewPage not countFinish return");
        } else if (!Config.sSplashPause) {
            Log.d(logTag, "goToNewPage not splash pause jump");
            mainHandler.removeCallbacks(configRetryRunnable);
            jumpAfterSplash();
        }
    }

    /**
     * On the first completed launch it enables push, lock-screen and long-push features, then
     * clears the first-install flag. It then picks the SMS guide or the main page.
     */
    private void jumpAfterSplash() {
        if(isFirstInstall(SplashActivity.this)){
            NPushManager.open();
            setFirstInstall(SplashActivity.this,false);
            LockScreenUtils.setLockScreen(SplashActivity.this, true);
            LongPushUtils.setLongToolsPush(SplashActivity.this,true);
            LongPushUtils.setLongNewsPush(SplashActivity.this,true);
        }
        // Flags start from the app's built-in config and are overridden by the server config when
        // it has those items.
        Config.showSms = MyApplication.multiAppsConfig.getShowItem().isSms();
        Config.showNotification = MyApplication.multiAppsConfig.getShowItem().isNotification();
        Config.showSmsGuidePre = MyApplication.multiAppsConfig.getShowGuideItem().isSmsGuidePre();

        if (mainViewModel != null && mainViewModel.channelTabConfig != null) {
            AppConfigResult result = mainViewModel.channelTabConfig.getValue();
            if (result != null && result.getConfig() != null && result.getConfig().getShowGuideItem() != null) {
                Config.showSmsGuidePre = result.getConfig().getShowGuideItem().isSmsGuidePre();
            }
            if (result != null && result.getConfig() != null && result.getConfig().getShowItem() != null) {
                ShowItem showItem = result.getConfig().getShowItem();
                Config.showSms = showItem.isSms();
                Config.showNotification = showItem.isNotification();
            }
        }

        // The guide is shown once per app version: the stored value holds the version code it was
        // last shown for, and it is skipped if SMS permissions are already granted. Any deep-link
        // data is passed on.
        int smsGuideShownVersionCode = SharedPreferenceUtil.getInt(SplashActivity.this, "sms_permission_guide_has_show", 0);
        if (Config.showSmsGuidePre && smsGuideShownVersionCode != AppUtil.getVersionCode(SplashActivity.this) && !PhoneUtil.hasSmsAllPermission(SplashActivity.this)) {
            Intent intent = new Intent(this, SmsPermissionGuideActivity.class);
            if (getIntent() != null && getIntent().getData() != null) {
                intent.setData(getIntent().getData());
            }
            startActivity(intent);
            finish();
        } else {
            boolean gotoMain = !isMainActivityRunning();
            Log.d(logTag, "jump gotoMain = " + gotoMain);
            routeToMainPage();
        }
    }


    /**
     * Counts launches, asks the server which tab to open and then opens the main activity; every
     * path ends with finish, so the splash closes whatever the answer.
     */
    private void routeToMainPage(){
        int count = SharedPreferenceUtil.getInt(MyApplication.getInstance(), "app_launcher_count", 0);
        // With no stored first-day time the default is now, so on the very first launch the dates
        // match and the per-day count is stored as 1.
        long theTimeOfFirstDayLauncher = SharedPreferenceUtil.getLong(MyApplication.getInstance(), "the_time_of_first_day_launcher", System.currentTimeMillis());

        int theCountOfFirstDayLauncher = SharedPreferenceUtil.getInt(MyApplication.getInstance(), "the_count_of_first_day_launcher", 0);
        count += 1;
        theCountOfFirstDayLauncher += 1;
        String firstDate = TimeUtil.getMonthDay(theTimeOfFirstDayLauncher);
        SharedPreferenceUtil.putInt(MyApplication.getInstance(), "app_launcher_count", count);
        // If today's month-day matches the stored day, the incremented per-day count is saved;
        // otherwise the day is reset to now and the count to 0. The incremented values are sent
        // either way, for example stored counts 4 and 2 become 5 and 3 in the request.
        if (TimeUtil.getMonthDay(System.currentTimeMillis()).equals(firstDate)) {
            SharedPreferenceUtil.putInt(MyApplication.getInstance(), "the_count_of_first_day_launcher", theCountOfFirstDayLauncher);
        } else {
            SharedPreferenceUtil.putLong(MyApplication.getInstance(), "the_time_of_first_day_launcher", System.currentTimeMillis());
            SharedPreferenceUtil.putInt(MyApplication.getInstance(), "the_count_of_first_day_launcher", 0);
        }

        MallListDataRepository.getInstance().getTabConfig(Config.publishId, count, theCountOfFirstDayLauncher, new GeneralCallback<TabConfigBean>() {
            @Override
            public void onSuccess(TabConfigBean result) {
                handleTabConfig(result);
            }

            public void handleTabConfig(TabConfigBean result) {
                if (!TextUtils.isEmpty(result.getCode())) {
                    try {
                        Intent intent = getIntent();
                        if (intent == null) {
                            intent = new Intent();
                        }
                        // A tab code known to the view model's tab index becomes a scheme URI of
                        // the form <scheme>://main?tid=<code>&subTid=-1; unknown codes fall back
                        // to the launch intent's data.
                        if (mainViewModel != null && mainViewModel.mTabIndex != null && mainViewModel.mTabIndex.containsKey(result.getCode())) {
                            intent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main?tid=" + result.getCode() + "&subTid=-1"));
                            ActivityRouter.openMainActivity(SplashActivity.this, intent.getData());
                        } else {
                            Intent orginIntent = getIntent();
                            ActivityRouter.openMainActivity(SplashActivity.this, orginIntent != null ? orginIntent.getData() : null);

                        }


                        Long endTime = System.currentTimeMillis();
                        LogUtils.e("@@", Process.myPid() + "   endTime=" + endTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // finish runs in finally, so the splash closes even if building the intent
                        // throws.
                        finish();
                    }
                } else {
                    Intent intent = getIntent();
                    ActivityRouter.openMainActivity(SplashActivity.this, intent != null ? intent.getData() : null);
                    finish();
                }

            }

            @Override
            public void onFail(int errorcode, String errorReason) {
                Intent intent = getIntent();
                ActivityRouter.openMainActivity(SplashActivity.this, intent == null ? null : intent.getData());
                finish();
            }
        });
    }

    private boolean isMainActivityRunning() {
        return MainActivity.mainActivityRunning;
    }

    @Override
    public void finish() {
        if (finishCalled) {
            Log.d(logTag, "finish has end return");
        } else {
            allowJump = false;
            finishCalled = true;
            super.finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("SplashActivity ","onWindowFocusChanged : " +hasFocus);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Set even when the user denied; the flag means a result has arrived.
        permissionGranted = true;
        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // With phone-state access the IMEI and IMSI become default parameters of every HTTP
            // request.
            HttpRequestManager.setDefaultStaticParam("imei", ParamsUtil.getIMEI(SplashActivity.this));
            HttpRequestManager.setDefaultStaticParam("imsi", ParamsUtil.getImsi(SplashActivity.this));

            new ClickStatistic.Builder().setCType("eshop_read_phone_state_agree").build().sendStatistic();
        } else {
            new ClickStatistic.Builder().setCType("eshop_read_phone_state_disagree").build().sendStatistic();
        }

        if (ActivityCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            new ClickStatistic.Builder().setCType("eshop_write_external_storage_agree").build().sendStatistic();
        } else {
            new ClickStatistic.Builder().setCType("eshop_write_external_storage_disagree").build().sendStatistic();
        }
        Log.d("SplashActivity ","onRequestPermissionsResult : " );

        // The permission result may be the last gate to open, so the exit check runs again.
        goToNewPage();
    }

    /**
     * Renders an SDK ad's image, reports the exposure and wires clicks; with closing disabled the
     * skip area also forwards clicks to the ad.
     */
    private void showSdkAd(final AdSdkDataInterface adData, final SplashServerResult result) {

        splashAdImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadNet(splashAdImage, adData.getImageUrl());
        skipLayout.setVisibility(View.VISIBLE);
        adData.onExpose(splashAdWrapper, RequestType.SPLASH_SCREEN);
        new AdStatistic.Builder("adinview").setAdPosType(RequestType.SPLASH_SCREEN.value())
                .setFrom("sdk_" + adData.getSdkAdRequestWrapper().sdkVendor.name).setTitle(adData.getTitle())
                .setAdId(adData.getSdkAdRequestWrapper().adId).setAdPosId(adData.getSdkAdRequestWrapper().getAdPostionId()).build().sendStatistic();
        splashAdWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adData.onClick(splashAdWrapper);
                new AdStatistic.Builder("adclick").setAdPosType(RequestType.SPLASH_SCREEN.value())
                        .setFrom("sdk_" + adData.getSdkAdRequestWrapper().sdkVendor.name).setTitle(adData.getTitle())
                        .setAdId(adData.getSdkAdRequestWrapper().adId)
                        .setAdPosId(adData.getSdkAdRequestWrapper().getAdPostionId()).build().sendStatistic();
            }
        });
        if ("false".equalsIgnoreCase(result.getEnableClose())) {
            skipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adData.onClick(splashAdWrapper);
                }
            });
        }
        // The touch listeners pass the down and up events to the SDK along with the click;
        // returning false lets the normal click listener fire as well.
        splashAdWrapper.setOnTouchListener(new View.OnTouchListener() {
            private MotionEvent downEvent;
            private MotionEvent upEvent;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The down event is copied with obtain, since the framework may reuse the
                    // event object after dispatch.
                    downEvent = MotionEvent.obtain(event);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upEvent = event;
                    adData.onClick(splashAdWrapper, downEvent, upEvent);
                }
                return false;
            }
        });
        if ("false".equalsIgnoreCase(result.getEnableClose())) {
            skipLayout.setOnTouchListener(new View.OnTouchListener() {
                private MotionEvent downEvent;
                private MotionEvent upEvent;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downEvent = MotionEvent.obtain(event);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        upEvent = event;
                        adData.onClick(splashAdWrapper, downEvent, upEvent);
                    }

                    return false;
                }
            });
        }
    }
    /**
     * Stores the first-install flag in its own preferences file; jumpAfterSplash writes false
     * after the first completed launch.
     */
    private static void setFirstInstall(Context context, boolean isFirst) {
        SharedPreferences spf = context.getSharedPreferences("firstInstall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean("firstInstall", isFirst);
        editor.apply();
    }

    /**
     * Defaults to true until setFirstInstall(false) has run, so clearing app data restores
     * first-install behaviour.
     */
    public static boolean isFirstInstall(Context context) {
        SharedPreferences spf = context.getSharedPreferences("firstInstall", Context.MODE_PRIVATE);
        return spf.getBoolean("firstInstall", true);
    }
    /**
     * The service is started only when lock-screen tools are in use. Start failures are ignored.
     * START_REASON_APP is passed as the start reason extra.
     */
    private static Runnable popWindowRunnable = new Runnable() {
        // Static, so it can be scheduled through ProcessInit independently of any activity
        // instance, and it uses the application context.
        @Override
        public void run() {
            if(LockScreenUtils.useTools()){
                try {
                    Intent serviceIntent = new Intent(MyApplication.getInstance(), PopWindowAdService.class);
                    serviceIntent.putExtra("EXTRA_KEY_START_REASON", PopWindowAdService.START_REASON_APP);
                    MyApplication.getInstance().startService(serviceIntent);
                }catch (Exception e){}
            }
        }
    };

    /**
     * Minimum gap between two full splashes: the server value after consent, 5 minutes (300000 ms)
     * before consent or on any error, never less than 40 s; a server value of 10000 ms, for
     * example, becomes 40000 ms.
     */
    public static long getSplashInterval() {
        long splashInterval = 0;
        try {
            if (SharedPreferenceUtil.getBoolean(MyApplication.getInstance(),
                    "eshop_agree_privacy_privilegest", false)) {
                // A missing config or a null value along this chain throws and is caught below,
                // which falls back to 5 minutes.
                splashInterval = MainActivityViewModel.getsInstance().channelTabConfig.getValue().getConfig().getSplashInterval();
            } else {
                splashInterval = 5 * 60 * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            splashInterval = 5 * 60 * 1000;
        }

        if (splashInterval < 40 * 1000) {
            splashInterval = 40 * 1000;
        }
        return splashInterval;
    }
}
