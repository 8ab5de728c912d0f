package com.ali.auth.third.ui.context;

import android.content.Intent;

/**
 * Stand-in for the Alibaba auth SDK's CallbackContext (the SDK can't be had): the stand-in login
 * starts no activity, so there is never a pending result to deliver.
 */
public class CallbackContext {

    /** Ignores the result: no auth activity was started. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
