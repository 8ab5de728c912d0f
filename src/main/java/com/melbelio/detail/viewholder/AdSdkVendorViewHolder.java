package com.melbelio.detail.viewholder;

import android.view.View;

import com.melbelio.feeds.viewholder.AdSdkVendorViewHandler;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

/**
 * Detail page row: an ad its ad SDK loads. It binds a FeedsListItemBean as the feed's {@link
 * AdSdkVendorViewHandler} does; a click on a server ad opens the ad ({@link AdClickCallback}).
 */
public class AdSdkVendorViewHolder extends AdSdkVendorViewHandler {

    public AdSdkVendorViewHolder(View view) {
        super(view);
        setFeedsItemCallback(new AdClickCallback(view));
    }

    public void setSDKAdLoader(SDKAdLoader sdkAdLoader) {
        setSdkAdLoader(sdkAdLoader);
    }
}
