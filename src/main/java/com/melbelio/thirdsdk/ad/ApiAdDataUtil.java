package com.melbelio.thirdsdk.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvoro.ad.RequestType;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.web.WebAdActivity;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemExtInfo;
import com.renrimex.blockchain.model.bean.splash.SplashServerResult;

import java.util.List;
import java.util.UUID;

/**
 * Reports server ads (ads the app's servers send with their own texts, images and tracking URLs):
 * their exposure and clicks go to the ad's tracking URLs and to the app's ad statistics, and a
 * click opens the ad's page.
 */
public class ApiAdDataUtil {

    /**
     * Reports that the ad is shown. Each exposure URL is requested once per ad id, and the
     * "adinview" statistic is sent with the first exposure (or every time, for an ad without
     * exposure URLs). An ad without an id gets a random one here.
     *
     * @param requestType the slot, may be null
     * @param channelId   the feed channel, or "" outside the feeds
     */
    public static void expose(FeedsListItemExtInfo adInfo, String title, RequestType requestType, String channelId) {
        if (adInfo == null) {
            return;
        }
        List<String> exp = adInfo.getExp();
        boolean emptyExp = exp == null || exp.isEmpty();
        if (sendExposeUrls(adInfo) || emptyExp) {
            new AdStatistic.Builder("adinview")
                    .setAdPosType(requestType != null ? requestType.value() : "unkown")
                    .setFrom(adInfo.getSource())
                    .setAdId(adInfo.getAdid())
                    .setAdPosId(adInfo.getAdPositionId())
                    .setTitle(title)
                    .setExpUrl(adInfo.getExpArrayString())
                    .setEmptyExp(emptyExp ? "1" : "0")
                    .setChannelId(channelId)
                    .build()
                    .sendStatistic();
        }
    }

    /**
     * Reports a click on the ad and opens its page. Each click URL is requested once per ad id,
     * and the "adclick" statistic goes with the first click.
     *
     * @param result    the splash answer the ad came with (the click is then a splash click), or
     *                  null
     * @param channelId the feed channel, or "" outside the feeds
     */
    public static void click(FeedsListItemExtInfo adInfo, SplashServerResult result, Activity activity, String channelId) {
        if (adInfo == null) {
            return;
        }
        List<String> click = adInfo.getClick();
        boolean emptyClick = click == null || click.isEmpty();
        if (sendClickUrls(adInfo, null) || emptyClick) {
            new AdStatistic.Builder("adclick")
                    .setAdPosType(result != null ? RequestType.SPLASH_SCREEN.value() : "unkown")
                    .setFrom(adInfo.getSource())
                    .setAdId(adInfo.getAdid())
                    .setAdPosId(adInfo.getAdPositionId())
                    .setTitle(adInfo.getTitle())
                    .setExpUrl(adInfo.getClickArrayString())
                    .setChannelId(channelId)
                    .build()
                    .sendStatistic();
        }
        openAdPage(activity, adInfo);
    }

    /**
     * Requests the exposure URLs not yet requested for this ad id.
     *
     * @return whether any was requested
     */
    static boolean sendExposeUrls(FeedsListItemExtInfo adInfo) {
        return sendUrls(adInfo.getExp(), "expose", adInfo, null);
    }

    /**
     * Requests the click URLs not yet requested for this ad id, with the touch position put in for
     * the URLs' position macros (__DOWN_X__, __DOWN_Y__, __UP_X__, __UP_Y__) when touch is given:
     * {downX, downY, upX, upY} in pixels of the clicked view.
     *
     * @return whether any was requested
     */
    static boolean sendClickUrls(FeedsListItemExtInfo adInfo, int[] touch) {
        return sendUrls(adInfo.getClick(), "click", adInfo, touch);
    }

    private static boolean sendUrls(List<String> urls, String tagPrefix, FeedsListItemExtInfo adInfo, int[] touch) {
        if (urls == null) {
            return false;
        }
        if (TextUtils.isEmpty(adInfo.getAdid())) {
            adInfo.setAdid(UUID.randomUUID().toString());
        }
        boolean sent = false;
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (url != null && touch != null) {
                url = url.replace("__DOWN_X__", String.valueOf(touch[0]))
                        .replace("__DOWN_Y__", String.valueOf(touch[1]))
                        .replace("__UP_X__", String.valueOf(touch[2]))
                        .replace("__UP_Y__", String.valueOf(touch[3]));
            }
            // The tag is the one GameHandler uses: "expose0" + ad id for the first exposure URL.
            sent |= StatisticsManager.getInstance().sendAyncHttpGetRequestNoSuffix(url, tagPrefix + i + adInfo.getAdid());
        }
        return sent;
    }

    /**
     * Opens the ad's page in the ad web page; an ad without a page opens nothing.
     */
    static void openAdPage(Activity activity, FeedsListItemExtInfo adInfo) {
        if (activity == null || TextUtils.isEmpty(adInfo.getUrl())) {
            return;
        }
        WebAdActivity.StartParams params = new WebAdActivity.StartParams();
        params.setWebId(adInfo.getAdid());
        params.setUrl(adInfo.getUrl());
        params.setAdSource(adInfo.getSource());
        ActivityRouter.openWebAdActivity(activity, params);
    }
}
