/*
 * A screen that plays a looping Lottie animation and asks the user to grant notification listener
 * access before notification cleaning. Each time it resumes it checks
 * NotificationUtil.isNotificationListenersEnabled. Once access is on, it opens
 * NotificationCleanActivity and finishes itself, so coming back from the system settings moves the
 * user straight on. While access is off, the clean button shows OpenSmsPermissionGuideDialog for
 * the notification-access type and sends a click event; the back icon simply finishes.
 */
package com.melbelio.notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.OpenSmsPermissionGuideDialog;
import com.melbelio.notification.notificationtool.notificationtool.NotificationUtil;
import com.melbelio.sms.PermissionType;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.lang.reflect.Field;

public class GuidePermissionActivity extends AppCompatActivity implements View.OnClickListener {

  private LottieAnimationView animationView;
  private ImageView backButton;
  private Button cleanButton;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The status bar is made transparent with dark icons before super.onCreate and before the
    // layout is set.
    StatusBarUtil.setTransparent(this);
    StatusBarUtil.setDarkMode(this);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide_permission);

    animationView = findViewById(R.id.lav_clean_notification);
    // initAnimation needs animationView to be assigned first, and initListeners needs both
    // buttons, which is why the lookups come in this order.
    initAnimation();

    backButton = findViewById(R.id.ic_clean_notification_back);
    cleanButton = findViewById(R.id.btn_clean_notification);
    initListeners();

    new ExposureStatistic.Builder()
            .setEType("notification_clean_guide")
            .build().sendStatistic();
  }

  private void initListeners() {
    backButton.setOnClickListener(this);
    cleanButton.setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This check also runs on the first show, so a user who has already granted access skips this
    // screen and goes straight to the clean list.
    if (NotificationUtil.isNotificationListenersEnabled(this)) {
      startActivity(new Intent(this, NotificationCleanActivity.class));
      finish();
    }
  }

  private void initAnimation() {
    animationView.useHardwareAcceleration();
    animationView.setAnimation("clean_notification.json");
    animationView.setImageAssetsFolder("imgs_clean_notification");
    animationView.loop(true);
    //通过反射将LottieAnimationView的私有字段"l"设为true
    try {
      // If the reflective lookup or write fails, the exception is only printed and the animation
      // still starts below.
      Field field = LottieAnimationView.class.getDeclaredField("l");
      field.setAccessible(true);
      field.set(animationView, true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    animationView.playAnimation();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ic_clean_notification_back:
        finish();
        break;
      case R.id.btn_clean_notification:
        // If access is already on, a tap does nothing here; the redirect is left to onResume.
        if (!NotificationUtil.isNotificationListenersEnabled(GuidePermissionActivity.this)) {
          OpenSmsPermissionGuideDialog.getInstance(PermissionType.Type.TYPE_NOTIFICATION_USIING_PERMISSION).show(getFragmentManager(), "notificationUsingPermissionGuideDialog");
          new ClickStatistic.Builder().setCType("notification_clean_guide").build().sendStatistic();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops the looping animation, and the reference is cleared once the activity is
    // gone.
    if (animationView != null) {
      animationView.cancelAnimation();
      animationView = null;
    }
  }
}
