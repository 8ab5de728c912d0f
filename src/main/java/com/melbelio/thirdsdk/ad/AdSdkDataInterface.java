package com.melbelio.thirdsdk.ad;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;

import java.util.List;

/**
 * One loaded native ad, drawn by the app itself: its texts and images, and the calls that report
 * its exposure and clicks to whoever serves it (an ad SDK or an ad server).
 */
public interface AdSdkDataInterface {

    /**
     * Reports that the ad is shown in parentView.
     */
    void onExpose(View parentView, RequestType requestType);

    /**
     * Reports that the ad is shown in parentView; clicks on clickView (or, when it is null, on the
     * ad's own views) count as ad clicks.
     */
    void onExpose(View parentView, RequestType requestType, ViewGroup clickView);

    /**
     * Reports that the ad is shown in parentView, pointView being the view that is clicked.
     */
    void onExpose(View parentView, View pointView);

    /**
     * The user clicked the ad shown in parentView.
     */
    void onClick(View parentView);

    /**
     * The touch that clicked the ad shown in parentView; ads whose click report carries the touch
     * position take it from here.
     */
    void onClick(View parentView, MotionEvent downEvent, MotionEvent upEvent);

    String getImageUrl();

    List<String> getImageUrls();

    /**
     * The layout the ad is drawn in; null when it is not drawn.
     */
    ResponseAdType getResponseAdType();

    String getTitle();

    String getContent();

    String getIcon();

    /**
     * Text of the ad's button, e.g. "立即查看".
     */
    String getCreativeText();

    /**
     * The request this ad answers.
     */
    SDKAdLoader.SdkAdRequestWrapper getSdkAdRequestWrapper();

    /**
     * A view of its own the ad brings (e.g. a video), or null.
     */
    View getDisplayView();

    /**
     * Whether a click downloads an app.
     */
    boolean isDownload();

    void setAdInteractiveListener(AdInteractiveListener listener);

    /**
     * Releases the ad; it is not used afterwards.
     */
    void destroy();

    /**
     * Told when the user clicks the ad.
     */
    interface AdInteractiveListener {
        void onAdClick();
    }
}
