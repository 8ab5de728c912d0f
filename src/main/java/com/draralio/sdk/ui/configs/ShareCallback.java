package com.draralio.sdk.ui.configs;

import android.content.Context;

import com.draralio.sdk.data.entity.MediaInfo;

/**
 * Shares a video; the host app does the sharing.
 */
public interface ShareCallback {

    void onShare(Context context, MediaInfo mediaInfo);
}
