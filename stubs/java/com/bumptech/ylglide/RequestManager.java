package com.bumptech.ylglide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;

/**
 * Stand-in for the repackaged Glide's request manager (com.bumptech.ylglide, which can't be had):
 * hands its loads on to a Glide 4.9.0 com.bumptech.glide.RequestManager.
 */
public class RequestManager {
    private final com.bumptech.glide.RequestManager requestManager;

    RequestManager(com.bumptech.glide.RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** The repackaged name of load(String): a request for the image at this URL or path. */
    public RequestBuilder<Drawable> load_4(String url) {
        return requestManager.load(url);
    }
}
