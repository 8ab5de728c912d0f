package com.renrimex.blockchain.model.bean.splash;

import android.text.TextUtils;

import com.ixvoro.ad.AdSdkVendor;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemExtInfo;

import java.util.List;

/**
 * What the splash page shows. type "normal" shows imageUrl; type "ad" shows the ad in adInfo for
 * duration milliseconds. enableClose "false" turns the skip button into a click on the ad.
 */
public class SplashServerResult extends GeneralServerResult {

    /**
     * Source of ads that come from the YDT API and are drawn like SDK ads.
     */
    private static final String SOURCE_API_YDT = "apiydt";

    private String type;
    private String imageUrl;
    private long duration;
    private String enableClose;
    private FeedsListItemExtInfo adInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getEnableClose() {
        return enableClose;
    }

    public FeedsListItemExtInfo getAdInfo() {
        return adInfo;
    }

    /**
     * True when adInfo is a server ad that can be shown as it is: it names no SDK vendor and has
     * an image, or comes from the YDT API. Otherwise the splash loads the ad from the vendor's SDK,
     * or skips the ad when no vendor is named either.
     */
    public boolean isValidServerAd() {
        if (adInfo == null || adInfo.getAdSdkVendor() != AdSdkVendor.NONE) {
            return false;
        }
        List<String> images = adInfo.getImages();
        boolean hasImage = images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0));
        return hasImage || SOURCE_API_YDT.equalsIgnoreCase(adInfo.getSource());
    }
}
