package com.melbelio.thirdsdk.ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Exposes a loaded Toutiao splash as an AdSdkViewInterface. render() is empty because the splash
 * view draws itself once added.
 */
public class TTSplashADViewWrapper implements AdSdkViewInterface {

    private TTSplashAd splashAd;

    TTSplashADViewWrapper(TTSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public View getDisplayView() {
        return splashAd.getSplashView();
    }

    @Override
    public void render() {

    }

    /**
     * Takes the splash view off the page; the SDK has nothing else to release.
     */
    @Override
    public void destroy() {
        View view = splashAd.getSplashView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
