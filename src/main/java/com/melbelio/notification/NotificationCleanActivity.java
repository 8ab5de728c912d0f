/*
 * A notification cleaning screen that lists the current notifications, clears them on request and
 * then shows a result panel with a native ad. It talks to the notification side only through
 * EventBus. It posts NotificationCleanOrListEvent with "list" or "clear" and receives
 * NotificationListEvent on the main thread. showCleanResult turns each reply into one of three
 * layouts, keyed by the listener type "0", "1" or "2". Alongside this, loadBoringAd asks
 * AdDataRepository for an ad description; for sdk-type entries it loads a native ad through
 * SDKAdLoader, retrying once, and showAd binds it. Registration happens in onCreate and is undone
 * in onDestroy, which also destroys any ad that was shown.
 */
package com.melbelio.notification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.blockchain.apputils.OnMultiClickListener;
import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.blockchain.model.bean.notification.NotificationBean;
import com.renrimex.blockchain.model.source.AdDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.widget.ExtendImageView;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.ad.AdSdkVendor;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.melbelio.biz.AppManager;
import com.melbelio.biz.ToastManager;
import com.melbelio.multiapps.AdConfigManager;
import com.melbelio.notification.applist.InstalledAppListActivity;
import com.melbelio.notification.notificationtool.notificationAdapter.VExpandableNotificationAdapter;
import com.melbelio.notification.notificationtool.notificationtool.NotificationCleanOrListEvent;
import com.melbelio.notification.notificationtool.notificationtool.NotificationListEvent;
import com.melbelio.notification.notificationtool.notificationtool.NotificationUtil;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;
import com.melbelio.thirdsdk.ad.AdSdkViewInterface;
import com.melbelio.thirdsdk.ad.BoringAdDataUtil;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class NotificationCleanActivity extends AppCompatActivity {

   // ad info
    SDKAdLoader adLoader;
    /**
     * Fixed to SYSTEM_CLEAN_BANNER in onCreate. It picks the ad position id and token, is passed
     * to both SDK load attempts, and labels the exposure statistics.
     */
    RequestType requestType;
    View cleanCompleteAdLayer;
    /**
     * Made visible only when the ad's big image drawable arrives in showAd, and then slid up into
     * place.
     */
    View adWrapper;
    //广点通容器
    NativeAdContainer gdtContainer;

    /**
     * Both logo views are hidden when the ad source is gdt.
     */
    ImageView adTextLogo,adToutiaoLogo;
    ImageView adLogo;
    TextView adTitle;
    TextView adContent;
    TextView adCreativeButton;
    ExtendImageView adBigImage;


    LinearLayout notificationTotalLayout;//共N条通知
    TextView notificationTotalCount;
    LinearLayout notificationListWrapper;

    LinearLayout cleanSucceedLayout;//清理成功

    TextView notificationCleanCount;// 清除多少条通知
    TextView totalCleanCount;// 累计清理多少条

    TextView cleanButton;// 立即清理
    ImageView closeButton;// 关闭
    LinearLayout notificationSettingLayout;// 通知设置
    Button notificationSettingButton;// 去阻止底部按钮

    private RecyclerView listView;
    private VExpandableNotificationAdapter notificationAdapter;
    private boolean adPending = true;
    /**
     * While true, the list's touch listener consumes every touch, blocking scrolling and taps. It
     * is set true whenever a list request is sent and false when showCleanResult applies a result.
     */
    private boolean touchEnabled = true;
    /**
     * Holds the ad last passed to showAd so that onDestroy can destroy it; it stays null until an
     * ad is shown.
     */
    private AdSdkDataInterface adInterface;
    /**
     * The list owned by the adapter. showCleanResult replaces its contents in place and never
     * swaps the reference.
     */
    ArrayList<NotificationBean> notificationBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);

        setContentView(R.layout.activity_notification_clean);

        // Must be registered before requestNotificationList posts, so that the
        // NotificationListEvent reply has a subscriber.
        EventBus.getDefault().register(this);

        adLoader = new SDKAdLoader(this);

        // Set before loadBoringAd, which reads it to choose the ad position id and token.
        requestType = RequestType.SYSTEM_CLEAN_BANNER;

        new ExposureStatistic.Builder()
                .setEType("notification_clean")
                .build().sendStatistic();
        // initViews runs first because showCleanResult and showAd write into the views it looks
        // up.
        initViews();
        requestNotificationList();
        loadBoringAd();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        listView = findViewById(R.id.notification_clean_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list object that showCleanResult later clears and refills.
        notificationAdapter = new VExpandableNotificationAdapter(getApplicationContext(), notificationBeans);
        listView.setAdapter(notificationAdapter);

        // title
        notificationTotalLayout = findViewById(R.id.notification_total_ll);
        notificationTotalCount = findViewById(R.id.notification_total_count);
        // AD
        adTitle = findViewById(R.id.ad_title);
        adContent = findViewById(R.id.ad_content);
        adLogo = findViewById(R.id.ad_logo);
        adCreativeButton = findViewById(R.id.ad_creative_button);
        adBigImage = findViewById(R.id.ad_big_image);
        cleanCompleteAdLayer = findViewById(R.id.clean_complete_ad_layer);
        adWrapper = findViewById(R.id.ad_wrapper);
        gdtContainer = findViewById(R.id.gdtContainer);

        cleanButton = findViewById(R.id.clean_button);
        closeButton = findViewById(R.id.close);
        notificationSettingLayout = findViewById(R.id.notification_setting_ll);
        notificationSettingButton = findViewById(R.id.notification_setting);


        cleanSucceedLayout = findViewById(R.id.clean_succeed);
        notificationListWrapper = findViewById(R.id.notification_list_wrapper);
        notificationCleanCount = findViewById(R.id.tv_clean_notification_count);
        totalCleanCount = findViewById(R.id.tv_clean_total_count);
        adTextLogo = findViewById(R.id.ad_text_logo_lite);
        adToutiaoLogo = findViewById(R.id.ad_toutiao_logo_lite);
        try {
            // Returning true consumes the event, so the RecyclerView receives no touches until a
            // result sets touchEnabled to false.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // touchEnabled 为 true 时（列表加载中）拦截所有触摸事件
                    return touchEnabled;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder()
                        .setCType("notification_clean_list_close")
                        .build().sendStatistic();
                finish();
            }
        });

        // The settings row and its button both lead to openSettings, which logs a click and opens
        // InstalledAppListActivity.
        notificationSettingLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                openSettings();
            }
        });
        notificationSettingButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                openSettings();
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder()
                        .setCType("notification_clean_list_now")
                        .build().sendStatistic();
                // This screen does not clear anything itself; whichever handler receives this
                // event clears the notifications and answers with a NotificationListEvent, which
                // arrives at onPostingEvent.
                EventBus.getDefault().post(new NotificationCleanOrListEvent("clear"));
            }
        });
    }

    private void requestNotificationList() {
        // Posts from a new background thread. The reply still reaches onPostingEvent on the main
        // thread because that subscriber uses the MAIN thread mode.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks list touches until the reply is applied; this flag is written here from
                // the background thread.
                touchEnabled = true;
                EventBus.getDefault().post(new NotificationCleanOrListEvent("list"));
            }
        }).start();
    }

    private void openSettings() {
        new ClickStatistic.Builder()
                .setCType("notification_clean_setting")
                .build().sendStatistic();
        startActivity(new Intent(this, InstalledAppListActivity.class));
    }

    /**
     * The only entry point for list and clean results. MAIN mode makes sure the view updates in
     * showCleanResult run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostingEvent(NotificationListEvent event) {
        showCleanResult(event.getListenerType(), event.getCount(), event.getNotificationBeans());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        touchEnabled = true;
        EventBus.getDefault().post(new NotificationCleanOrListEvent("list"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppManager.getInstance().finishActivity(this);

        // After unregistering, no more NotificationListEvent deliveries reach this activity.
        EventBus.getDefault().unregister(this);
        if (adInterface != null) {
            adInterface.destroy();
        }
    }

    private void showCleanResult(String listenerType, int cleaned, ArrayList<NotificationBean> notificationBeans) {
        // A reply can arrive after the activity has been destroyed; this guard drops it.
        if (isDestroyed() || listView == null) {
            return;
        }
        touchEnabled = false;
        // Refills the owned list instead of adopting the event's list, so the adapter keeps a
        // valid reference.
        this.notificationBeans.clear();
        this.notificationBeans.addAll(notificationBeans);
        notificationAdapter.setData(this.notificationBeans);
        notificationAdapter.notifyDataSetChanged();
        // Every refresh leaves all groups collapsed.
        notificationAdapter.collapseAllGroup();

        // Type "1" shows the list with its count; for example, cleaned = 5 shows "5" in the total
        // row. Type "2" shows the success panel with the cleaned count, the running total and the
        // ad layer. Type "0" shows the same panel with fixed texts for an empty tray. Any other
        // value refreshes only the list data and leaves the visibility unchanged.
        switch (listenerType) {
            case "2":
                notificationCleanCount.setText(cleaned + "条通知已被清理");
                // The running total is read from NotificationUtil, not counted on this screen.
                totalCleanCount.setText("累计清理" + NotificationUtil.getCleanTotalCount(getApplicationContext()) + "条通知");
                notificationTotalLayout.setVisibility(View.GONE);
                cleanSucceedLayout.setVisibility(View.VISIBLE);
                notificationListWrapper.setVisibility(View.GONE);
                cleanCompleteAdLayer.setVisibility(View.VISIBLE);
                break;
            case "1":
                notificationTotalCount.setText("" + cleaned);
                notificationListWrapper.setVisibility(View.VISIBLE);
                notificationTotalLayout.setVisibility(View.VISIBLE);
                cleanSucceedLayout.setVisibility(View.GONE);
                cleanCompleteAdLayer.setVisibility(View.GONE);
                break;
            case "0":
                notificationCleanCount.setText("通知栏很干净");
                totalCleanCount.setText("常清理可保证手机高速运行");
                notificationTotalLayout.setVisibility(View.GONE);
                cleanSucceedLayout.setVisibility(View.VISIBLE);
                notificationListWrapper.setVisibility(View.GONE);
                cleanCompleteAdLayer.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loadBoringAd(){
        // The position id and token both come from the boring config for requestType.
        // AdConfigManager falls back to defaults, so this config is never null here.
        AdDataRepository.getInstance().requestBoringAd(
                AdConfigManager.getBoringConfig().getAdPostionId(requestType),
                AdConfigManager.getBoringConfig().getAdPostionToken(requestType),
                null, new GeneralCallback() {
            @Override
            public void onFail(int errorCode, String msg) {

            }

            @Override
            public void onSuccess(Object result) {
                handleAdResult((AdDataResult<List<AdData>>)result);
            }

            public void handleAdResult(AdDataResult<List<AdData>> adDataResult) {
                // A null result, null data or an empty list ends here with no ad.
                if(adDataResult == null|| adDataResult.getData()==null|| adDataResult.getData().size()<=0){
                    return;
                }
                // Only the first entry is used. Entries whose type is not sdk (compared
                // case-insensitively) load nothing.
                final AdData adData = adDataResult.getData().get(0);
                if("sdk".equalsIgnoreCase(adData.getType())){
                    SDKAdLoader.SdkAdRequetExtras extras = new SDKAdLoader.SdkAdRequetExtras();
                    extras.adPositionId = adData.getAdPositionId();
                    // The ad id is copied only when it is non-empty; otherwise extras keeps its
                    // own default.
                    if (!TextUtils.isEmpty(adData.getAdId())) {
                        extras.adId = adData.getAdId();
                    }
                    // The vendor defaults to TOUTIAO. Only a source equal to gdt, ignoring case so
                    // "GDT" also matches, switches it to GDT and hides both small logo views.
                    AdSdkVendor sdkType = AdSdkVendor.TOUTIAO;
                    if ("gdt".equalsIgnoreCase(adData.getSource())) {
                        sdkType = AdSdkVendor.GDT;
                        adTextLogo.setVisibility(View.INVISIBLE);
                        adToutiaoLogo.setVisibility(View.INVISIBLE);
                    }
                    // A final copy so the inner retry callback can reuse the chosen vendor.
                    final AdSdkVendor backUpType = sdkType;
                    adLoader.loadSdkAd(new SDKAdLoader.SdkAdRequest() {

                        @Override
                        public void onAdLoaded(AdSdkDataInterface adSdkDataInterface) {
                            showAd(adSdkDataInterface, adData);
                        }
                        @Override
                        public void onNoAd(SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper, String error) {
                            // On no fill, there is exactly one retry with the same vendor, request
                            // type and extras. A second no-fill is dropped silently.
                            adLoader.loadSdkAd(new SDKAdLoader.SdkAdRequest() {

                                @Override
                                public void onAdLoaded(AdSdkDataInterface adSdkDataInterface) {
                                    showAd(adSdkDataInterface, adData);
                                }
                                @Override
                                public void onNoAd(SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper, String errorMessage) {
                                }

                                @Override
                                public void onAdClicked(AdSdkViewInterface adSdkViewInterface, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {

                                }

                                @Override
                                public void onAdLoaded(AdSdkViewInterface adSdkViewInterface, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {

                                }
                            }, backUpType, requestType, extras);
                        }

                        @Override
                        public void onAdClicked(AdSdkViewInterface adSdkViewInterface, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {

                        }

                        @Override
                        public void onAdLoaded(AdSdkViewInterface adSdkViewInterface, SDKAdLoader.SdkAdRequestWrapper sdkAdRequestWrapper) {

                        }
                    }, sdkType, requestType, extras);
                }
            }
        });
    }
    /**
     * 展示广告
     *
     */
    private void showAd(final AdSdkDataInterface data, final AdData adData) {
        // An ad can finish loading after the user has left. In that case it is destroyed at once
        // and never bound or reported.
        if (isDestroyed()) {
            data.destroy();
            return;
        }
        adPending = false;
        // Kept so that onDestroy can release the SDK ad.
        adInterface = data;
        ImageLoader.getInstance().loadNet(adLogo, data.getIcon(), R.color.white);
        adTitle.setText(data.getTitle());
        adContent.setText(data.getContent());
        adCreativeButton.setText(data.getCreativeText());
        // The wrapper is made visible only inside this drawable callback, so the text fields above
        // are filled before the ad becomes visible.
        ImageLoader.getInstance().loadNetWithDrawable(NotificationCleanActivity.this, data.getImageUrl(), R.color.transparent, new ImageLoader.GetDrawableCallback() {
            @Override
            public void onDrawableResponse(Drawable drawable) {
                adWrapper.setVisibility(View.VISIBLE);
                adBigImage.setImageDrawable(drawable);
                //设置View向上弹动效果
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
                // The animation starts one full own height below the final position and slides up
                // to it in 200 ms.
                animation.setDuration(200);
                adWrapper.startAnimation(animation);
            }
        });
        // Exposure is reported both for the ad description and on the SDK object right after
        // binding, before the image has necessarily loaded.
        BoringAdDataUtil.onExpose(this,adData);
        data.onExpose(gdtContainer, requestType);
        // The vendor, ad id and position id are taken from the request wrapper the SDK attached to
        // the loaded ad, not from adData.
        new AdStatistic.Builder("adinview")
                .setAdPosType(requestType!=null?requestType.value():"unkown")
                .setFrom("sdk_" + data.getSdkAdRequestWrapper().sdkVendor)
                .setTitle(data.getTitle())
                .setAdId(data.getSdkAdRequestWrapper().adId)
                .setAdPosId(data.getSdkAdRequestWrapper().getAdPostionId()).build().sendStatistic();

        // A click forwards to the SDK's own click handling and reports a click for adData. For
        // download ads, it also shows a short toast saying the download has started.
        data.setAdInteractiveListener(new AdSdkDataInterface.AdInteractiveListener() {
            @Override
            public void onAdClick() {
                data.onClick(gdtContainer);
                BoringAdDataUtil.onClick(NotificationCleanActivity.this,adData);
                if (data.isDownload()) {
                    ToastManager.ToastWrapper toastWrapper = ToastManager.makeText(NotificationCleanActivity.this, null, Toast.LENGTH_SHORT);
                    toastWrapper.toast.setText("已开始下载");
                    toastWrapper.show();
                }
            }

        });
    }
}
