package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Getui push SDK's GTIntentService (the SDK can't be had): the base of the app's
 * service for what the Getui push service delivers, handing each delivered intent on as the SDK's
 * base class does: the "clientid" extra to onReceiveClientId, the "payload" bytes of a
 * pass-through message to onReceiveMessageData. No Getui channel delivers them here.
 */
public abstract class GTIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("clientid") != null) {
            onReceiveClientId(this, intent.getStringExtra("clientid"));
        }
        if (intent != null && intent.getByteArrayExtra("payload") != null) {
            onReceiveMessageData(this, intent.getByteArrayExtra("payload"));
        }
        return START_NOT_STICKY;
    }

    /** Getui gave this device its client id. */
    public abstract void onReceiveClientId(Context context, String clientId);

    /** A pass-through message arrived with its payload. */
    public abstract void onReceiveMessageData(Context context, byte[] payload);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
