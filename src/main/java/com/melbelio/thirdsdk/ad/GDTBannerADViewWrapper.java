/*
 * Adapts a GDT BannerView to AdSdkViewInterface: the banner itself is the display view, render
 * does nothing, and destroy releases the banner when one is held.
 */
package com.melbelio.thirdsdk.ad;

import android.view.View;

import com.qq.e.ads.banner.BannerView;

public class GDTBannerADViewWrapper implements AdSdkViewInterface {

    BannerView bannerView;

    GDTBannerADViewWrapper(BannerView bannerView){
        this.bannerView = bannerView;
    }

    @Override
    public View getDisplayView() {
        return bannerView;
    }

    @Override
    public void render() {

    }

    @Override
    public void destroy() {
        if (bannerView!=null){
            bannerView.destroy();
        }
    }
}
