package com.tencent.smtt.sdk;

import android.os.Build;

/**
 * Stand-in for the X5 SDK's WebSettings (the X5 SDK can't be had): the settings of a
 * com.tencent.smtt.sdk.WebView, each handed on to the settings of the system WebView inside it.
 */
public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean allowed) {
        settings.setJavaScriptCanOpenWindowsAutomatically(allowed);
    }

    public void setAllowFileAccess(boolean allowed) {
        settings.setAllowFileAccess(allowed);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setSaveFormData(boolean save) {
        settings.setSaveFormData(save);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setDatabaseEnabled(boolean enabled) {
        settings.setDatabaseEnabled(enabled);
    }

    /** The system WebView dropped the application cache in Android 13, so from then on this does nothing. */
    public void setAppCacheEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            settings.setAppCacheEnabled(enabled);
        }
    }

    /** See {@link #setAppCacheEnabled(boolean)}. */
    public void setAppCachePath(String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            settings.setAppCachePath(path);
        }
    }

    /** See {@link #setAppCacheEnabled(boolean)}. */
    public void setAppCacheMaxSize(long size) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            settings.setAppCacheMaxSize(size);
        }
    }

    public void setBlockNetworkImage(boolean block) {
        settings.setBlockNetworkImage(block);
    }

    public void setLoadsImagesAutomatically(boolean load) {
        settings.setLoadsImagesAutomatically(load);
    }

    public void setTextZoom(int percent) {
        settings.setTextZoom(percent);
    }

    /** Takes the android.webkit.WebSettings MIXED_CONTENT_* modes. */
    public void setMixedContentMode(int mode) {
        settings.setMixedContentMode(mode);
    }

    public int getMixedContentMode() {
        return settings.getMixedContentMode();
    }
}
