package com.melbelio.lockscreen.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.CreativeImage;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseAdapter;
import com.melbelio.lockscreen.adapter.LockScreenListAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.AdSdkViewInterface;
import com.melbelio.thirdsdk.ad.BoringAdDataUtil;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.widget.LockScreenRecyclerView;

import java.util.List;

/**
 * The ad card of the lock screen's SDK holders (layouts layout_item_lockscreen_ad_sdk and
 * layout_item_lockscreen_ad_sdk_tools): an own-server ad, or the SDK ad an own-server ad of type
 * "sdk" names, drawn in the card and reported as shown and clicked.
 */
final class LockScreenAdCard {

    /**
     * Told how an SDK load ended.
     */
    interface LoadCallback {
        void onLoaded(AdSdkDataInterface data);

        void onNoAd();
    }

    private final NativeAdContainer adContainer;
    private final TextView titleView;
    private final TextView sourceView;
    private final ImageView thumbnailView;
    private final TextView creativeButton;

    LockScreenAdCard(View itemView) {
        adContainer = (NativeAdContainer) itemView.findViewById(R.id.nac_lock_screen_ad_container);
        titleView = (TextView) itemView.findViewById(R.id.tv_lock_screen_card_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_lock_screen_card_source);
        thumbnailView = (ImageView) itemView.findViewById(R.id.iv_lock_screen_card_thumbnail);
        creativeButton = (TextView) itemView.findViewById(R.id.ad_creative_button);
    }

    /**
     * Loads the SDK ad the own-server ad names: GDT when its source is "gdt", Toutiao otherwise,
     * at the ad's position.
     */
    static void loadSdkAd(SDKAdLoader loader, AdData boringAd, RequestType requestType, final LoadCallback callback) {
        SDKAdLoader.SdkAdRequetExtras extras = new SDKAdLoader.SdkAdRequetExtras();
        extras.adPositionId = boringAd.getAdPositionId();
        if (!TextUtils.isEmpty(boringAd.getAdId())) {
            extras.adId = boringAd.getAdId();
        }
        AdSdkVendor vendor = "gdt".equalsIgnoreCase(boringAd.getSource()) ? AdSdkVendor.GDT : AdSdkVendor.TOUTIAO;
        loader.loadSdkAd(new SDKAdLoader.SdkAdRequest() {
            @Override
            public void onAdLoaded(AdSdkViewInterface asvi, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
            }

            @Override
            public void onAdClicked(AdSdkViewInterface asvi, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
            }

            @Override
            public void onAdLoaded(AdSdkDataInterface adData) {
                callback.onLoaded(adData);
            }

            @Override
            public void onNoAd(SDKAdLoader.SdkAdRequestWrapper requestWrapper, String error) {
                callback.onNoAd();
            }
        }, vendor, requestType, extras);
    }

    /**
     * Draws the SDK ad and reports it shown; a click (the SDK tells it) is reported and then
     * handed to onClick.
     */
    void showSdkAd(final Context context, final AdSdkDataInterface data, final AdData boringAd, RequestType requestType,
                   final int coin, final int rotateTime, final Runnable onClick) {
        setTexts(data.getTitle(), data.getContent(), data.getCreativeText());
        // The SDK takes the clicks; a listener left by an own-server ad of a recycled card goes.
        adContainer.setOnClickListener(null);
        ImageLoader.getInstance().loadNet(thumbnailView, data.getImageUrl(), R.drawable.icon_default_big_image);
        data.onExpose(adContainer, requestType);
        BoringAdDataUtil.onExpose(context, boringAd);
        QKStats.onEvent(context, "DesktopPushExposure");
        data.setAdInteractiveListener(new AdSdkDataInterface.AdInteractiveListener() {
            @Override
            public void onAdClick() {
                data.onClick(adContainer);
                BoringAdDataUtil.onClick(context, boringAd, coin, rotateTime, AbstractStatistic.PageType.lockScreen.toString());
                QKStats.onEvent(context, "DesktopPushClick");
                onClick.run();
            }
        });
    }

    /**
     * Draws the own-server ad (its first creative that is not a gif, else the first) and reports
     * it shown; a tap on the card reports the click and hands it to onClick.
     */
    void showApiAd(final Context context, final AdData ad, final int coin, final int rotateTime, final Runnable onClick) {
        String button = null;
        if ("3".equals(ad.getAdStyle())) {
            button = "立即下载";
        } else if ("1".equals(ad.getAdStyle())) {
            button = "立即查看";
        }
        setTexts(ad.getAdTitle(), ad.getShowFrom(), button);
        String imageUrl = null;
        List<CreativeImage> creatives = ad.getCreatives();
        if (creatives != null) {
            for (CreativeImage creative : creatives) {
                if (creative == null || TextUtils.isEmpty(creative.getUrl())) {
                    continue;
                }
                if (imageUrl == null) {
                    imageUrl = creative.getUrl();
                }
                if (!creative.getUrl().toLowerCase().endsWith(".gif")) {
                    imageUrl = creative.getUrl();
                    break;
                }
            }
        }
        ImageLoader.getInstance().loadNet(thumbnailView, imageUrl, R.drawable.icon_default_big_image);
        BoringAdDataUtil.onExpose(context, ad);
        QKStats.onEvent(context, "DesktopPushExposure");
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtil.inValidContext(context)) {
                    return;
                }
                BoringAdDataUtil.onClick(context, ad, coin, rotateTime, AbstractStatistic.PageType.lockScreen.toString());
                QKStats.onEvent(context, "DesktopPushClick");
                onClick.run();
            }
        });
    }

    private void setTexts(String title, String source, String button) {
        titleView.setText(title == null ? "" : title);
        sourceView.setText(source == null ? "" : source);
        if (TextUtils.isEmpty(button)) {
            creativeButton.setVisibility(View.GONE);
        } else {
            creativeButton.setVisibility(View.VISIBLE);
            creativeButton.setText(button);
        }
    }

    /**
     * After a click: tells the listener and leaves the lock screen.
     */
    static void afterClick(Context context, LockScreenListAdapter.OnItemClickListener listener) {
        if (listener != null) {
            listener.onItemClick();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Takes the item out of the list (an ad card that got no ad). Posted, since this may be
     * called while the list binds, when it may not change.
     */
    static void removeItem(final LockScreenRecyclerView recyclerView, final Object item) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!(recyclerView.getAdapter() instanceof BaseAdapter)) {
                    return;
                }
                BaseAdapter<?, ?> adapter = (BaseAdapter<?, ?>) recyclerView.getAdapter();
                int index = adapter.getData().indexOf(item);
                if (index >= 0) {
                    adapter.getData().remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        });
    }
}
