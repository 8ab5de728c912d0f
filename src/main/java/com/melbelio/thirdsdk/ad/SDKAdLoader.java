package com.melbelio.thirdsdk.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.melbelio.MyApplication;
import com.melbelio.multiapps.AdConfigManager;

import java.util.UUID;

/**
 * Loads ads of the ad SDKs for one screen: a request names the vendor (GDT, Toutiao, Baidu, or the
 * app's own ad server "boring") and the slot (RequestType), and the vendor's implementation
 * answers through the request's callbacks, with a view the SDK draws
 * (onAdLoaded(AdSdkViewInterface, ...)) or with ad data the app draws
 * (onAdLoaded(AdSdkDataInterface)). Reward videos come from the app's own ad server
 * (BoringAdSdkImpl).
 */
public class SDKAdLoader {

    public static final String TAG = "SDKAdLoader";

    /**
     * Broadcast action sent when a reward video has played to its end. Extras:
     * "EXTERNAL_REQRUST_ID" (the request id given to loadRewardVideoAndPlay) and
     * "EXTERNAL_CLICK_STATE" (whether the video was clicked).
     */
    public static final String REWARD_VIDEO_PLAY_COMPLETE = "com.melbelio.action.REWARD_VIDEO_PLAY_COMPLETE";

    private static SDKAdLoader sApplicationInstance;

    private final GDTAdSdkImpl gdtAdSdkImpl;
    private final TTAdSdkImpl ttAdSdkImpl;
    private final BaiduAdSdkImpl baiduAdSdkImpl;
    private final BoringAdSdkImpl boringAdSdkImpl;

    private MotionEvent lastDownEvent;
    private MotionEvent lastUpEvent;

    /**
     * @param context the screen the ads are shown on; banners, splashes and reward videos need an
     *                Activity
     */
    public SDKAdLoader(Context context) {
        gdtAdSdkImpl = new GDTAdSdkImpl(context, this);
        ttAdSdkImpl = new TTAdSdkImpl(context, this);
        baiduAdSdkImpl = new BaiduAdSdkImpl(context, this);
        boringAdSdkImpl = new BoringAdSdkImpl(context, this);
    }

    /**
     * A loader on the application context, for loads made where no screen is at hand.
     */
    public static synchronized SDKAdLoader getApplictionInstance() {
        if (sApplicationInstance == null) {
            sApplicationInstance = new SDKAdLoader(MyApplication.getInstance());
        }
        return sApplicationInstance;
    }

    /**
     * Loads one ad.
     *
     * @param request     told the result; onNoAd for NONE (no SDK loads a server ad)
     * @param sdkVendor   whose SDK loads it
     * @param requestType the slot
     * @param extras      may be null; a position id there replaces the configured one
     */
    public void loadSdkAd(SdkAdRequest request, AdSdkVendor sdkVendor, RequestType requestType, SdkAdRequetExtras extras) {
        SdkAdRequestWrapper wrapper = new SdkAdRequestWrapper(request, sdkVendor, requestType, extras);
        Log.d(TAG, "loadSdkAd vendor = " + sdkVendor + " type = " + requestType + " adId = " + wrapper.adId);
        if (sdkVendor == AdSdkVendor.GDT) {
            gdtAdSdkImpl.loadSdkAd(wrapper);
        } else if (sdkVendor == AdSdkVendor.TOUTIAO) {
            ttAdSdkImpl.loadSdkAd(wrapper);
        } else if (sdkVendor == AdSdkVendor.BAIDU) {
            baiduAdSdkImpl.loadSdkAd(wrapper);
        } else if (sdkVendor == AdSdkVendor.BORING) {
            boringAdSdkImpl.loadSdkAd(wrapper);
        } else {
            wrapper.onNoAd(wrapper, "no sdk for vendor " + sdkVendor);
        }
    }

    /**
     * Loads a reward video of the app's ad server and plays it as soon as it has loaded. Its end
     * is broadcast as {@link #REWARD_VIDEO_PLAY_COMPLETE}.
     *
     * @param adPositionId      the ad server's position
     * @param token             the position's token
     * @param externalRequestId the caller's id of this request, handed back in the broadcast
     */
    public void loadRewardVideoAndPlay(final Activity activity, String adPositionId, String token, String externalRequestId) {
        SdkAdRequetExtras extras = new SdkAdRequetExtras();
        extras.adPositionId = adPositionId;
        extras.token = token;
        extras.externalRequestId = externalRequestId;
        SdkAdRequestWrapper wrapper = new SdkAdRequestWrapper(new SdkAdRequest() {
            @Override
            public void onAdLoaded(AdSdkViewInterface asvi, SdkAdRequestWrapper requestWrapper) {
            }

            @Override
            public void onAdClicked(AdSdkViewInterface asvi, SdkAdRequestWrapper requestWrapper) {
            }

            @Override
            public void onAdLoaded(AdSdkDataInterface adData) {
                boringAdSdkImpl.playRewardVideo(activity);
            }

            @Override
            public void onNoAd(SdkAdRequestWrapper requestWrapper, String error) {
                Log.d(TAG, "reward video not loaded: " + error);
            }
        }, AdSdkVendor.BORING, RequestType.REWARD_VIDEO, extras);
        boringAdSdkImpl.loadSdkAd(wrapper);
    }

    /**
     * Whether the reward video played last has been watched to its end.
     */
    public boolean isRewardVideoComplete() {
        return boringAdSdkImpl.isRewardVideoComplete();
    }

    /**
     * Forgets the loaded and the played reward video.
     */
    public void clearRewardVideo() {
        boringAdSdkImpl.clearRewardVideo();
    }

    /**
     * Keeps the last press and release the screen received (copies of the events).
     */
    public void onTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (lastDownEvent != null) {
                lastDownEvent.recycle();
            }
            lastDownEvent = MotionEvent.obtain(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (lastUpEvent != null) {
                lastUpEvent.recycle();
            }
            lastUpEvent = MotionEvent.obtain(event);
        }
    }

    /**
     * Callbacks of one ad load. The view callbacks answer loads the SDK draws itself, the data
     * callback loads the app draws.
     */
    public interface SdkAdRequest {
        void onAdLoaded(AdSdkViewInterface asvi, SdkAdRequestWrapper requestWrapper);

        void onAdClicked(AdSdkViewInterface asvi, SdkAdRequestWrapper requestWrapper);

        void onAdLoaded(AdSdkDataInterface adData);

        void onNoAd(SdkAdRequestWrapper requestWrapper, String error);
    }

    /**
     * Optional settings of one load.
     */
    public static class SdkAdRequetExtras {
        /** Position id replacing the configured one; the vendor writes back the id it used. */
        public String adPositionId;
        /** Id of this ad in the app's reports; a new one is made when empty. */
        public String adId;
        /** Token of the position (the app's ad server). */
        public String token;
        /** The caller's id of the request (reward videos). */
        public String externalRequestId;
        /** The container a splash ad is shown in. */
        public ViewGroup splashAdWrapper;
        /** The skip button over a splash ad. */
        public View splashAdSkipWrapper;
    }

    /**
     * One load: what was asked and where to answer. Vendors call its callbacks, which hand on to
     * the request (when there is one).
     */
    public static class SdkAdRequestWrapper {
        public final SdkAdRequest request;
        public final AdSdkVendor sdkVendor;
        public final RequestType requestType;
        public final SdkAdRequetExtras sdkAdRequetExtras;
        /** Id of this ad in the app's reports: the extras' adId, or a new random one. */
        public final String adId;

        public SdkAdRequestWrapper(SdkAdRequest request, AdSdkVendor sdkVendor, RequestType requestType, SdkAdRequetExtras extras) {
            this.request = request;
            this.sdkVendor = sdkVendor;
            this.requestType = requestType;
            this.sdkAdRequetExtras = extras;
            this.adId = extras != null && !TextUtils.isEmpty(extras.adId) ? extras.adId : UUID.randomUUID().toString();
        }

        /**
         * The position id the ad is loaded at: the one in the extras, else the one configured for
         * the vendor and slot (null for NONE).
         */
        public String getAdPostionId() {
            if (sdkAdRequetExtras != null && !TextUtils.isEmpty(sdkAdRequetExtras.adPositionId)) {
                return sdkAdRequetExtras.adPositionId;
            }
            if (sdkVendor == AdSdkVendor.GDT) {
                return AdConfigManager.getGdtAdConfig().getAdPostionId(requestType);
            }
            if (sdkVendor == AdSdkVendor.TOUTIAO) {
                return AdConfigManager.getToutiaoAdConfig().getAdPostionId(requestType);
            }
            if (sdkVendor == AdSdkVendor.BAIDU) {
                return AdConfigManager.getBaiduAdConfig().getAdPostionId(requestType);
            }
            if (sdkVendor == AdSdkVendor.BORING) {
                return AdConfigManager.getBoringConfig().getAdPostionId(requestType);
            }
            return null;
        }

        public void onAdLoaded(AdSdkViewInterface asvi, SdkAdRequestWrapper requestWrapper) {
            if (request != null) {
                request.onAdLoaded(asvi, requestWrapper);
            }
        }

        public void onAdClicked(AdSdkViewInterface asvi, SdkAdRequestWrapper requestWrapper) {
            if (request != null) {
                request.onAdClicked(asvi, requestWrapper);
            }
        }

        public void onAdLoaded(AdSdkDataInterface adData) {
            if (request != null) {
                request.onAdLoaded(adData);
            }
        }

        public void onNoAd(SdkAdRequestWrapper requestWrapper, String error) {
            Log.d(TAG, "onNoAd vendor = " + sdkVendor + " type = " + requestType + " error = " + error);
            if (request != null) {
                request.onNoAd(requestWrapper, error);
            }
        }
    }

    /**
     * A screen that owns a loader, for the web pages it shows (reward videos).
     */
    public interface Holder {
        SDKAdLoader getSDKAdLoader();

        BroadcastReceiver getRewardVideoBroadcastReceiver();

        void setRewardVideoBroadcastReceiver(BroadcastReceiver receiver);
    }
}
