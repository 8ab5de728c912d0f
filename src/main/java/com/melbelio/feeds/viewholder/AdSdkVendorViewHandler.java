package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemExtInfo;
import com.ixvoro.apps.R;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.AdSdkViewInterface;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An ad that an ad SDK loads (type 91); the item's extItem names the vendor and the position.
 * The first bind asks the SDK through the screen's SDKAdLoader and keeps the loaded ad on the
 * item (adData). An ad the app draws (AdSdkDataInterface) binds as the big-image ad; an ad the
 * SDK draws (AdSdkViewInterface) shows its own view. The row takes no room until an ad is there.
 */
public class AdSdkVendorViewHandler extends BigImageAdHandler {

    private static final String TAG = "AdSdkVendorViewHandler";

    /** Items whose ad was asked for once; an item is asked for only once. */
    private static final Set<FeedsListItemBean> REQUESTED =
            Collections.newSetFromMap(new WeakHashMap<FeedsListItemBean, Boolean>());

    private FrameLayout sdkViewContainer;
    private View nativeWrapper;
    private FeedsListItemBean boundBean;

    public AdSdkVendorViewHandler(View view) {
        super(view);
        sdkViewContainer = (FrameLayout) view.findViewById(R.id.ad_sdk_view_container);
        nativeWrapper = view.findViewById(R.id.ad_native_wrapper);
    }

    @Override
    public void onBindView(final Context context, final RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        boundBean = bean;
        sdkViewContainer.removeAllViews();
        // A Toutiao ad shown in this row before left its click listener on the row's children.
        sdkViewContainer.setOnClickListener(null);
        sdkViewContainer.setClickable(false);
        nativeWrapper.setOnClickListener(null);
        nativeWrapper.setClickable(false);
        // A server ad bound here before (through super) left its listeners on the row itself.
        itemView.setOnTouchListener(null);
        itemView.setOnClickListener(null);
        itemView.setOnLongClickListener(null);
        Object adData = bean.getAdData();
        if (adData instanceof AdSdkDataInterface) {
            showRow(true);
            nativeWrapper.setVisibility(View.VISIBLE);
            super.onBindView(context, holder, bean, position);
        } else if (adData instanceof AdSdkViewInterface && ((AdSdkViewInterface) adData).getDisplayView() != null) {
            AdSdkViewInterface asvi = (AdSdkViewInterface) adData;
            View displayView = asvi.getDisplayView();
            // A view still in an earlier row's container is moved here.
            if (displayView.getParent() instanceof ViewGroup) {
                ((ViewGroup) displayView.getParent()).removeView(displayView);
            }
            sdkViewContainer.addView(displayView);
            asvi.render();
            showRow(true);
            nativeWrapper.setVisibility(View.GONE);
        } else {
            showRow(false);
            requestAd(sdkAdLoader, bean, new Runnable() {
                @Override
                public void run() {
                    // Bound again only while this row still shows the item.
                    if (boundBean == bean) {
                        onBindView(context, holder, bean, position);
                    }
                }
            });
        }
    }

    private void showRow(boolean show) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
        }
        itemView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the item's SDK for its ad, once per item: the vendor and position come from extItem,
     * the slot from the item's request type. The loaded ad is put on the item and onLoaded runs;
     * without a loader or extItem, or when the SDK has no ad, nothing happens.
     */
    public static void requestAd(SDKAdLoader loader, final FeedsListItemBean bean, final Runnable onLoaded) {
        final FeedsListItemExtInfo extItem = bean.getExtItem();
        if (loader == null || extItem == null || !REQUESTED.add(bean)) {
            return;
        }
        SDKAdLoader.SdkAdRequetExtras extras = new SDKAdLoader.SdkAdRequetExtras();
        extras.adPositionId = extItem.getAdPositionId();
        extras.adId = extItem.getAdid();
        loader.loadSdkAd(new SDKAdLoader.SdkAdRequest() {
            @Override
            public void onAdLoaded(AdSdkViewInterface asvi, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
                bean.setAdData(asvi);
                onLoaded.run();
            }

            @Override
            public void onAdClicked(AdSdkViewInterface asvi, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
                // The SDK's loader reports the click, as it reports the exposure.
            }

            @Override
            public void onAdLoaded(AdSdkDataInterface adData) {
                bean.setAdData(adData);
                onLoaded.run();
            }

            @Override
            public void onNoAd(SDKAdLoader.SdkAdRequestWrapper requestWrapper, String error) {
                Log.d(TAG, "no ad for " + extItem.getAdSdkVendor() + ": " + error);
            }
        }, extItem.getAdSdkVendor(), bean.getAdRequestType(), extras);
    }

    /**
     * An ad statistic of type ("adinview", "adclick") for the SDK ad of bean, to build and send.
     */
    public static AdStatistic.Builder adStatistic(String type, FeedsListItemBean bean) {
        RequestType requestType = bean.getAdRequestType();
        AdSdkVendor vendor = bean.getExtItem() != null ? bean.getExtItem().getAdSdkVendor() : AdSdkVendor.NONE;
        return new AdStatistic.Builder(type)
                .setAdPosType(requestType != null ? requestType.value() : "unkown")
                .setFrom("sdk_" + vendor.name)
                .setAdId(bean.getExtItem() != null ? bean.getExtItem().getAdid() : null)
                .setAdPosId(bean.getExtItem() != null ? bean.getExtItem().getAdPositionId() : null);
    }
}
