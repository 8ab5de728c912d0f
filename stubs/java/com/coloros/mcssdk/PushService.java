package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.SptDataMessage;

/**
 * Stand-in for the OPPO push SDK's PushService (the SDK can't be had): a Service that hands each
 * message the push service delivers on to processMessage, as the SDK's base class does. The
 * message's content is the intent's "content" extra; the app declares the service for
 * {@link #ACTION_RECEIVE_MESSAGE}. No OPPO push channel delivers messages here.
 */
public class PushService extends Service {

    public static final String ACTION_RECEIVE_MESSAGE = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("content") != null) {
            SptDataMessage message = new SptDataMessage();
            message.setContent(intent.getStringExtra("content"));
            processMessage(this, message);
        }
        return START_NOT_STICKY;
    }

    /** Handles a pass-through message; the base does nothing. */
    public void processMessage(Context context, SptDataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
