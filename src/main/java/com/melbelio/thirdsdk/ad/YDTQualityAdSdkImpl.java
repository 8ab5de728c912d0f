package com.melbelio.thirdsdk.ad;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.ad.AdStyle;
import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemExtInfo;

import java.util.List;

/**
 * Server ads of the YDT source ("apiydt"): the server sends the ad whole (texts, images, tracking
 * URLs, page), and the app shows it like an SDK ad through AdSdkDataInterface. Exposure and clicks
 * go to the ad's tracking URLs; a click opens the ad's page.
 */
public class YDTQualityAdSdkImpl {

    /**
     * Wraps a splash ad of the server.
     *
     * @param extras   the splash's extras (container, ad id, position)
     * @param activity the splash screen, which opens the ad's page on click
     */
    public static AdSdkDataInterface createYDTSplashScreenData(FeedsListItemExtInfo adInfo, SDKAdLoader.SdkAdRequetExtras extras, Activity activity) {
        SDKAdLoader.SdkAdRequestWrapper wrapper = new SDKAdLoader.SdkAdRequestWrapper(null, adInfo.getAdSdkVendor(),
                RequestType.SPLASH_SCREEN, extras);
        return new YDTQualityAdData(adInfo, wrapper, activity);
    }

    /**
     * One YDT ad.
     */
    static class YDTQualityAdData implements AdSdkDataInterface {

        private final FeedsListItemExtInfo adInfo;
        private final SDKAdLoader.SdkAdRequestWrapper requestWrapper;
        private final Activity activity;
        /** Touch of the click about to be reported: {downX, downY, upX, upY}, or null. */
        private int[] touch;

        YDTQualityAdData(FeedsListItemExtInfo adInfo, SDKAdLoader.SdkAdRequestWrapper requestWrapper, Activity activity) {
            this.adInfo = adInfo;
            this.requestWrapper = requestWrapper;
            this.activity = activity;
        }

        @Override
        public void onExpose(View parentView, RequestType requestType) {
            ApiAdDataUtil.sendExposeUrls(adInfo);
        }

        @Override
        public void onExpose(View parentView, RequestType requestType, ViewGroup clickView) {
            ApiAdDataUtil.sendExposeUrls(adInfo);
        }

        @Override
        public void onExpose(View parentView, View pointView) {
            ApiAdDataUtil.sendExposeUrls(adInfo);
        }

        /**
         * Reports the click (with the touch given just before, if any) and opens the ad's page.
         */
        @Override
        public void onClick(View parentView) {
            ApiAdDataUtil.sendClickUrls(adInfo, touch);
            touch = null;
            ApiAdDataUtil.openAdPage(activity, adInfo);
        }

        /**
         * Keeps the touch of a click for the click report that follows in onClick(View).
         */
        @Override
        public void onClick(View parentView, MotionEvent downEvent, MotionEvent upEvent) {
            if (downEvent != null && upEvent != null) {
                touch = new int[]{(int) downEvent.getX(), (int) downEvent.getY(), (int) upEvent.getX(), (int) upEvent.getY()};
            }
        }

        @Override
        public String getImageUrl() {
            List<String> images = adInfo.getImages();
            return images != null && images.size() > 0 ? images.get(0) : null;
        }

        @Override
        public List<String> getImageUrls() {
            return adInfo.getImages();
        }

        @Override
        public ResponseAdType getResponseAdType() {
            List<String> images = adInfo.getImages();
            if (images != null && images.size() >= 3) {
                return ResponseAdType.THREE_SMALL_IMAGE;
            }
            return ResponseAdType.LEFT_TEXT_RIGHT_IMAGE;
        }

        @Override
        public String getTitle() {
            return adInfo.getTitle();
        }

        @Override
        public String getContent() {
            return adInfo.getSubTitle();
        }

        @Override
        public String getIcon() {
            return adInfo.getIconUrl();
        }

        @Override
        public String getCreativeText() {
            return adInfo.getButton();
        }

        @Override
        public SDKAdLoader.SdkAdRequestWrapper getSdkAdRequestWrapper() {
            return requestWrapper;
        }

        @Override
        public View getDisplayView() {
            return null;
        }

        @Override
        public boolean isDownload() {
            return AdStyle.DOWNLOAD.value().equals(adInfo.getAdStyle());
        }

        /**
         * Clicks are reported by the page through onClick, so the listener is never called.
         */
        @Override
        public void setAdInteractiveListener(AdInteractiveListener listener) {

        }

        @Override
        public void destroy() {

        }
    }
}
