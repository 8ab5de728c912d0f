package com.draralio.sdk.ui.configs;

/**
 * Told when a related video is opened from a video page.
 */
public interface OnRelateVideoListener {

    void onRelateClick(String vid);
}
