package com.ixvoro.step.counter;

import android.app.Service;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps with the device's step counter sensor. The sensor gives the steps since
 * boot; the service keeps, per day, the reading the day started from (moved back by the day's
 * steps so far when a reboot resets the sensor) and the day's count.
 */
public class StepStatisticsService extends Service implements SensorEventListener {

    private static final String PREFS = "step_counter";
    private static final String KEY_DAY = "day";
    private static final String KEY_BASE = "base";
    private static final String KEY_TODAY = "today";

    private SensorManager sensorManager;
    private final LocalBinder binder = new LocalBinder();

    /**
     * Binds the activity to the service for as long as the activity lives and returns the
     * service's answers. Until the binding is made they are answered from the sensor and the
     * stored count directly.
     */
    public static StepCounterCallback bindService(final FragmentActivity activity) {
        final Context appContext = activity.getApplicationContext();
        final ServiceCallback callback = new ServiceCallback(appContext);
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                callback.bound = (StepCounterCallback) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                callback.bound = null;
            }
        };
        appContext.bindService(new Intent(appContext, StepStatisticsService.class), connection, Context.BIND_AUTO_CREATE);
        activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    appContext.unbindService(connection);
                    callback.bound = null;
                }
            }
        });
        return callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = stepSensor(sensorManager);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        recordSensorSteps(this, (long) event.values[0], today());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Folds a reading of the sensor (steps since boot) into today's count and returns it.
     */
    static int recordSensorSteps(Context context, long sensorSteps, String day) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long base = prefs.getLong(KEY_BASE, 0);
        long today = prefs.getLong(KEY_TODAY, 0);
        if (!day.equals(prefs.getString(KEY_DAY, null))) {
            // A new day starts from this reading.
            base = sensorSteps;
        } else if (sensorSteps < base + today) {
            // The sensor went back: the device rebooted and counts from 0 again, on top of what
            // today already had.
            base = -today;
        }
        today = sensorSteps - base;
        prefs.edit().putString(KEY_DAY, day).putLong(KEY_BASE, base).putLong(KEY_TODAY, today).apply();
        return (int) today;
    }

    static int storedTodaySteps(Context context, String day) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return day.equals(prefs.getString(KEY_DAY, null)) ? (int) prefs.getLong(KEY_TODAY, 0) : 0;
    }

    private static Sensor stepSensor(SensorManager sensorManager) {
        return sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) : null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private class LocalBinder extends Binder implements StepCounterCallback {
        @Override
        public int queryTodayStepsData() {
            return storedTodaySteps(StepStatisticsService.this, today());
        }

        @Override
        public boolean supportStepCounter() {
            return stepSensor(sensorManager) != null;
        }
    }

    /**
     * Asks the bound service, or answers from the stored count and the sensor before binding.
     */
    private static class ServiceCallback implements StepCounterCallback {
        private final Context context;
        volatile StepCounterCallback bound;

        ServiceCallback(Context context) {
            this.context = context;
        }

        @Override
        public int queryTodayStepsData() throws RemoteException {
            StepCounterCallback service = bound;
            return service != null ? service.queryTodayStepsData() : storedTodaySteps(context, today());
        }

        @Override
        public boolean supportStepCounter() throws RemoteException {
            StepCounterCallback service = bound;
            return service != null ? service.supportStepCounter()
                    : stepSensor((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)) != null;
        }
    }
}
