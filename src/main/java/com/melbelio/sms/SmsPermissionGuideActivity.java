/*
 * Guides the user through granting SMS-related runtime permissions and making this app the default
 * SMS app, then closes, either into MainActivity or by simply finishing. The open button leads to
 * requestSmsPermissions, whose result comes back through onRequestPermissionsResult. That step
 * calls setDefaultSmsIfNeeded, and onResume plus a one-shot timer then check the
 * smsPermissionGranted, delayPassed and settingsReturned flags before calling closeGuide. On MIUI
 * the first tap shows a notification-permission dialog, which returns through an EventBus event or
 * request code 100 before permissions are requested.
 */
package com.melbelio.sms;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.renrimex.common.tools.permission.PermissionUtil;
import com.renrimex.common.tools.phone.MiuiUtil;
import com.renrimex.common.tools.phone.PhoneUtil;
import com.renrimex.common.tools.phone.SmsUtil;
import com.renrimex.common.tools.rom.MiUiOpsManager;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.AppUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.dialog.OpenSmsPermissionDialog;
import com.melbelio.event.MessageEvent;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.PageStatistic;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmsPermissionGuideActivity extends AppCompatActivity implements View.OnClickListener {

  private LottieAnimationView textAnimView;
  private TextView authorizationOpenView;
  private TextView notOpenView;
  private TextView privacyAgreementView;
  private ImageView closeView;
  private View bgView;
  /**
   * Static, so the value outlives this activity and a later launch of the guide starts with
   * whatever an earlier one left.
   */
  private static boolean smsPermissionGranted = false;
  public static final String INTENT_EXTRA_FROM_SMS_PERMISSIOIN_GUIDE_ACTIVITY = "is_from_sms_permisssion_guide_activity";
  public static final String EXTRA_TYPE_FROM = "EXTRA_TYPE_FROM";
  public final static int EXTRA_FROM_HOME_TAB = 1;//首页TAB进入引导页
  /**
   * 0 means the full-screen guide; EXTRA_FROM_HOME_TAB selects the home-tab layout, the close
   * button and the plain-finish path.
   */
  private int entryType = 0;
  private LottieAnimationView bgAnimView;
  /**
   * Becomes true 500 ms after any setDefaultSmsIfNeeded call, and both onResume and the timer
   * require it before closing.
   */
  private boolean delayPassed = false;
  private Timer timer;
  private TimerTask timerTask;
  /**
   * Set once the MIUI settings dialog path has returned; after that, the open button requests
   * permissions directly instead of showing the dialog again.
   */
  private boolean settingsReturned = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setTransparent(this);
    StatusBarUtil.setDarkMode(this);
    // Lets the guide show over the lock screen.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    readIntentExtras();
    if (entryType == EXTRA_FROM_HOME_TAB){
      getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
      setContentView(R.layout.activity_sms_permission_guide_home_tab);
    }else {
      setContentView(R.layout.activity_sms_permission_guide);
    }
    authorizationOpenView = (TextView) findViewById(R.id.tv_authorization_open);
    notOpenView = (TextView) findViewById(R.id.tv_not_open);
    privacyAgreementView = (TextView) findViewById(R.id.tv_user_privacy_agreement);
    textAnimView = (LottieAnimationView) findViewById(R.id.lav_text);
    bgView = findViewById(R.id.rl_bg);
    bgAnimView = (LottieAnimationView) findViewById(R.id.lav_bg);
    authorizationOpenView.setOnClickListener(this);
    notOpenView.setOnClickListener(this);
    privacyAgreementView.setOnClickListener(this);

    // Only the home-tab layout has a close button, and it is null-checked in case the view is
    // absent.
    if (entryType == EXTRA_FROM_HOME_TAB) {
      closeView = (ImageView) findViewById(R.id.close);
      if (closeView != null) {
        closeView.setOnClickListener(this);
      }
    }
    startTextAnimation();
    startBgAnimation();


    if (entryType == EXTRA_FROM_HOME_TAB){
      new PageStatistic.Builder().setPType("sms_permission_guide").build().sendStatistic();
    }else {
      new PageStatistic.Builder().setPType("sms_permission_guide_main_tab").build().sendStatistic();
    }
    // Registration is paired with unregister in onDestroy, and it is needed to receive the
    // dialog-close event.
    EventBus.getDefault().register(this);
    scheduleAutoFinish();
  }


  private void readIntentExtras() {
    Intent intent = this.getIntent();
    if (intent != null) {
      // A missing extra yields 0, the full-screen path.
      entryType = intent.getIntExtra(EXTRA_TYPE_FROM, 0);
    }
  }

  private void startTextAnimation() {
    if (textAnimView != null) {
      textAnimView.useHardwareAcceleration();
      textAnimView.setAnimation("sms_permission_guide_text_bg.json");
      textAnimView.setRepeatCount(LottieDrawable.INFINITE);
      ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textAnimView.getLayoutParams();
      // The text animation is made a square as wide as the screen.
      params.height = params.width = AndroidUtil.screenWidth(this);
      textAnimView.requestLayout();
      textAnimView.playAnimation();
    }
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    switch (viewId) {
      case R.id.tv_authorization_open:
        // Both choices record the current version code under "sms_permission_guide_has_show".
        saveGuideShownVersion();
        if (settingsReturned || !MiuiUtil.isMIUI()){
          requestSmsPermissions(SmsPermissionGuideActivity.this, 1);
        }else {
          OpenSmsPermissionDialog.getInstance(PermissionType.Type.TYPE_NOTIFICATION_PERMISSION).show(getFragmentManager(), "openSmsNotificationPermissionDialog");
        }
        //打开通知读取短信协议
        if (entryType == EXTRA_FROM_HOME_TAB) {
          new ClickStatistic.Builder().setCType("authorization_sms_open_main_tab").build().sendStatistic();
        } else {
          new ClickStatistic.Builder().setCType("authorization_sms_open").build().sendStatistic();
        }
        break;
      // The privacy-agreement tap is accepted but does nothing here.
      case R.id.tv_user_privacy_agreement:
        break;
      case R.id.tv_not_open:
      case R.id.close:
        saveGuideShownVersion();
        //关闭短信协议
        closeGuide();
        if (entryType == EXTRA_FROM_HOME_TAB) {
          new ClickStatistic.Builder().setCType("authorization_sms_cancel_main_tab").build().sendStatistic();
        } else {
          new ClickStatistic.Builder().setCType("authorization_sms_cancel").build().sendStatistic();
        }
        break;
    }
  }

  private void saveGuideShownVersion() {
    int versionCode = AppUtil.getVersionCode(this);
    SharedPreferenceUtil.putInt(this, "sms_permission_guide_has_show", versionCode);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case 1:
        // On non-MIUI the granted flag is set whatever the user chose in the dialog.
        if (!MiuiUtil.isMIUI()){
          smsPermissionGranted = true;
        }
        // 任一权限被拒绝即视为未授权
        int readPermissionResult = PackageManager.PERMISSION_GRANTED;
        // Any single denial marks the whole request as denied; an empty result array, as when the
        // request is cancelled, stays GRANTED.
        for (int i = 0; i < grantResults.length; ++i) {
          if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
            readPermissionResult = PackageManager.PERMISSION_DENIED;
          }
        }
        if (MiuiUtil.isMIUI()){
          if (readPermissionResult == PackageManager.PERMISSION_GRANTED) {
            // On MIUI a granted result is not taken at face value, and the flag follows whether an
            // actual SMS read succeeds.
            SmsUtil.readSms(this, new SmsUtil.IReadSmsCallBack() {
              @Override
              public void hasReadSmsPermission(boolean has) {
                smsPermissionGranted = has;
              }
            });
          }else {
            // break skips the super call when the system default-SMS prompt was just launched.
            if (setDefaultSmsIfNeeded(this)){
              break;
            }
          }
        }else {
          if (setDefaultSmsIfNeeded(this)){
            break;
          }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  /**
   * Returns true only when it asked the system to make this app the default SMS app. If the app is
   * already default, it closes the guide and returns false. Every call also restarts the 500 ms
   * timer for delayPassed on the calling thread's Handler.
   */
  private boolean setDefaultSmsIfNeeded(Activity activity) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        delayPassed = true;
      }
    }, 500);
    if (!PhoneUtil.isDefaultSmsApp(activity)) {
      PhoneUtil.setDefaultSmsApp(activity);
      return true;
    }else if (PhoneUtil.isDefaultSmsApp(SmsPermissionGuideActivity.this)) {
      closeGuide();
    }
    return false;
  }

  @Override
  protected void onResume() {
    // MIUI: granted but before the delay prompts for default SMS again, while granted after the
    // delay closes. Other systems: only granted and past the delay closes.
    if (MiuiUtil.isMIUI()){
      if (smsPermissionGranted && !delayPassed){
        setDefaultSmsIfNeeded(this);
      }else if (smsPermissionGranted && delayPassed){
        closeGuide();
      }
    }else {
      if (smsPermissionGranted && delayPassed) {
        closeGuide();
      }
    }
    super.onResume();

    //首页tab跟全屏曝光区分开
    if (entryType == EXTRA_FROM_HOME_TAB) {
      new ExposureStatistic.Builder().setEType("sms_permission_guide_main_tab").build().sendStatistic();
    } else {
      new ExposureStatistic.Builder().setEType("sms_permission_guide").build().sendStatistic();
    }
  }

  /**
   * Schedules a single, non-repeating check 2000 ms after creation on the Timer's own thread, and
   * the null checks stop a second schedule.
   */
  private void scheduleAutoFinish() {
    if (timer == null && timerTask == null) {
      timer = new Timer();
      timerTask = new TimerTask() {
        @Override
        public void run() {
          if (MiuiUtil.isMIUI()){
            // MIUI also requires the settings path to have returned before closing.
            if (settingsReturned && smsPermissionGranted && delayPassed) {
              closeGuide();
            }
          }else {
            if (smsPermissionGranted && delayPassed){
              closeGuide();
            }
          }
        }
      };
      timer.schedule(timerTask, 2000L);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 100 marks the return from settings, the same path as
    // EVENT_SMS_NOTIFICATION_PERMISSION_DIALOG_CLOSE.
    if (requestCode == 100){
      resumeAfterSettings();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent messageEvent) {
    if (messageEvent != null && messageEvent.getEventType() == MessageEvent.EVENT_SMS_NOTIFICATION_PERMISSION_DIALOG_CLOSE){
      resumeAfterSettings();
    }
  }

  /**
   * Re-requests with code 1, so the results go through the same onRequestPermissionsResult case as
   * a direct request.
   */
  private void resumeAfterSettings() {
    settingsReturned = true;
    requestSmsPermissions(SmsPermissionGuideActivity.this, 1);
  }

  private void closeGuide(){
    // Full-screen path: if already finishing or MainActivity is running it returns without
    // finishing; otherwise it reuses the launch intent, adds the from-guide flag, opens
    // MainActivity and finishes. Home-tab path only finishes.
    if (entryType != EXTRA_FROM_HOME_TAB) {

      if (isFinishing() || MainActivity.mainActivityRunning) {
        return;
      }

      saveGuideShownVersion();

      Intent intent = getIntent();
      if (intent == null) {
        intent = new Intent();
      }
      intent.putExtra(INTENT_EXTRA_FROM_SMS_PERMISSIOIN_GUIDE_ACTIVITY, true);
      ActivityRouter.openMainActivity(this, intent);

      finish();
    } else {
      this.finish();
    }
  }

  @Override
  protected void onDestroy() {
    if (textAnimView != null) {
      textAnimView.clearAnimation();
    }
    // Cancelling stops the pending 2 s check from firing after the activity is gone.
    if (timer != null){
      timer.cancel();
      timer = null;
    }
    if (timerTask != null){
      timerTask.cancel();
      timerTask = null;
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * 请求短信及相关权限；若均已授权，则直接请求修改默认的短信应用。
   * @param activity 请求权限的activity
   * @param requestCode 请求标识
   */
  private void requestSmsPermissions(Activity activity, int requestCode) {
    List<String> permissionList = new ArrayList<>();


    // On non-MIUI the granted flag is set before any request is made.
    if (!MiuiUtil.isMIUI()) {
      smsPermissionGranted = true;
    }

    // Below M no runtime permission is requested here; the flow goes to the default SMS step.
    if (PermissionUtil.isAtLeastM()) {
      if (activity.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(Manifest.permission.READ_SMS);
      }

      //小米手机特殊处理
      if (MiuiUtil.isMIUI() && MiUiOpsManager.checkReadSmsPermission(this)==false && !permissionList.contains(Manifest.permission.READ_SMS)){
        permissionList.add(Manifest.permission.READ_SMS);
      }

      //加入读取手机状态权限请求
      if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
      }

      //加入读取外部存储权限请求
      if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
      }
      //加入写入外部存储权限请求
      if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
      // An empty list means every permission is already held, so the flow moves straight to the
      // default-SMS step.
      if (permissionList.size() > 0){
        String[] permissions = new String[permissionList.size()];
        activity.requestPermissions(permissionList.toArray(permissions), requestCode);
      }else if (setDefaultSmsIfNeeded(activity)){
      }
    } else {
      setDefaultSmsIfNeeded(activity);
    }
  }

  public void startBgAnimation() {
    if (bgAnimView != null) {
      bgAnimView.useHardwareAcceleration();
      bgAnimView.setAnimation("sms_permission_guide_bg.json");
      bgAnimView.playAnimation();
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Back presses, both down and up events, are consumed, so the guide can only be left through
    // its buttons or closeGuide.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }
}
