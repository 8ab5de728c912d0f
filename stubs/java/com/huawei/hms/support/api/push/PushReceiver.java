package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Huawei HMS push SDK's PushReceiver (the SDK can't be had): a plain
 * BroadcastReceiver; no HMS push channel delivers tokens or messages, subclasses override
 * onToken and onPushMsg.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** A push token was issued; the base does nothing. */
    public void onToken(Context context, String token, Bundle extras) {
    }

    /** A pass-through message arrived; the base does nothing. */
    public void onPushMsg(Context context, byte[] msg, String extras) {
    }
}
