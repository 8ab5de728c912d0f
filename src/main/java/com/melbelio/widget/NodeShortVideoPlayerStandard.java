package com.melbelio.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.LinkedHashMap;

import cn.jzvd.JZMediaManager;

/**
 * Player of the short video pages: the video may loop and play muted, and a failed load is
 * retried on its own a given number of times before the error shows.
 */
public class NodeShortVideoPlayerStandard extends NodeVideoPlayer {

    // Set only after construction; see NodeVideoPlayer on jzvd's init order.
    private boolean muted;
    private int maxRetryCount;
    private int retryCount;

    public NodeShortVideoPlayerStandard(Context context) {
        super(context);
    }

    public NodeShortVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param url           the video
     * @param looping       start again at the end
     * @param muted         play without sound
     * @param screen        jzvd's screen mode (SCREEN_WINDOW_*)
     * @param maxRetryCount how many times a failed load is retried before the error shows
     * @param objects       jzvd's extra objects; the first is the title
     */
    public void setUp(String url, boolean looping, boolean muted, int screen, int maxRetryCount, Object... objects) {
        this.muted = muted;
        this.maxRetryCount = maxRetryCount;
        this.retryCount = 0;

        // jzvd reads the url map at 0 and the looping flag at 1.
        LinkedHashMap<String, Object> urlMap = new LinkedHashMap<>();
        urlMap.put(URL_KEY_DEFAULT, url);
        setUp(new Object[]{urlMap, looping}, 0, screen, objects);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (muted) {
            JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        retryCount = 0;
    }

    @Override
    public void onStateError() {
        if (retryCount < maxRetryCount) {
            retryCount++;
            // The retry button restarts the load as a user's tap would.
            post(new Runnable() {
                @Override
                public void run() {
                    mRetryBtn.performClick();
                }
            });
        } else {
            super.onStateError();
        }
    }
}
