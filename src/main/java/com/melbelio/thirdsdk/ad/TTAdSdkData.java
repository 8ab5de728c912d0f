package com.melbelio.thirdsdk.ad;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;
import com.melbelio.statistics.AdStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条广告数据对象: one Toutiao native feed ad, drawn by the app. Exposure registers the views
 * with the SDK, which then reports the clicks on them.
 */
public class TTAdSdkData implements AdSdkDataInterface {

    public static final String TAG = "SDKAdLoader_TT";

    private TTFeedAd adData;
    private SDKAdLoader.SdkAdRequestWrapper requestWrapper;
    private AdInteractiveListener adInteractiveListener;

    public TTAdSdkData(TTFeedAd adData, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
        this.adData = adData;
        this.requestWrapper = requestWrapper;
    }

    @Override
    public void onExpose(View parentView, RequestType requestType) {
        onExpose(parentView, requestType, null);
    }

    /**
     * containView must be a ViewGroup. Without a click view, the container's direct children are
     * registered as clickable; with one, only that view is.
     */
    @Override
    public void onExpose(View containView, final RequestType type, ViewGroup clickHookerView) {
        if (!(containView instanceof ViewGroup)) {
            throw new IllegalArgumentException("Toutiao native ad needs a ViewGroup container");
        }
        ViewGroup container = (ViewGroup) containView;
        List<View> clickViews = new ArrayList<>();
        if (clickHookerView == null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                clickViews.add(container.getChildAt(i));
            }
        } else {
            clickViews.add(clickHookerView);
        }
        register(container, clickViews, type);
    }

    @Override
    public void onExpose(View parentView, View pointView) {
        if (!(parentView instanceof ViewGroup)) {
            throw new IllegalArgumentException("Toutiao native ad needs a ViewGroup container");
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(pointView);
        register((ViewGroup) parentView, clickViews, requestWrapper.requestType);
    }

    private void register(ViewGroup container, List<View> clickViews, final RequestType type) {
        adData.registerViewForInteraction(container, clickViews, new ArrayList<View>(), new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                onAdClick(type);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                onAdClick(type);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d(TAG, "广告曝光");
            }
        });
    }

    /**
     * The click statistic uses the type given to onExpose.
     */
    private void onAdClick(RequestType type) {
        new AdStatistic.Builder("adclick")
                .setAdPosType(type != null ? type.value() : "unkown")
                .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                .setTitle(getTitle())
                .setAdId(requestWrapper.adId)
                .setAdPosId(requestWrapper.getAdPostionId())
                .build()
                .sendStatistic();
        if (adInteractiveListener != null) {
            adInteractiveListener.onAdClick();
        }
    }

    /**
     * Clicks reach the SDK through the views registered at exposure.
     */
    @Override
    public void onClick(View parentView) {

    }

    @Override
    public void onClick(View parentView, MotionEvent downEvent, MotionEvent upEvent) {

    }

    @Override
    public String getImageUrl() {
        List<String> urls = getImageUrls();
        return urls.isEmpty() ? null : urls.get(0);
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        List<TTImage> images = adData.getImageList();
        if (images != null) {
            for (TTImage image : images) {
                if (image != null) {
                    urls.add(image.getImageUrl());
                }
            }
        }
        return urls;
    }

    /**
     * Three or more images give the three-small-image layout, fewer the left-text, right-image
     * layout, as for GDT ads.
     */
    @Override
    public ResponseAdType getResponseAdType() {
        if (getImageUrls().size() >= 3) {
            return ResponseAdType.THREE_SMALL_IMAGE;
        }
        return ResponseAdType.LEFT_TEXT_RIGHT_IMAGE;
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getContent() {
        return adData.getDescription();
    }

    @Override
    public String getIcon() {
        TTImage icon = adData.getIcon();
        return icon != null ? icon.getImageUrl() : null;
    }

    @Override
    public String getCreativeText() {
        return "立即查看";
    }

    @Override
    public SDKAdLoader.SdkAdRequestWrapper getSdkAdRequestWrapper() {
        return requestWrapper;
    }

    /**
     * The SDK's own view of the ad (its video, for video ads).
     */
    @Override
    public View getDisplayView() {
        return adData.getAdView();
    }

    /**
     * An ad whose interaction is an app download.
     */
    @Override
    public boolean isDownload() {
        return adData.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public void setAdInteractiveListener(AdInteractiveListener listener) {
        adInteractiveListener = listener;
    }

    /**
     * A Toutiao feed ad holds nothing to release.
     */
    @Override
    public void destroy() {

    }
}
