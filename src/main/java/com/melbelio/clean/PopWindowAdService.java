package com.melbelio.clean;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.melbelio.event.MessageEvent;
import com.melbelio.lockscreen.product.Consumer;
import com.melbelio.lockscreen.product.DataSetFactory;
import com.melbelio.lockscreen.product.Producer;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.AdSdkViewInterface;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pops up the ad window ({@link PopWindowAdActivity}) when it is started and each time the user
 * unlocks the phone. The ads come one at a time from a {@link DataSetFactory}: a consumer takes
 * the next one, asking the factory to produce it when there is none
 * ({@link MessageEvent#EVENT_PRODUCE_AD_DATA}) and getting it as
 * {@link MessageEvent#EVENT_UPDATE_AD_DATA}.
 */
public class PopWindowAdService extends Service {

    public static final String EXTRA_KEY_START_REASON = "EXTRA_KEY_START_REASON";

    /** The window pops up because the phone was unlocked. */
    public static final int START_REASON_UNLOCK = 1;
    /** The window pops up from the app (after the splash, back in the app). */
    public static final int START_REASON_APP = 2;

    /** Why the window pops up (next); clicks in it are reported with it. */
    public static int startReason = START_REASON_APP;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicBoolean consuming = new AtomicBoolean(false);
    private DataSetFactory dataSetFactory;

    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startReason = START_REASON_UNLOCK;
            popAd();
        }
    };

    /**
     * The page name of {@link #startReason} in ad reports: "unlock" or "app".
     */
    public static String getStartReasonName() {
        return startReason == START_REASON_UNLOCK ? "unlock" : "app";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dataSetFactory = new DataSetFactory();
        EventBus.getDefault().register(this);
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startReason = intent.getIntExtra(EXTRA_KEY_START_REASON, startReason);
        }
        popAd();
        return START_STICKY;
    }

    /**
     * Takes the next ad on a worker thread (take blocks until one is there); one take at a time.
     */
    private void popAd() {
        if (consuming.compareAndSet(false, true)) {
            executor.execute(new Consumer(dataSetFactory));
        }
    }

    /**
     * The factory has no ad: produce one. Runs on the consumer's thread, which holds the factory.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onProduceEvent(MessageEvent event) {
        if (event.getEventType() == MessageEvent.EVENT_PRODUCE_AD_DATA) {
            new Producer(dataSetFactory).run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(MessageEvent event) {
        if (event.getEventType() != MessageEvent.EVENT_UPDATE_AD_DATA) {
            return;
        }
        consuming.set(false);
        FeedsListItemBean item = event.getFeedsListItemBean();
        // The factory answers "empty" and "fail" with an item without an ad.
        if (item == null || item.getBoringAD() == null) {
            return;
        }
        final AdData ad = item.getBoringAD();
        if (!"sdk".equalsIgnoreCase(ad.getType())) {
            FullScreenAdActiviy.updateAdSdkData(null);
            FullScreenAdActiviy.sBoringAdData = ad;
            openWindow();
            return;
        }
        SDKAdLoader.SdkAdRequetExtras extras = new SDKAdLoader.SdkAdRequetExtras();
        extras.adPositionId = ad.getAdPositionId();
        extras.adId = ad.getAdId();
        AdSdkVendor vendor = "gdt".equalsIgnoreCase(ad.getSource()) ? AdSdkVendor.GDT : AdSdkVendor.TOUTIAO;
        SDKAdLoader.getApplictionInstance().loadSdkAd(new SDKAdLoader.SdkAdRequest() {
            @Override
            public void onAdLoaded(AdSdkViewInterface asvi, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
            }

            @Override
            public void onAdClicked(AdSdkViewInterface asvi, SDKAdLoader.SdkAdRequestWrapper requestWrapper) {
            }

            @Override
            public void onAdLoaded(AdSdkDataInterface adSdkData) {
                FullScreenAdActiviy.updateAdSdkData(adSdkData);
                FullScreenAdActiviy.sBoringAdData = ad;
                openWindow();
            }

            @Override
            public void onNoAd(SDKAdLoader.SdkAdRequestWrapper requestWrapper, String error) {
            }
        }, vendor, RequestType.POPWINDOW_DIALOG, extras);
    }

    private void openWindow() {
        Intent intent = new Intent(this, PopWindowAdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(unlockReceiver);
        EventBus.getDefault().unregister(this);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
