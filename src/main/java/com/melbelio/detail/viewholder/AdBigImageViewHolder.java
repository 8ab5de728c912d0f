package com.melbelio.detail.viewholder;

import android.view.View;

import com.melbelio.feeds.viewholder.BigImageAdHandler;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

/**
 * Detail page row: 大图广告 (a server or SDK ad with one big image). It binds a FeedsListItemBean as
 * the feed's {@link BigImageAdHandler} does; a click on a server ad opens the ad ({@link
 * AdClickCallback}).
 */
public class AdBigImageViewHolder extends BigImageAdHandler {

    public AdBigImageViewHolder(View view) {
        super(view);
        setFeedsItemCallback(new AdClickCallback(view));
    }

    public void setSDKAdLoader(SDKAdLoader sdkAdLoader) {
        setSdkAdLoader(sdkAdLoader);
    }
}
