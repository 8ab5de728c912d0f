package com.melbelio.thirdsdk.ad;

import android.content.Context;

import com.melbelio.statistics.AdStatistic;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;

/**
 * Reports ads of the app's own ad server (boring ads) to the app's ad statistics. The slot is the
 * ad's adPositionType, which the showing code sets before reporting.
 */
public class BoringAdDataUtil {

    /**
     * Reports that the ad is shown ("adinview").
     */
    public static void onExpose(Context context, AdData adData) {
        send("adinview", adData, null);
    }

    /**
     * Reports a click on the ad ("adclick").
     */
    public static void onClick(Context context, AdData adData) {
        send("adclick", adData, null);
    }

    /**
     * Reports a click on the ad ("adclick") on the given kind of page, e.g. the lock screen.
     * coin and rotateTime are those of the item the ad was shown in; the ad data names no page to
     * open, so they are not used.
     */
    public static void onClick(Context context, AdData adData, int coin, int rotateTime, String pageType) {
        send("adclick", adData, pageType);
    }

    private static void send(String type, AdData adData, String page) {
        new AdStatistic.Builder(type)
                .setAdPosType(adData.adPositionType)
                .setFrom(adData.getSource())
                .setTitle(adData.getAdTitle())
                .setAdId(adData.getAdId())
                .setAdPosId(adData.getAdPositionId())
                .setPage(page)
                .build()
                .sendStatistic();
    }
}
