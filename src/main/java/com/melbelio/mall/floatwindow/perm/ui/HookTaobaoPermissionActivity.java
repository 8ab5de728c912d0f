package com.melbelio.mall.floatwindow.perm.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.SharedPreferencesUtil;
import com.renrimex.common.tools.rom.PermissionUtil;
import com.renrimex.common.tools.rom.utils.RomUtils;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;
import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.widget.CommonTopbar;

import org.greenrobot.eventbus.EventBus;

/**
 * Guide to the permissions the save-money float widget needs, started for a result by
 * ActivityRouter.jumpToHandleGuidePermActivity. Each row opens the system page of one
 * permission. The float window permission is needed everywhere; MIUI, EMUI and ColorOS below 5.2
 * also need auto start and background start, the same set FloatWindowManager.hasAllFloatPermission
 * checks.
 * <p>
 * Whenever the screen comes back and every needed permission is held, save-money mode is switched
 * on, the save-money pages are told to refresh (event 23) and the screen closes with RESULT_OK.
 * Closing it earlier leaves RESULT_CANCELED.
 */
public class HookTaobaoPermissionActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int COLOR_OPENED = Color.parseColor("#999999");
    private static final int COLOR_TO_OPEN = Color.parseColor("#FE2E24");

    private TextView floatStateText;
    private TextView autoStartStateText;
    private TextView backgroundStateText;
    /**
     * True on the ROMs whose auto start and background start FloatWindowManager checks.
     */
    private boolean needsBackgroundPerms;
    /**
     * ColorOS below 5.2 cannot be asked about auto start, so opening its page counts as granting.
     */
    private boolean oldOppo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hook_taobao_permission);

        CommonTopbar topbar = findViewById(R.id.commonTopbar);
        topbar.setTextTitle("开启省钱模式");
        topbar.setBackResourceId(R.drawable.icon_top_back_black);
        topbar.setMoreVisibility(View.INVISIBLE);
        topbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    finish();
                }
            }
        });

        floatStateText = findViewById(R.id.tv_perm_float_state);
        autoStartStateText = findViewById(R.id.tv_perm_auto_start_state);
        backgroundStateText = findViewById(R.id.tv_perm_background_state);

        oldOppo = RomUtil.isOPPO() && RomUtils.getOppoRomVersion() < 5.2;
        needsBackgroundPerms = RomUtil.isMIUI() || RomUtil.isHUAWEI() || oldOppo;
        int backgroundVisibility = needsBackgroundPerms ? View.VISIBLE : View.GONE;
        findViewById(R.id.ll_perm_auto_start).setVisibility(backgroundVisibility);
        findViewById(R.id.ll_perm_background).setVisibility(backgroundVisibility);

        findViewById(R.id.ll_perm_float).setOnClickListener(this);
        findViewById(R.id.ll_perm_auto_start).setOnClickListener(this);
        findViewById(R.id.ll_perm_background).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean floatOpened = FloatWindowManager.getInstance().checkPermission();
        if (floatOpened && !needsBackgroundPerms) {
            // Other ROMs have nothing the app can check beyond the float permission, so going
            // through this guide with it granted is what marks them all opened.
            SharedPreferenceUtil.putBoolean(this, SharedPreferencesUtil.ALL_PERM_HAS_OPENED, true);
        }
        if (FloatWindowManager.hasAllFloatPermission()) {
            FloatWindowManager.setUserSettingOpen(true);
            EventBus.getDefault().post(new MessageEvent(23));
            setResult(RESULT_OK);
            finish();
            return;
        }
        showState(floatStateText, floatOpened);
        if (needsBackgroundPerms) {
            boolean autoStartOpened = oldOppo
                    ? SharedPreferenceUtil.getBoolean(this, SharedPreferencesUtil.HAS_AUTO_START_PERM_OPENED, false)
                    : PermissionUtil.hasAutoStartPermission(this);
            showState(autoStartStateText, autoStartOpened);
            showState(backgroundStateText, PermissionUtil.hasBackgroundStartActivityPermission(this));
        }
    }

    private void showState(TextView stateText, boolean opened) {
        stateText.setText(opened ? "已开启" : "去开启");
        stateText.setTextColor(opened ? COLOR_OPENED : COLOR_TO_OPEN);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_perm_float) {
            // Without the permission this asks for it (the ROM's own page after a confirm dialog);
            // with it the float widget is shown.
            FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
        } else if (id == R.id.ll_perm_auto_start) {
            if (oldOppo) {
                SharedPreferenceUtil.putBoolean(this, SharedPreferencesUtil.HAS_AUTO_START_PERM_OPENED, true);
            }
            startActivity(SystemSettingIntent.obtainIntent(this, RomUtil.getBrand()));
        } else if (id == R.id.ll_perm_background) {
            // Background start is among the app's own permissions in the system settings.
            SystemSettingIntent.jumpSystemAppPermSetting(this);
        }
    }
}
