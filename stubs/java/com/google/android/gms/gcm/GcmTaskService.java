package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' GcmTaskService (the library can't be had): a plain Service;
 * no scheduler runs tasks on it, subclasses implement onRunTask.
 */
public abstract class GcmTaskService extends Service {

    /** Runs one task and returns its result code. */
    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
