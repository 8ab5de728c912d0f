/*
 * Adapts a GDT NativeExpressADView to AdSdkViewInterface for the express branch of GDTAdSdkImpl.
 * render starts the view's rendering and destroy releases it; render uses the view without a null
 * check, while destroy checks first.
 */
package com.melbelio.thirdsdk.ad;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

public class GDTExpressADViewWrapper implements AdSdkViewInterface {

    private NativeExpressADView expressView;

    public GDTExpressADViewWrapper(NativeExpressADView expressView) {
        this.expressView = expressView;
    }

    @Override
    public View getDisplayView() {
        return expressView;
    }

    @Override
    public void render() {
        expressView.render();
    }

    @Override
    public void destroy() {
        if (expressView != null) {
            expressView.destroy();
        }
    }

}
