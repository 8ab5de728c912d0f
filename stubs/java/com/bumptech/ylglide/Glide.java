package com.bumptech.ylglide;

import android.content.Context;

/**
 * Stand-in for the player SDK's repackaged Glide (com.bumptech.ylglide, which can't be had): the
 * entry point hands on to the Glide 4.9.0 the app has (com.bumptech.glide.Glide).
 */
public class Glide {

    private Glide() {
    }

    /** Image requests tied to the context's lifecycle. */
    public static RequestManager with(Context context) {
        return new RequestManager(com.bumptech.glide.Glide.with(context));
    }
}
