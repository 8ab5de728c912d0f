/*
 * Shows the settings screen and keeps its push and lock-screen switches in line with system
 * notification permission, the push SDKs and the stored lock-screen flag. onCreate runs initViews,
 * which wires the rows and sets each switch's starting state before its checked-change listener is
 * attached, and then initLoginState, which decides whether the logout row is visible. Each
 * onResume re-reads the same sources. It also finishes a push enable that was put off through
 * pendingPushEnable while the user was in system notification settings. One onClick handles
 * logout, the update check, the policy pages, the H5 test jump and a developer entry that rapid
 * taps on the top bar unlock.
 */
package com.melbelio.usercenter;

import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.common.tools.phone.PhoneInfo;
import com.renrimex.common.tools.rom.PermissionUtil;
import com.renrimex.common.tools.rom.utils.RomUtils;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.AppUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;
import com.coloros.mcssdk.PushManager;
import com.jaeger.library.StatusBarUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.UpgradeManager;
import com.melbelio.bug.BugCrashHandler;
import com.melbelio.dialog.CoinRatioMessageDialog;
import com.melbelio.dialog.LockScreenGuideDialogFragment;
import com.melbelio.dialog.PushGuideDialogFragment;
import com.melbelio.dialog.SignInDialogFragment;
import com.melbelio.dialog.StartLightActionDialog;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.lockscreen.LockScreenUtils;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.lockscreen.IxvoRoLockScreenService;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.main.MainPresenter;
import com.melbelio.mall.definition.CommonType;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.OppoPush;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.tools.CleanTools;
import com.melbelio.tools.PrivacyParamUtil;
import com.melbelio.web.WebViewUtil;
import com.melbelio.widget.BbsGuideCoverLayout;
import com.melbelio.widget.LoadingView;
import com.melbelio.widget.NewUserGuideComponent;
import com.melbelio.widget.bbs.BbsUserInterestCollectView;
import com.melbelio.widget.redpack.RedPackCountDownComponent;

/**
 * 设置界面
 */
public class UserSettingsActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * Clicking this row does nothing in onClick. initViews hides it when the channel config says
     * isAccount is false.
     */
    private LinearLayout pushSettingWrapper;
    /* 跳转系统通知设置后待开启推送的标记，在onResume中若通知已授权则开启推送 */
    private boolean pendingPushEnable = false;
    /**
     * The push toggle. Its checked-change listener is the path that calls setPushEnabled and
     * reports the "push" state to the server when the user changes it.
     */
    private SwitchButton pushSwitch;
    private View editUserInfoWrapper;
    private View exitLoginWrapper;
    private View backButton;
    /**
     * Assigned in initLoginState from UserCenterViewModel.getInstance. updateLogoutVisibility
     * reads it, so it must be set before that method is first called.
     */
    private UserCenterViewModel viewModel;
    /**
     * The lock-screen toggle. Its checked-change listener writes the flag through LockScreenUtils
     * and reports it under "clockScreen".
     */
    private SwitchButton lockScreenSwitch;
    //开发调试入口
    private LinearLayout devToolsLayout;
    //h5测试地址
    private LinearLayout h5DevLayout;
    private EditText h5DevUrlInput;
    /**
     * Covers the screen while logout runs. initViews calls loadSuccess on it, so it starts hidden.
     */
    private LoadingView loadingView;
    /**
     * Shows the progress or result text of a manual update check.
     */
    private TextView updateTipsText;
    private TextView versionText;

    /**
     * Sliding window of the last 15 top-bar tap times in uptime milliseconds, with the oldest at
     * index 0. Every slot holds 0 before any taps and again after the developer dialog is
     * answered.
     */
    private long[] tapTimestamps = new long[15];
    /**
     * Non-null while the developer-code dialog is open. The null check in onTopBarTapped uses it
     * so that more taps during that time open no second dialog.
     */
    private TransDialogFragment transDialog;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏亮色模式
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setContentView(R.layout.activity_user_settings);
        // initViews must run first, because initLoginState changes the visibility of
        // exitLoginWrapper, which initViews looks up.
        initViews();
        initLoginState();

        // Sends one page statistic per creation of the activity, not one per resume.
        new PageStatistic.Builder()
                .setPType("settings")
                .build()
                .sendStatistic();
    }

    private void initViews() {

        loadingView = findViewById(R.id.loadingView);
        loadingView.loadSuccess();

        View topBar = findViewById(R.id.layout_top_bar);
        topBar.setOnClickListener(this);
        pushSettingWrapper =  findViewById(R.id.push_setting_wrapper);
        pushSettingWrapper.setOnClickListener(this);
        backButton =  findViewById(R.id.back);
        backButton.setOnClickListener(this);
        devToolsLayout =  findViewById(R.id.ll_setting_qsdf);
        devToolsLayout.setOnClickListener(this);

        h5DevLayout =  findViewById(R.id.ll_setting_h5_dev);
        h5DevUrlInput =  findViewById(R.id.et_settings_h5_dev);
        findViewById(R.id.tv_settings_h5_dev_jump).setOnClickListener(this);
        // The H5 test row appears only when Config.publishId equals "1244". It is then filled with
        // the last URL that the jump button saved in the "h5_dev" preferences.
        if("1244".equalsIgnoreCase(Config.publishId)) {
            h5DevLayout.setVisibility(View.VISIBLE);
            SharedPreferences pref = getSharedPreferences("h5_dev", Context.MODE_PRIVATE);
            String url = pref.getString("url", "");
            if (!TextUtils.isEmpty(url)) {
                h5DevUrlInput.setText(url);
            }
        }

        exitLoginWrapper =  findViewById(R.id.exit_login_wrapper);
        exitLoginWrapper.setOnClickListener(this);

        pushSwitch = findViewById(R.id.sb_ios);
        lockScreenSwitch = findViewById(R.id.sb_lockscreen_reading);
        View ll_change_lockscreen_background = findViewById(R.id.ll_change_lockscreen_background);

        // The lock-screen background row is hidden when LockScreenUtils.useTools() or
        // LongPushUtils.isNovel() holds. The channel config check below can still hide it after
        // this.
        if (LockScreenUtils.useTools()) {
            ll_change_lockscreen_background.setVisibility(View.GONE);
        } else if(LongPushUtils.isNovel()) {
            ll_change_lockscreen_background.setVisibility(View.GONE);
        }else{
            ll_change_lockscreen_background.setVisibility(View.VISIBLE);
        }
        ll_change_lockscreen_background.setOnClickListener(this);


        // Reads the shared channel config LiveData once, at build time. A null value or null
        // config hides nothing in the branch below.
        AppConfigResult channelTabConfig = MainActivityViewModel.getsInstance().channelTabConfig.getValue();

        // An explicit isAccount of false hides three rows: notification tools, push and
        // lock-screen background. Otherwise isNovel hides only the notification tools row.
        if(channelTabConfig != null && channelTabConfig.getConfig() != null
                && !channelTabConfig.getConfig().isAccount()){
            findViewById(R.id.ll_setting_notification_tools).setVisibility(View.GONE);
            pushSettingWrapper.setVisibility(View.GONE);
            ll_change_lockscreen_background.setVisibility(View.GONE);
        }else if(LongPushUtils.isNovel()){
            findViewById(R.id.ll_setting_notification_tools).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ll_setting_notification_tools).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.ll_setting_notification_tools).setOnClickListener(this);

        PushUtil.oppoNotifyStatus();
        boolean oppoPush = PushUtil.isOppoPushEnable();
        boolean oppoNotify = OppoPush.isNotifyOpen();

        boolean appPushOpen = NPushManager.isOpen();
        // True when the system allows notifications for the app, as NotifyUtil checks it.
        boolean state = NotifyUtil.checkSystemNotifyState(this);

        // Prints debug output only when TransDialogFragment.check() passes, which is the same
        // check that shows devToolsLayout in onResume.
        if (TransDialogFragment.check()){
            System.out.println("UserSettings===oppoPush==" + oppoPush);
            System.out.println("UserSettings===notifyOpen==" + oppoNotify);
            System.out.println("UserSettings===open==" + appPushOpen);
            System.out.println("UserSettings===state==" + state);
        }

        // Both branches set the switch before its checked-change listener is registered below, so
        // this start-up sync sends no "push" report. For that reason setPushEnabled is called
        // directly here to bring the SDKs in line with the switch.
        if(oppoPush){
            // When isOppoPushEnable() is true, push counts as on only if system notifications and
            // OppoPush notifications are both allowed and NPushManager is open; otherwise it needs
            // NPushManager open plus system notifications. onResume applies the same rule.
            pushSwitch.setChecked(state && oppoNotify && appPushOpen);
            setPushEnabled(state && oppoNotify && appPushOpen);
        }else{
            pushSwitch.setChecked(appPushOpen && state);
            setPushEnabled(appPushOpen && state);
        }
        //用于添加统计
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check is the value reported as the click statistic's open or close state.
                boolean check = !pushSwitch.isChecked();
                boolean state = NotifyUtil.checkSystemNotifyState(UserSettingsActivity.this);
                boolean oppoPush = PushUtil.isOppoPushEnable();
                boolean oppoNotify = OppoPush.isNotifyOpen();
                // When a needed permission is missing, the switch is set back, pendingPushEnable
                // is raised and system settings open. On the isOppoPushEnable path the needed
                // permission is oppoNotify; otherwise it is system notifications. Example:
                // isOppoPushEnable is false and state is false, so the switch is set to false and
                // settings open. The user returns with state true, and onResume calls
                // setPushEnabled(true) and checks the switch.
                if(oppoPush){
                    if(oppoNotify){
                        pendingPushEnable = false;
                    }else{
                        pendingPushEnable = true;
                        pushSwitch.setChecked(state && oppoNotify);
                        NotifyUtil.openSystemNotifySettings(UserSettingsActivity.this);
                    }
                }else{
                    if (state) {
                        pendingPushEnable = false;
                    } else {
                        pendingPushEnable = true;
                        pushSwitch.setChecked(state);
                        NotifyUtil.openSystemNotifySettings(UserSettingsActivity.this);
                    }
                }
                new ClickStatistic.Builder("click")
                        .setCType("pushbutton")
                        .setState(check ?
                                AbstractStatistic.State.open.toString() :
                                AbstractStatistic.State.close.toString())
                        .setTag(AbstractStatistic.Tag.t1.toString())
                        .build()
                        .sendStatistic();
            }
        });
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Changes of the checked state arrive here, so this is where the push SDKs are
                // toggled, the analytics event is logged and the state is reported. Turning push
                // on also asks for the star-light reward.
                UserSettingsActivity.this.setPushEnabled(isChecked);
                if (isChecked) {
                    QKStats.onEvent(UserSettingsActivity.this, "PushSwitchTurnOn", "MeTab");
                }else {
                    QKStats.onEvent(UserSettingsActivity.this, "PushSwitchTurnOff", "MeTab");
                }
                String state = (isChecked?"on":"off");
                UserCenterRepository.getsInstance().pushStateReport("push",state,null);
                // 用户开启推送时发请求
                if(isChecked) {
                    requestStarLightAction();
                }
            }
        });

        // Where RomUtils.checkIsMiuiRom() holds, the switch shows only whether the
        // show-when-locked permission is granted. Elsewhere it needs both the stored lock-screen
        // flag and hasShowTips, and when both hold the lock-screen service is started.
        if (RomUtils.checkIsMiuiRom()) {
            if (PermissionUtil.hasShowWhenLockedPermission(this)) {
                lockScreenSwitch.setChecked(true);
            } else {
                lockScreenSwitch.setChecked(false);
            }
        } else {
            boolean lock = LockScreenUtils.isOpenLockScreen(this);
            boolean show = LockScreenUtils.hasShowTips(this);
            if (lock && show) {
                lockScreenSwitch.setChecked(true);
                IxvoRoLockScreenService.invoke(this, "UserSettingsActivity");
            } else {
                lockScreenSwitch.setChecked(false);
            }
        }

        lockScreenSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // show decides whether the flag is set and the guide is offered. If checkIsMiuiRom
                // holds and the permission is granted, the switch is forced off and no guide is
                // offered; without the permission the guide is offered. On other ROMs, when tips
                // were never shown the switch is forced off and the guide is offered. When tips
                // were shown, the guide is offered only if the switch is now checked.
                boolean show = true;
                boolean check = !lockScreenSwitch.isChecked();
                if (RomUtils.checkIsMiuiRom()) {
                    if (PermissionUtil.hasShowWhenLockedPermission(UserSettingsActivity.this)) {
                        show = false;
                        lockScreenSwitch.setChecked(false);
                    }
                } else {
                    if (!LockScreenUtils.hasShowTips(UserSettingsActivity.this)) {
                        lockScreenSwitch.setChecked(false);
                    } else if (!lockScreenSwitch.isChecked()) {
                        show = false;
                    }
                }

                if (show) {
                    // The flag is set and the service started before the dialog is built, so lock
                    // screen is on even when the config rule below keeps the dialog from showing.
                    LockScreenUtils.setLockScreen(UserSettingsActivity.this, true);
                    IxvoRoLockScreenService.invoke(UserSettingsActivity.this, "UserSettingsActivity");
                    LockScreenGuideDialogFragment dialogFragment = new LockScreenGuideDialogFragment();
                    dialogFragment.setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                openLockScreenGuide();
                            }
                        }
                    });
                    // Uses the same config rule that hides the lock-screen rows in initViews. The
                    // dialog shows only when the config is missing or isAccount is true.
                    AppConfigResult channelTabConfig = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
                    if(channelTabConfig == null || channelTabConfig.getConfig() == null
                            || channelTabConfig.getConfig().isAccount()){
                        dialogFragment.show(getFragmentManager(), "lockScreenGuideDialogFragment");
                    }
                }
                // Uses the same "pushbutton" ctype as the push switch; tag t2 tells it apart from
                // the push switch's t1.
                new ClickStatistic.Builder("click")
                        .setCType("pushbutton")
                        .setState(check ?
                                AbstractStatistic.State.open.toString() :
                                AbstractStatistic.State.close.toString())
                        .setTag(AbstractStatistic.Tag.t2.toString())
                        .build()
                        .sendStatistic();
            }
        });

        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    LockScreenUtils.setLockScreen(UserSettingsActivity.this, true);
                    IxvoRoLockScreenService.invoke(UserSettingsActivity.this, "UserSettingsActivity");
                    QKStats.onEvent(UserSettingsActivity.this, "DesktopPushTurnOn");
                } else {
                    LockScreenUtils.setLockScreen(UserSettingsActivity.this, false);
                    QKStats.onEvent(UserSettingsActivity.this, "DesktopPushTurnOff");
                }
                String state = (isChecked?"on":"off");
                // The lock-screen state goes under the key "clockScreen", while the push switch
                // reports under "push".
                UserCenterRepository.getsInstance().pushStateReport("clockScreen",state,null);
            }
        });
        /**
         * 检查升级
         */
        findViewById(R.id.ll_setting_check_update).setOnClickListener(this);
        updateTipsText = findViewById(R.id.tv_setting_update_tips);
        versionText = findViewById(R.id.tv_setting_update_version);
        /**
         * 版本信息
         */
        versionText.setText("v" + AppUtil.getVersionName(this));
        editUserInfoWrapper = findViewById(R.id.edit_user_info_wrapper);
        editUserInfoWrapper.setOnClickListener(this);
        /**
         * 用户协议
         */
        findViewById(R.id.ll_setting_user_protocal).setOnClickListener(this);
        /**
         * 隐私政策
         */
        findViewById(R.id.ll_setting_user_privacy).setOnClickListener(this);
    }

    /**
     * 点亮类资源 领取
     */
    private void requestStarLightAction() {
        // TYPE_MSG_NOTICE is the action id here and also the stats type when the reward dialog is shown; the
        // two values must match.
        MallListDataRepository.getInstance().doStartLightAction(CommonType.TYPE_MSG_NOTICE,
                new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The callback data is cast to StarLightResultBean. A null result passes
                        // through to showStarLightReward, which ignores it.
                        showStarLightReward((StarLightResultBean) data);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failed reward request is only logged. Push stays enabled either way.
                        Log.e("StartLightAction", "errcode=" + errCode + "  errmsg=" + errMsg);
                    }

                    void showStarLightReward(StarLightResultBean resultBean) {
                        // A reward dialog appears only when getReward() equals 1. Any other value,
                        // or a null bean, shows nothing.
                        if(resultBean != null && 1 == resultBean.getReward()) {
                            StatsParams statsParams = new StatsParams();
                            statsParams.setType(CommonType.TYPE_MSG_NOTICE);
                            StartLightActionDialog dialog = StartLightActionDialog.getInstance(resultBean, statsParams);
                            dialog.show(getFragmentManager(), "StartLightActionDialog");
                        }
                    }
                });
    }

    /**
     * Sets the logout row from whether CommonSource holds a non-empty guid, then keeps it updated
     * from loginState. The observer is tied to this activity's lifecycle, so LiveData stops
     * delivering once the activity is destroyed.
     */
    private void initLoginState(){
        viewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        String guid = CommonSource.getGuid();
        if(!TextUtils.isEmpty(guid)) {
            updateLogoutVisibility(true);
        } else {
            updateLogoutVisibility(false);
        }

        viewModel.loginState.observe(UserSettingsActivity.this, new Observer() {
            @Override
            public void onChanged(@Nullable Object loginState) {
                updateLoginState((UserLoginState.LoginState) loginState);
            }

            private void updateLoginState(@Nullable UserLoginState.LoginState loginState){
                // Only LOGIN_SUCCESS counts as logged in. Any other state, including null, hides
                // the logout row.
                if (loginState == UserLoginState.LoginState.LOGIN_SUCCESS){
                    updateLogoutVisibility(true);
                }else {
                    updateLogoutVisibility(false);
                }
            }
        });
    }

    /**
     * Turns app push on or off. The PushManager SDK is resumed or paused only when
     * RomUtil.isOPPO() holds, and NPushManager is opened or closed in every case. Exceptions are
     * printed and swallowed, so a failing SDK call does not stop the caller from updating the
     * switch afterwards.
     */
    private void setPushEnabled(boolean enabled)
    {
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        // Runs when the activity comes back from a stopped state, before onResume, and refreshes
        // PushUtil.oppoNotifyStatus first.
        super.onRestart();
        PushUtil.oppoNotifyStatus();
        // On isYiKe builds with the useVivoGuide flag set, the flag is cleared before the video
        // activity starts, so the video plays only once per set flag.
        if (LockScreenGuideActivity.useVivoGuide(this) && LongPushUtils.isYiKe()) {
            LockScreenGuideActivity.setVivoGuide(this, false);
            startActivity(new Intent(this, LockScreenGuideVideoActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        QKStats.onPageStart(this, UserSettingsActivity.class.getName());
        QKStats.onResume(this, UserSettingsActivity.class.getName());

        boolean oppoPush = PushUtil.isOppoPushEnable();
        boolean oppoNotify = OppoPush.isNotifyOpen();
        boolean state = NotifyUtil.checkSystemNotifyState(this);
        boolean appPushOpen = NPushManager.isOpen();
        // Finishes a push enable put off by the push switch click. Without isOppoPushEnable,
        // system notifications must be on; with it, oppoNotify alone is enough. In all other cases
        // the SDKs and the switch are re-synced by the initViews rule, so a permission revoked in
        // system settings turns push off here.
        if (pendingPushEnable && ((state && !oppoPush) || (oppoPush && oppoNotify))) {
            pendingPushEnable = false;
            setPushEnabled(true);
            pushSwitch.setChecked(true);
        } else {
            if(oppoPush){
                setPushEnabled(state && oppoNotify && appPushOpen);
                pushSwitch.setChecked(state && oppoNotify && appPushOpen);
            }else{
                setPushEnabled(state && appPushOpen);
                pushSwitch.setChecked(appPushOpen && state);
            }
        }
        // The dev tools row follows TransDialogFragment.check() on every resume, so what was
        // chosen in the tap dialog is checked again each time.
        if (TransDialogFragment.check()){
            devToolsLayout.setVisibility(View.VISIBLE);
        }else{
            devToolsLayout.setVisibility(View.GONE);
        }

        WebViewUtil.changeMode();


        // Repeats the lock-screen sync from initViews, because the permission or the flag may have
        // changed in system settings or in the guide.
        if (RomUtils.checkIsMiuiRom()) {
            if (PermissionUtil.hasShowWhenLockedPermission(this)) {
                lockScreenSwitch.setChecked(true);
            } else {
                lockScreenSwitch.setChecked(false);
            }
        } else {
            boolean lock = LockScreenUtils.isOpenLockScreen(this);
            boolean show = LockScreenUtils.hasShowTips(this);
            if (lock && show) {
                lockScreenSwitch.setChecked(true);
                IxvoRoLockScreenService.invoke(this, "UserSettingsActivity");
            } else {
                lockScreenSwitch.setChecked(false);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        QKStats.onPageEnd(this, UserSettingsActivity.class.getName());
        QKStats.onPause(this, UserSettingsActivity.class.getName());
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.push_setting_wrapper) {

            //nothing
            
        }else if(view.getId() == R.id.back){

            finish();
            
        }else if (view.getId() == R.id.exit_login_wrapper) {
            // Local guides, badges, member info and cached flags are reset before the server call,
            // so they are cleared even if the server logout then fails.
            loadingView.showLoading();
            SignInDialogFragment.reset(this);
            NewUserGuideComponent.reset(this);
            PushGuideDialogFragment.reset(this);
            BbsGuideCoverLayout.reset();
            BbsUserInterestCollectView.reset();
            MainPresenter.resetNewsTabPoint();
            CoinRatioMessageDialog.reset();
            CleanTools.resetShowCleanMaster();
            RedPackCountDownComponent.reset();
            ConfigInfoManager.Instance().setMemberInfo(null);
            // Logs out of the AlibcLogin session at the same time. Its outcome is only logged and
            // does not wait on, or affect, the server logout below.
            logout();

            SharedPreferenceUtil.putBoolean(this, "SHOP_NEW_USER", false);
            LocalObjectManager.clear("bbs_reward_coin_list");

            QKStats.onEvent(this, "Logout", "MeTab");
            viewModel.logout(new GeneralCallback() {
                @Override
                public void onSuccess(Object data) {
                    onLogoutResult((GeneralServerResult)data);
                }

                void onLogoutResult(GeneralServerResult serverResult) {
                    // On success the new-user status is refreshed, loading is hidden and the
                    // screen closes. On failure only loading is hidden, so the user stays on
                    // settings with local state already reset.
                    ConfigInfoManager.Instance().requestIsNewUser();
                    loadingView.loadSuccess();
                    finish();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    loadingView.loadSuccess();
                }
            });
            
        }else if (view.getId() == R.id.layout_top_bar) {
            // Every tap is recorded, and the developer dialog opens only after a fast enough burst
            // of taps.
            onTopBarTapped();

        }else if (view.getId() == R.id.ll_setting_qsdf) {
            startActivity(new Intent(this, UserOphvActivity.class));

        }else if(view.getId() == R.id.ll_setting_check_update) {
            QKStats.onEvent(this, "CheckUpdate", "MeTab");
            // The text is set before the check starts. The callback overwrites it only when no new
            // version is found; otherwise UpgradeManager handles the result and the text stays.
            updateTipsText.setText("检测版本更新");
            UpgradeManager.checkUpgrade(this, getFragmentManager(), "settings", new UpgradeManager.OnUpgradeCallback() {
                @Override
                public void onUpgrade(boolean foundNewVersion) {
                    if (!foundNewVersion) {
                        updateTipsText.setText("当前是最新版本");
                    }
                }
            });

        }else if(view.getId() == R.id.ll_setting_notification_tools) {
            QKStats.onEvent(this, "PermanentPush");
            ActivityRouter.openNotificationToolsActivity(this);
        } else if (view.getId() == R.id.ll_change_lockscreen_background) {
            QKStats.onEvent(this, "ChangeDesktopBackgroundImageClick");
            ActivityRouter.openChangeLockScreenBackgroundActivity(this);
        } else if (view.getId() == R.id.edit_user_info_wrapper) {
            ActivityRouter.openUserInfoEditActivity(this);
        } else if (view.getId() == R.id.ll_setting_user_protocal) {
            // Both policy rows open a "web" TargetPage through ActivityRouter.jumpPage with ref
            // user_settings. They differ only in the URL taken from PrivacyParamUtil.
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(PrivacyParamUtil.getUserProtocalUrl());
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.user_settings.toString());
            ActivityRouter.jumpPage(this, targetPage, pageParams, statsParams);
        } else if (view.getId() == R.id.ll_setting_user_privacy) {
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(PrivacyParamUtil.getUserPrivatePolicy());
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.user_settings.toString());
            ActivityRouter.jumpPage(this, targetPage, pageParams, statsParams);
        } else if (view.getId() == R.id.tv_settings_h5_dev_jump) {
            // The trimmed URL is saved before the jump so that initViews can fill it in next time.
            // An empty string is saved and opened as it is.
            String url = h5DevUrlInput.getText().toString().trim();
            SharedPreferences pref = getSharedPreferences("h5_dev", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("url", url);
            editor.apply();
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(url);

            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.user_settings.toString());
            ActivityRouter.jumpPage(this, targetPage, pageParams, statsParams);
        }
    }

    /**
     * Shows the logout row when logged in. Even then, the row stays hidden when the stored login
     * info has neither a phone nor a getTaobaoOpenid value. Depends on viewModel already being
     * assigned.
     */
    private void updateLogoutVisibility(boolean loggedIn){
        if (loggedIn) {
            exitLoginWrapper.setVisibility(View.VISIBLE);
        }else {
            exitLoginWrapper.setVisibility(View.GONE);
        }

        UserLoginInfo loginInfo = viewModel.getUserLoginInfo();
        if(TextUtils.isEmpty(loginInfo.getPhone()) && TextUtils.isEmpty(loginInfo.getTaobaoOpenid())){
            exitLoginWrapper.setVisibility(View.GONE);
        }
    }

    private void onTopBarTapped() {

        // Moves slots 1 to 14 one place left, dropping the oldest tap, then stores this tap at
        // index 14.
        System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);
        tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();

        final long tapTime = 8000L;
        // Index 0 now holds the tap made 14 taps before this one, so the check passes only for 15
        // taps within 8000 ms. Example: taps at 1000, 1500 and so on up to 8000 ms are 15 taps 500
        // ms apart. Index 0 holds 1000, and 8000 − 1000 = 7000 ≤ 8000, so the dialog opens.
        if ((SystemClock.uptimeMillis() - tapTimestamps[0]) <= tapTime) {

            if (transDialog == null) {
                transDialog = new TransDialogFragment();
                transDialog.show(getFragmentManager(), "mTransDialogFragment");
                transDialog.setOnClickCallback(new TransDialogFragment.OnClickCallback() {
                    @Override
                    public void onClick(int resourceId) {
                        // Clearing the field lets a later burst of taps open a new dialog.
                        transDialog = null;
                        // The btn_code_enter button shows the dev tools row, and any other
                        // resource id hides it.
                        if (resourceId == R.id.btn_code_enter) {
                            devToolsLayout.setVisibility(View.VISIBLE);
                            //开启捕获crash
                            BugCrashHandler.getInstance().init(
                                    getApplicationContext());
                        }else{
                            devToolsLayout.setVisibility(View.GONE);
                        }

                        //还原timestamp
                        for (int i = 0; i < tapTimestamps.length; ++i) {
                            // Once every slot is zeroed, a full new run of 15 taps is needed
                            // before index 0 holds a recent time again.
                            tapTimestamps[i] = 0;
                        }
                    }
                });
            }
        }
    }

    /**
     * Ends the AlibcLogin session. Success and failure are only logged.
     */
    public void logout() {
        AlibcLogin mAlibcLogin = AlibcLogin.getInstance();
        mAlibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Log.i("dev_log", "淘宝登出成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("dev_log", "淘宝登出失败");
            }
        });
    }

    /**
     * Acts only when RomUtil.isVIVO, isOPPO or isMIUI holds; other ROMs get nothing. Each path
     * ends at LockScreenGuideActivity tagged with guide_source "settings", except when the
     * settings intent cannot be opened.
     */
    private void openLockScreenGuide(){
        boolean vivo = RomUtil.isVIVO();
        boolean oppo = RomUtil.isOPPO();
        boolean miui = RomUtil.isMIUI();

        if (vivo || oppo || miui) {
            if (vivo) {
                PhoneInfo.VIVO phoneVIVO = new PhoneInfo.VIVO();
                // When vivoOS4 holds, the guide opens directly. Otherwise the brand's system
                // settings page opens first and the guide follows it.
                if (phoneVIVO.vivoOS4()) {
                    Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("guide_source", "settings");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the guide out of the recent-apps
                    // list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                    startActivity(intent);
                } else {
                    try {
                        // The intent comes from SystemSettingIntent for RomUtil.getBrand(). The
                        // guide is posted 800 ms later so that it starts after the settings
                        // screen.
                        Intent intent = SystemSettingIntent.obtainIntent(getApplicationContext(), RomUtil.getBrand());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("guide_source", "settings");

                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                                startActivity(intent);
                            }
                        }, 800);

                    } catch (ActivityNotFoundException e) {
                        // startActivity throws before postDelayed is reached, so in this fallback
                        // only notification settings open and no guide is posted.
                        NotifyUtil.openSystemNotifySettings(this);
                    }
                }


            } else if (oppo || miui) {
                // The isOPPO and isMIUI branch skips the settings page and opens the guide at
                // once.
                Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("guide_source", "settings");
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startActivity(intent);

            }
        }
    }
}
