package com.melbelio.thirdsdk.ad;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.CreativeImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 自有广告数据对象: one ad of the app's own ad server, drawn by the app. Exposure and clicks are
 * reported through BoringAdDataUtil.
 */
public class BoringAdData implements AdSdkDataInterface {

    private AdData adData;
    private SDKAdLoader.SdkAdRequestWrapper requestWrapper;
    private ResponseAdType responseAdType;
    private AdInteractiveListener adInteractiveListener;

    /**
     * @param responseAdType the layout the ad is drawn in
     */
    public BoringAdData(AdData adData, SDKAdLoader.SdkAdRequestWrapper requestWrapper, ResponseAdType responseAdType) {
        this.adData = adData;
        this.requestWrapper = requestWrapper;
        this.responseAdType = responseAdType;
    }

    @Override
    public void onExpose(View parentView, RequestType requestType) {
        onExpose(parentView, requestType, null);
    }

    /**
     * Reports the exposure in the given slot, and makes clickView (or parentView) report clicks:
     * to the interactive listener when one is set, else through onClick.
     */
    @Override
    public void onExpose(View parentView, RequestType requestType, ViewGroup clickView) {
        if (requestType != null) {
            adData.adPositionType = requestType.value();
        }
        BoringAdDataUtil.onExpose(parentView.getContext(), adData);
        setClick(clickView != null ? clickView : parentView);
    }

    @Override
    public void onExpose(View parentView, View pointView) {
        BoringAdDataUtil.onExpose(parentView.getContext(), adData);
        setClick(pointView);
    }

    private void setClick(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adInteractiveListener != null) {
                    adInteractiveListener.onAdClick();
                } else {
                    BoringAdData.this.onClick(v);
                }
            }
        });
    }

    @Override
    public void onClick(View parentView) {
        BoringAdDataUtil.onClick(parentView.getContext(), adData);
    }

    /**
     * The touch is not part of a boring ad's click report.
     */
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
        if (adData.getCreatives() != null) {
            for (CreativeImage creative : adData.getCreatives()) {
                if (creative != null) {
                    urls.add(creative.getUrl());
                }
            }
        }
        return urls;
    }

    @Override
    public ResponseAdType getResponseAdType() {
        return responseAdType;
    }

    @Override
    public String getTitle() {
        return adData.getAdTitle();
    }

    /**
     * The label of the ad's source (showFrom).
     */
    @Override
    public String getContent() {
        return adData.getShowFrom();
    }

    /**
     * Own-server ads carry no icon.
     */
    @Override
    public String getIcon() {
        return null;
    }

    /**
     * "立即下载" for download ads (style "3"), "立即查看" for view ads (style "1"), none otherwise.
     */
    @Override
    public String getCreativeText() {
        if ("3".equalsIgnoreCase(adData.getAdStyle())) {
            return "立即下载";
        } else if ("1".equalsIgnoreCase(adData.getAdStyle())) {
            return "立即查看";
        }
        return null;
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
        return "3".equalsIgnoreCase(adData.getAdStyle());
    }

    @Override
    public void setAdInteractiveListener(AdInteractiveListener listener) {
        adInteractiveListener = listener;
    }

    @Override
    public void destroy() {

    }
}
