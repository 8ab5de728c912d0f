package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Huawei HMS push SDK's PushReceiver (the SDK can't be had): a BroadcastReceiver
 * that hands the push service's broadcasts on to the subclass, as the SDK's base class does. A
 * {@link #ACTION_REGISTRATION} broadcast carries the token in "device_token" and goes to onToken;
 * a {@link #ACTION_RECEIVE} broadcast carries the pass-through message's bytes in "msg_data" and
 * goes to onPushMsg. No HMS push channel sends them here.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra("device_token"), intent.getExtras());
        } else if (ACTION_RECEIVE.equals(intent.getAction()) && intent.getByteArrayExtra("msg_data") != null) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), intent.getStringExtra("extras"));
        }
    }

    /** A push token was issued; the base does nothing. */
    public void onToken(Context context, String token, Bundle extras) {
    }

    /** A pass-through message arrived; the base does nothing. */
    public void onPushMsg(Context context, byte[] msg, String extras) {
    }
}
