package com.baidu.mobad.feeds;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Baidu ad SDK's NativeResponse (the SDK can't be had): one placeholder native
 * ad whose title and description are "广告", with empty icon and image urls. Impressions and
 * clicks are only logged: there is no landing page to open.
 */
public class NativeResponse {
    private static final String TAG = "BaiduNativeStandIn";

    NativeResponse() {
    }

    public String getTitle() {
        return "广告";
    }

    public String getDesc() {
        return "广告";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    /** Whether the ad downloads an app: the placeholder does not. */
    public boolean isDownloadApp() {
        return false;
    }

    public void recordImpression(View view) {
        Log.d(TAG, "impression");
    }

    public void handleClick(View view) {
        Log.d(TAG, "click");
    }
}
