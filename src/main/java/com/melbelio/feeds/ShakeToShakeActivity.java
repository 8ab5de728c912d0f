package com.melbelio.feeds;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.tools.system.ActivityUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.CoinResultDialog;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.widget.CommonTopbar;

/**
 * 摇一摇: shaking the phone (or tapping the button) claims the timed red packet; the coins won
 * show in a CoinResultDialog, a refusal (not yet due, not logged in) as a toast.
 */
public class ShakeToShakeActivity extends AppCompatActivity implements SensorEventListener {

    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 12f;
    /** Shakes closer together than this count once. */
    private static final long SHAKE_INTERVAL_MILLIS = 2000;

    private SensorManager sensorManager;
    private TextView hintView;
    private long lastShakeTime;
    private boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_shake_to_shake);
        CommonTopbar topbar = (CommonTopbar) findViewById(R.id.commonTopbar);
        topbar.setTextTitle("摇一摇");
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
        hintView = (TextView) findViewById(R.id.tv_shake_hint);
        findViewById(R.id.tv_shake_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShake();
            }
        });
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        new PageStatistic.Builder()
                .setPType(PageStatistic.PAGE_TYPE_SHAKE_TO_SHAKE)
                .build().sendStatistic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        if (acceleration > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL_MILLIS) {
            lastShakeTime = now;
            onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Claims the red packet, unless a claim is still on its way.
     */
    private void onShake() {
        if (requesting) {
            return;
        }
        requesting = true;
        hintView.setText("正在领取红包…");
        new ClickStatistic.Builder()
                .setCType(ClickStatistic.CLICK_TYPE_SHAKE_TO_SHAKE)
                .setPageId(PageStatistic.PAGE_TYPE_SHAKE_TO_SHAKE)
                .build().sendStatistic();
        UserCenterRepository.getsInstance().requestTimeRedPack(CoinResult.TYPE_TIME_RED_PACK, new GeneralCallback<CoinResult>() {
            @Override
            public void onSuccess(CoinResult result) {
                requesting = false;
                if (ActivityUtil.inValidActivity(ShakeToShakeActivity.this)) {
                    return;
                }
                hintView.setText(R.string.shake_to_shake_hint);
                if (result != null) {
                    result.setType(CoinResult.TYPE_TIME_RED_PACK);
                    CoinResultDialog dialog = new CoinResultDialog();
                    Bundle args = new Bundle();
                    args.putParcelable(CoinResultDialog.KEY_COIN, result);
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), "coinResultDialog");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                requesting = false;
                if (ActivityUtil.inValidActivity(ShakeToShakeActivity.this)) {
                    return;
                }
                hintView.setText(R.string.shake_to_shake_hint);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastManager.toast(ShakeToShakeActivity.this, errorMsg);
                }
            }
        });
    }
}
