package com.melbelio.detail.viewholder;

import android.view.View;

import com.melbelio.feeds.viewholder.RightImageLeftTextAdHandler;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

/**
 * Detail page row: 小图广告 (an ad with a small image right of its title). It binds a
 * FeedsListItemBean as the feed's {@link RightImageLeftTextAdHandler} does; a click on a server ad
 * opens the ad ({@link AdClickCallback}).
 */
public class AdSmallImageViewHolder extends RightImageLeftTextAdHandler {

    public AdSmallImageViewHolder(View view) {
        super(view);
        setFeedsItemCallback(new AdClickCallback(view));
    }

    public void setSDKAdLoader(SDKAdLoader sdkAdLoader) {
        setSdkAdLoader(sdkAdLoader);
    }
}
