package com.melbelio.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.renrimex.common.tools.system.RomUtil;
import com.ixvoro.apps.R;
import com.melbelio.statistics.ExposureStatistic;

/**
 * Opened over the system settings: tells the user, for their phone's system, which switches let
 * the app show on the lock screen. A tap closes it. On vivo it also arranges for the video guide
 * ({@link LockScreenGuideVideoActivity}) to play when the user comes back to the app.
 * "guide_source" says who opened it (settings, h5).
 */
public class LockScreenGuideActivity extends AppCompatActivity {

    public static final String KEY_GUIDE_SOURCE = "guide_source";

    private static final String PREFS = "lock_screen_guide";
    private static final String KEY_VIVO_GUIDE = "vivo_guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_guide);
        ((TextView) findViewById(R.id.tv_lock_screen_guide_steps)).setText(guideSteps());
        findViewById(R.id.ll_lock_screen_guide_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (RomUtil.isVIVO()) {
            setVivoGuide(this, true);
        }

        String source = getIntent().getStringExtra(KEY_GUIDE_SOURCE);
        new ExposureStatistic.Builder("inview")
                .setEType("lock_screen_guide")
                .setSource(source != null ? source : "")
                .build().sendStatistic();
    }

    private static String guideSteps() {
        if (RomUtil.isVIVO()) {
            return "1. 点击「权限」\n2. 找到「锁屏显示」并开启\n3. 找到「后台弹出界面」并开启";
        } else if (RomUtil.isOPPO()) {
            return "1. 点击「权限隐私」\n2. 找到「锁屏显示」并开启\n3. 找到「悬浮窗」并开启";
        } else if (RomUtil.isMIUI()) {
            return "1. 点击「其他权限」\n2. 找到「锁屏显示」并允许\n3. 找到「后台弹出界面」并允许";
        }
        return "在应用权限中开启「锁屏显示」";
    }

    /**
     * Whether the vivo video guide is due (the text guide was shown and the video not yet).
     */
    public static boolean useVivoGuide(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_VIVO_GUIDE, false);
    }

    public static void setVivoGuide(Context context, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_VIVO_GUIDE, value).apply();
    }
}
