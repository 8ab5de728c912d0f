package com.melbelio.main;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melbelio.statistics.StateStatistic;

/**
 * Keeps telling the statistics server that the app is alive: a "ping" state report when started
 * and then every {@link #PING_INTERVAL_MS} while the process runs. Starting it again does not add
 * a second timer.
 */
public class MockPingService extends Service {

    static final long PING_INTERVAL_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pinging = false;

    private final Runnable pingTask = new Runnable() {
        @Override
        public void run() {
            new StateStatistic.Builder("state").setSType("ping").build().sendStatistic();
            handler.postDelayed(this, PING_INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!pinging) {
            pinging = true;
            handler.post(pingTask);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pingTask);
        pinging = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
