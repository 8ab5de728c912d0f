package com.melbelio.thirdsdk.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;
import com.melbelio.multiapps.AdConfigManager;
import com.melbelio.statistics.AdStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Baidu native ads: every slot loads one, answered as ad data (BaiduAdSdkData) that the app
 * draws and whose impressions and clicks it hands to the SDK.
 */
public class BaiduAdSdkImpl {

    public static final String TAG = "SDKAdLoader_Baidu";

    private Context context;
    private SDKAdLoader loader;

    public BaiduAdSdkImpl(Context context, SDKAdLoader loader) {
        this.context = context;
        this.loader = loader;
    }

    /**
     * Returns with no callback at all when the configured app id is empty or "test123" (any case),
     * as GDTAdSdkImpl does.
     */
    public void loadSdkAd(final SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
        String appId = AdConfigManager.getBaiduAdConfig().getAppId();
        if ("test123".equalsIgnoreCase(appId) || TextUtils.isEmpty(appId)) {
            return;
        }
        AdView.setAppSid(context, appId);

        // A position id in the extras overrides the configured one, and the id used is written
        // back into the extras.
        String adPositionId = AdConfigManager.getBaiduAdConfig().getAdPostionId(requestWrapper.requestType);
        if (requestWrapper.sdkAdRequetExtras != null && !TextUtils.isEmpty(requestWrapper.sdkAdRequetExtras.adPositionId)) {
            adPositionId = requestWrapper.sdkAdRequetExtras.adPositionId;
        }
        if (requestWrapper.sdkAdRequetExtras != null) {
            requestWrapper.sdkAdRequetExtras.adPositionId = adPositionId;
        }

        BaiduNative baiduNative = new BaiduNative(context, adPositionId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                requestWrapper.onNoAd(requestWrapper, "baidu " + errorCode);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> ads) {
                // Only the first ad is used.
                if (ads != null && ads.size() > 0) {
                    requestWrapper.onAdLoaded(new BaiduAdSdkData(ads.get(0), requestWrapper));
                } else {
                    requestWrapper.onNoAd(requestWrapper, "empty data");
                }
            }
        });
        baiduNative.makeRequest(new RequestParameters.Builder().build());
    }

    /**
     * 百度广告数据对象: one Baidu native ad. Exposure records the impression and makes the clicked
     * view report clicks (as a statistic, and to the interactive listener when one is set, else
     * through onClick); onClick hands the click to the SDK.
     */
    public static class BaiduAdSdkData implements AdSdkDataInterface {

        private NativeResponse response;
        private SDKAdLoader.SdkAdRequestWrapper requestWrapper;
        private AdInteractiveListener adInteractiveListener;

        BaiduAdSdkData(NativeResponse response, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
            this.response = response;
            this.requestWrapper = requestWrapper;
        }

        @Override
        public void onExpose(View parentView, RequestType requestType) {
            onExpose(parentView, requestType, null);
        }

        @Override
        public void onExpose(View parentView, RequestType requestType, ViewGroup clickView) {
            response.recordImpression(parentView);
            setClick(clickView != null ? clickView : parentView, requestType);
        }

        @Override
        public void onExpose(View parentView, View pointView) {
            response.recordImpression(parentView);
            setClick(pointView, requestWrapper.requestType);
        }

        /**
         * A click is reported as an "adclick" of the given slot type, as the other SDKs' ad data do.
         */
        private void setClick(View view, final RequestType type) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    } else {
                        BaiduAdSdkData.this.onClick(v);
                    }
                }
            });
        }

        @Override
        public void onClick(View parentView) {
            response.handleClick(parentView);
        }

        /**
         * The SDK takes the click without its touch.
         */
        @Override
        public void onClick(View parentView, MotionEvent downEvent, MotionEvent upEvent) {

        }

        @Override
        public String getImageUrl() {
            return response.getImageUrl();
        }

        @Override
        public List<String> getImageUrls() {
            List<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(response.getImageUrl())) {
                urls.add(response.getImageUrl());
            }
            return urls;
        }

        /**
         * A Baidu native ad brings one image: the left-text, right-image layout.
         */
        @Override
        public ResponseAdType getResponseAdType() {
            return ResponseAdType.LEFT_TEXT_RIGHT_IMAGE;
        }

        @Override
        public String getTitle() {
            return response.getTitle();
        }

        @Override
        public String getContent() {
            return response.getDesc();
        }

        @Override
        public String getIcon() {
            return response.getIconUrl();
        }

        @Override
        public String getCreativeText() {
            return "立即查看";
        }

        @Override
        public SDKAdLoader.SdkAdRequestWrapper getSdkAdRequestWrapper() {
            return requestWrapper;
        }

        @Override
        public View getDisplayView() {
            return null;
        }

        /**
         * An ad that downloads an app.
         */
        @Override
        public boolean isDownload() {
            return response.isDownloadApp();
        }

        @Override
        public void setAdInteractiveListener(AdInteractiveListener listener) {
            adInteractiveListener = listener;
        }

        /**
         * A Baidu native ad holds nothing to release.
         */
        @Override
        public void destroy() {

        }
    }
}
