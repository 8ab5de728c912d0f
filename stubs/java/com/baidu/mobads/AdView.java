package com.baidu.mobads;

import android.content.Context;

/**
 * Stand-in for the Baidu ad SDK's AdView (the SDK can't be had). The code only sets the app sid
 * through it, which is kept; the placeholder ads don't need it.
 */
public class AdView {
    private static volatile String appSid;

    private AdView() {
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
