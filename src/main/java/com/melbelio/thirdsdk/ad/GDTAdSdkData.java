/*
 * Wraps a NativeUnifiedADData native ad behind AdSdkDataInterface. The getters read the title,
 * description, icon and images from it. onExpose binds it to a NativeAdContainer so that the SDK
 * reports exposures and clicks. The click callback sends an "adclick" statistic built from the
 * request wrapper and notifies the listener from setAdInteractiveListener. It then may delete an
 * ad notification channel after a delay, depending on app config in MainActivityViewModel.
 * onExpose must run before any click can be reported, and destroy releases the native ad.
 */
package com.melbelio.thirdsdk.ad;

import android.app.NotificationManager;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.ixvoro.ad.RequestType;
import com.ixvoro.ad.ResponseAdType;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.statistics.AdStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通广告数据对象
 */
public class GDTAdSdkData implements AdSdkDataInterface {

    /**
     * Tag used by every Log call in this class.
     */
    public static final String TAG = "SDKAdLoader_GDT";

    NativeUnifiedADData adData;
    Context context;
    SDKAdLoader.SdkAdRequestWrapper requestWrapper;
    AdInteractiveListener adInteractiveListener;
    /**
     * Stays null when the constructor gets a null context; the delayed channel deletions then do
     * nothing.
     */
    private NotificationManager notificationManager;

    public GDTAdSdkData(NativeUnifiedADData adData, SDKAdLoader.SdkAdRequestWrapper requestWrapper, Context context) {
        this.adData = adData;
        this.context = context;
        this.requestWrapper = requestWrapper;
        if (context != null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    @Override
    public void onExpose(View parentView, RequestType requestType) {
        // Passing null makes every child of the container clickable.
        onExpose(parentView, requestType, null);
    }

    @Override
    public void onExpose(View containView, RequestType type, ViewGroup clickHookerView) {
        // Any other view type ends with a NullPointerException before binding, so callers must
        // pass a NativeAdContainer.
        if (!(containView instanceof NativeAdContainer))
            throw new NullPointerException("GDT native ad need a NativeAdContainer!!");
        Log.d(TAG, "onExpose===GDTAdSdkData===" + this);
        Log.d(TAG, "onExpose===mADData==" + adData);
        /**
         * 在实现 {@link NativeADEventListener} 回调的前提下绑定View到 {@link NativeUnifiedADData} 实例，注册广点通 SDK
         * 对View的曝光、点击功能，否则无法触发广告曝光、点击回调
         *
         */
        List<View> clicableChildrens = new ArrayList<>();
        // For example, a container with three children registers all three as clickable, while a
        // given clickHookerView is registered alone.
        if (clickHookerView == null) {
            for (int i = 0; i < ((NativeAdContainer) containView).getChildCount(); i++) {
                clicableChildrens.add(((NativeAdContainer) containView).getChildAt(i));
            }
        } else {
            clicableChildrens.add(clickHookerView);
        }
        adData.bindAdToView(context, (NativeAdContainer) containView, null, clicableChildrens);
        // The listener captures the request type passed to this call and uses it for the click
        // statistic.
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "广告曝光");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "广告被点击");
                // The statistic uses the request wrapper's vendor name (prefixed "sdk_"), adId and
                // position id, plus this ad's title.
                new AdStatistic.Builder("adclick")
                        .setAdPosType(type.value())
                        .setFrom("sdk_" + requestWrapper.sdkVendor.name)
                        .setTitle(getTitle())
                        .setAdId(requestWrapper.adId)
                        .setAdPosId(requestWrapper.getAdPostionId())
                        .build()
                        .sendStatistic();
                if (adInteractiveListener != null) {
                    adInteractiveListener.onAdClick();
                }
                // Runs after the listener so channel cleanup follows the click handling.
                removeAdNotifyChannels();
            }

            @Override
            public void onADError(AdError adError) {
                Log.d(TAG, "错误回调 error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());

            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "广告状态变化");
            }
        });
    }


    //按配置延迟删除广点通广告的通知渠道
    private void removeAdNotifyChannels() {
        // deleteNotificationChannel exists only from API 26, so older devices skip the cleanup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // If any step in this config chain is null, or isHideAdNotify is false, no channel is
            // deleted.
            MutableLiveData<AppConfigResult> liveData = MainActivityViewModel.getsInstance().channelTabConfig;
            if (liveData != null) {
                AppConfigResult appConfigResult = liveData.getValue();
                if (appConfigResult != null) {
                    AppConfigResult.Config config = appConfigResult.getConfig();
                    if (config != null && config.isHideAdNotify()) {

                        // new Handler() binds to the calling thread's Looper; the deletion runs
                        // 2000 ms after the click.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != notificationManager) {
                                    notificationManager.deleteNotificationChannel("TencentAdNetCH1");
                                }
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != notificationManager) {
                                    notificationManager.deleteNotificationChannel("TencentAdNetCH1");
                                }
                            }
                        }, 2000);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View parentView) {

    }

    @Override
    public String getImageUrl() {
        return adData.getImgUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return adData.getImgList();
    }


    @Override
    public ResponseAdType getResponseAdType() {
        // Three or more image URLs give THREE_SMALL_IMAGE; one or two give LEFT_TEXT_RIGHT_IMAGE.
        if(getImageUrls().size() >= 3){
            return ResponseAdType.THREE_SMALL_IMAGE;
        }
        return ResponseAdType.LEFT_TEXT_RIGHT_IMAGE;
    }


    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public SDKAdLoader.SdkAdRequestWrapper getSdkAdRequestWrapper() {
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
        return adData.getDesc();
    }

    @Override
    public String getIcon() {
        return adData.getIconUrl();
    }

    @Override
    public String getCreativeText() {
        // A fixed call-to-action label; it is not read from the ad.
        return "立即查看";
    }

    @Override
    public void onExpose(View parentView, View pointView) {


    }

    @Override
    public boolean isDownload() {
        // Reports whether the native ad is an app ad.
        return adData.isAppAd();
    }

    @Override
    public void setAdInteractiveListener(AdInteractiveListener listener) {
        // Read only by the click callback set up in onExpose.
        adInteractiveListener = listener;
    }

    @Override
    public void destroy() {
        // Delegates release to the native ad object.
        adData.destroy();
    }
}
