/*
 * Placeholder AdSdkDataInterface that only carries its request wrapper. Every content getter
 * returns null, isDownload returns false, and the exposure, click, listener and destroy methods do
 * nothing. BoringAdSdkImpl passes it to onAdLoaded for reward video, while the actual AdData stays
 * in BoringAdSdkImpl.
 */
package com.melbelio.thirdsdk.ad;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;

import java.util.List;

/**
 * 假广告数据对象
 */
public class FakeAdSdkData implements AdSdkDataInterface {


    /**
     * The only state; it is returned by getSdkAdRequestWrapper.
     */
    SDKAdLoader.SdkAdRequestWrapper requestWrapper;

    public FakeAdSdkData(SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
        this.requestWrapper = requestWrapper;
    }


    @Override
    public void onExpose(View parentView, RequestType requestType) {

    }

    @Override
    public void onExpose(View parentView, RequestType requestType, ViewGroup containerView) {

    }

    @Override
    public void onClick(View parentView) {

    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }


    @Override
    public ResponseAdType getResponseAdType() {
        // Returns null, so a caller that picks a layout from this gets no type.
        return null;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public SDKAdLoader.SdkAdRequestWrapper getSdkAdRequestWrapper() {
        // The only getter that returns a real value.
        return requestWrapper;
    }

    @Override
    public void onClick(View parentView, MotionEvent downEvent, MotionEvent upEvent) {

    }

    @Override
    public View getDisplayView() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getCreativeText() {
        return null;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public void setAdInteractiveListener(AdInteractiveListener listener) {

    }

    @Override
    public void onExpose(View parentView, View pointView) {

    }

    @Override
    public void destroy() {

    }
}
