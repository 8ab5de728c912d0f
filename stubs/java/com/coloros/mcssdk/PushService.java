package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.SptDataMessage;

/**
 * Stand-in for the OPPO push SDK's PushService (the SDK can't be had): a plain Service; no push
 * channel delivers messages to it, subclasses override processMessage.
 */
public class PushService extends Service {

    /** Handles a pass-through message; the base does nothing. */
    public void processMessage(Context context, SptDataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
