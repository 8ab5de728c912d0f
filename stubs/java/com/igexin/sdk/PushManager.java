package com.igexin.sdk;

import android.content.Context;

/** Stand-in for the Getui push SDK's PushManager (the SDK can't be had): records the on/off switch in memory (on by default). */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private volatile boolean turnedOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }

    public void turnOffPush(Context context) {
        turnedOn = false;
    }
}
