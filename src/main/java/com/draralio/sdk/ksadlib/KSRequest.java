/*
 * Loads one ad from the KsAdSDK library in one of four formats (feed, draw, reward video or
 * full-screen video) and reports the outcome to a YLAdListener. Each public method follows the
 * same path. It confirms the SDK classes are present, rejects a null entity or slot id through
 * onAdEmpty, initialises the SDK once through checkInit, parses thirdId into a scene id and asks
 * KsLoadManager for a single ad. Results arrive later in SDK listeners. The feed and draw paths
 * store a view on the AdEntity and report success; the reward and full-screen paths show the ad
 * straight away on the Activity passed as context. The static isInit flag is shared by all four
 * paths.
 */
package com.draralio.sdk.ksadlib;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.configs.AdSdkConfig;
import com.draralio.sdk.ui.configs.LittleVideoConfig;

import java.util.ArrayList;
import java.util.List;

public class KSRequest {
    /**
     * Set by the first checkInit call and never reset, so KsAdSDK.init runs at most once per
     * process and the appId of later requests is not used for initialisation.
     */
    private static boolean isInit = false;

    /**
     * Builds the SDK config from the given appId, an empty app name, notifications on and debug
     * mode on.
     */
    private static void initKSSDK(Context context, String appId) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appId)
                .appName("")
                .showNotification(true)
                .debug(true)
                .build());
    }

    /**
     * Must run before KsAdSDK.getLoadManager in every request method. Only the first caller's
     * context and appId reach the SDK; later calls return at once.
     */
    private static void checkInit(String appId, Context context) {
        if (!isInit) {
            initKSSDK(context, appId);
            isInit = true;
        }
    }

    /**
     * Requests one feed ad. On success it stores the ad's feed view on the entity, gives the
     * entity a single blank Material and passes the same view to onSuccess. Clicks, shows and
     * dislike taps on the loaded ad are forwarded as onClick, onShow and onClose. Every listener
     * call passes 6 as the first argument and false as the flag.
     */
    public static void requestFeed(final YLAdListener listener, final AdEntity ad, String appId, String thirdId, final Context context) {
        // Probes for the SDK class, so a host app built without the library gets onError instead
        // of failing when KsAdSDK is first used below.
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException ex) {
            if (listener != null) {
                listener.onError(6, ad, "has no ks sdk");
            }
            return;
        }
        // The slot id is only null-checked; the request itself is keyed by thirdId. When ad is
        // null, onAdEmpty receives null.
        if (ad == null || ad.getAdSlotId() == null) {
            if (listener != null) {
                listener.onAdEmpty(6, false, ad);
            }
            return;
        }
        // Runs only after the checks above, so a rejected request never initialises the SDK.
        checkInit(appId, context);


        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();

        // Long.parseLong throws NumberFormatException for a null or non-numeric thirdId such as
        // "abc". That exception, and any exception thrown synchronously by the builder or the load
        // call, lands in the catch below as onError. Failures reported later by the SDK arrive
        // through the listener's onError instead.
        try {
            long sid = Long.parseLong(thirdId);
            // adNum(1) asks for a single ad, which is why only list.get(0) is read.
            KsScene scene = new KsScene.Builder(sid).adNum(1).build();
            mLoadManager.loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (listener != null) {
                        listener.onError(6, ad, "ks code:" + code + "  msg:" + msg);
                    }
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // With no listener the loaded ad is dropped: the entity is not updated and no
                    // interaction listener is attached.
                    if (listener != null) {
                        if (list != null && !list.isEmpty()) {
                            // These callbacks call listener without a null check; this branch runs
                            // only when listener is non-null.
                            list.get(0).setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    listener.onClick(6, false, ad);
                                }

                                @Override
                                public void onAdShow() {
                                    listener.onShow(6, false, ad);
                                }

                                @Override
                                public void onDislikeClicked() {
                                    listener.onClose(6, false, ad);
                                }
                            });
                            View view = list.get(0).getFeedView(context);
                            // The same View object is stored on the entity and handed to
                            // onSuccess, so the caller can take it from either.
                            ad.setLoad(view);
                            // A single blank Material is stored, so getMaterials on the entity
                            // returns one entry even though no creative data is copied from the
                            // SDK ad.
                            AdEntity.Material material = new AdEntity.Material();
                            List<AdEntity.Material> materialList = new ArrayList<>();
                            materialList.add(material);
                            ad.setMaterials(materialList);
                            list.get(0).setVideoSoundEnable(true);
                            listener.onSuccess(6, false, view, ad);
                        } else {
                            listener.onAdEmpty(6, false, ad);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            if (listener != null) {
                listener.onError(6, ad, "sid 配置错误");
            }
        }

    }

    /**
     * Loads a draw ad via loadDrawAd. Besides the YLAdListener it also
     * notifies the global AdSdkConfig listener, using code 23 and the entity's slot and request
     * ids.
     */
    public static void requestDrawAd(final YLAdListener listener, final AdEntity ad, String appId, String thirdId, final Context context) {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException ex) {
            // The stack trace is printed only when FSLogcat.DEBUG is set; the listener is notified
            // either way.
            if (FSLogcat.DEBUG) {
                ex.printStackTrace();
            }
            if (listener != null) {
                listener.onError(6, ad, "has no ks sdk");
            }
            return;
        }
        if (ad == null || ad.getAdSlotId() == null) {
            if (listener != null) {
                listener.onAdEmpty(6, false, ad);
            }
            return;
        }
        checkInit(appId, context);


        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();

        try {
            long sid = Long.parseLong(thirdId);
            KsScene scene = new KsScene.Builder(sid).adNum(1).build();
            mLoadManager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (listener != null) {
                        listener.onError(6, ad, "ks code:" + code + "  msg:" + msg);
                    }

                    // The global listener is looked up on each event rather than captured, so a
                    // listener set or cleared after the request still takes effect. ad is non-null
                    // here because of the check before checkInit. The global listener gets the raw
                    // SDK message without the code.
                    if (AdSdkConfig.getInstance().getAdListener() != null) {
                        AdSdkConfig.getInstance().getAdListener().onError(ad.getAdSlotId(), ad.getReqId(), 23, msg);
                    }
                }

                @Override
                public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                    // As in the feed path, a missing YLAdListener means the draw ad is neither
                    // wired up nor stored, so the AdSdkConfig and LittleVideoConfig callbacks
                    // never fire for it either.
                    if (listener != null) {
                        if (list != null && !list.isEmpty()) {
                            KsDrawAd drawAd = list.get(0);
                            drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    listener.onClick(6, false, ad);

                                    if (AdSdkConfig.getInstance().getAdListener() != null) {
                                        AdSdkConfig.getInstance().getAdListener().onAdClick(ad.getAdSlotId(), ad.getReqId(), 23);
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    listener.onShow(6, false, ad);

                                    if (AdSdkConfig.getInstance().getAdListener() != null) {
                                        AdSdkConfig.getInstance().getAdListener().onAdShow(ad.getAdSlotId(), ad.getReqId(), 23);
                                    }
                                }

                                // Video lifecycle events go only to the LittleVideoConfig
                                // callback, never to the YLAdListener, and that callback is
                                // fetched and null-checked on every event.
                                @Override
                                public void onVideoPlayStart() {
                                    if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                        LittleVideoConfig.getInstance().getAdVideoCallback().onVideoAdStartPlay(ad);
                                    }
                                }

                                @Override
                                public void onVideoPlayPause() {
                                    if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                        LittleVideoConfig.getInstance().getAdVideoCallback().onVideoAdPaused(ad);
                                    }
                                }

                                @Override
                                public void onVideoPlayResume() {
                                    if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                        LittleVideoConfig.getInstance().getAdVideoCallback().onVideoAdContinuePlay(ad);
                                    }
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                        LittleVideoConfig.getInstance().getAdVideoCallback().onVideoAdComplete(ad);
                                    }
                                }

                                @Override
                                public void onVideoPlayError() {
                                    if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                        // The SDK callback supplies no arguments, so a fixed -1000
                                        // is passed as the error code.
                                        LittleVideoConfig.getInstance().getAdVideoCallback().onVideoError(-1000, ad);
                                    }
                                }
                            });
                            View view = drawAd.getDrawView(context);
                            ad.setLoad(view);
                            AdEntity.Material material = new AdEntity.Material();
                            List<AdEntity.Material> materialList = new ArrayList<>();
                            materialList.add(material);
                            ad.setMaterials(materialList);
                            listener.onSuccess(6, false, drawAd.getDrawView(context), ad);
                        } else {
                            listener.onAdEmpty(6, false, ad);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            if (listener != null) {
                listener.onError(6, ad, "sid 配置错误");
            }
        }

    }

    /**
     * Requests one reward video and shows it at once on the Activity passed as context. No view is
     * produced and onSuccess is never called on this path. The Activity check comes first, so a
     * non-Activity context yields onError even when the SDK is missing or ad is null.
     */
    public static void requestRewardVideo(final YLAdListener listener, final AdEntity ad, String appId, String thirdId, final Context context) {
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onError(6, ad, "请传入context -> Activity");
            }
            return;
        }
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException ex) {
            if (listener != null) {
                listener.onError(6, ad, "has no ks sdk");
            }
            return;
        }
        if (ad == null || ad.getAdSlotId() == null) {
            if (listener != null) {
                listener.onAdEmpty(6, false, ad);
            }
            return;
        }
        checkInit(appId, context);


        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        try {
            long sid = Long.parseLong(thirdId);
            KsScene scene = new KsScene.Builder(sid).adNum(1).build();
            mLoadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (listener != null) {
                        listener.onError(6, ad, "ks code:" + code + "  msg:" + msg);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                    // As in the feed path, an empty or null list is reported through onAdEmpty.
                    if (list != null && list.size() > 0) {
                        // showLandscape(false) plays the video in portrait.
                        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                                .showLandscape(false)
                                .build();
                        // onShow is sent before the interaction listener is attached and before
                        // showRewardVideoAd runs, so it marks the start of showing rather than an
                        // SDK show event.
                        if (listener != null) {
                            listener.onShow(6, false, ad);
                        }
                        // Only clicks and the reward grant reach the listener. Dismissal and
                        // playback start, end and error are left empty, so no close or failure
                        // notice follows onShow on this path.
                        list.get(0).setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (listener != null) {
                                    listener.onClick(6, false, ad);
                                }
                            }

                            @Override
                            public void onPageDismiss() {

                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {

                            }

                            @Override
                            public void onVideoPlayEnd() {

                            }

                            @Override
                            public void onVideoPlayStart() {

                            }

                            // The reward grant is reported as onTimeOver. Its first argument is 6,
                            // as in every other callback here.
                            @Override
                            public void onRewardVerify() {
                                if (listener != null) {
                                    listener.onTimeOver(6, false, ad);
                                }
                            }
                        });
                        // The cast cannot fail, because any non-Activity context returned at the
                        // top of the method.
                        list.get(0).showRewardVideoAd((Activity) context, config);
                    } else {
                        if (listener != null) {
                            listener.onAdEmpty(6, false, ad);
                        }
                    }

                }
            });
        } catch (Exception ex) {
            // Unlike the draw path, the stack trace is printed regardless of FSLogcat.DEBUG.
            ex.printStackTrace();
            if (listener != null) {
                listener.onError(6, ad, "sid 配置错误");
            }
        }

    }

    /**
     * Follows the same flow as requestRewardVideo but loads a full-screen video. On load the
     * listener sees onSuccess with a null view, then onShow, and then the ad is shown. SDK load
     * failures are reported with a fixed message; the SDK code and msg are not passed on.
     */
    public static void requestFullAd(final YLAdListener listener, final AdEntity ad, String appId, String thirdId, final Context context) {
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onError(6, ad, "请传入context -> Activity");
            }
            return;
        }
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException ex) {
            if (listener != null) {
                listener.onError(6, ad, "has no ks sdk");
            }
            return;
        }
        if (ad == null || ad.getAdSlotId() == null) {
            if (listener != null) {
                listener.onAdEmpty(6, false, ad);
            }
            return;
        }
        checkInit(appId, context);


        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        try {
            long sid = Long.parseLong(thirdId);
            KsScene scene = new KsScene.Builder(sid).adNum(1).build();
            mLoadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (listener != null) {
                        listener.onError(6, ad, "请求失败！");
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                    // onSuccess is sent with a null view only after the list is checked. An empty
                    // result yields onAdEmpty alone.
                    if (list != null && list.size() > 0) {
                        if (listener != null) {
                            listener.onSuccess(6, false, null, ad);
                        }
                        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                                .showLandscape(false)
                                .build();
                        list.get(0).setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (listener != null) {
                                    listener.onClick(6, false, ad);
                                }
                            }

                            // Apart from clicks, every SDK event is left empty, including
                            // dismissal, skips and playback errors.
                            @Override
                            public void onPageDismiss() {

                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {

                            }

                            @Override
                            public void onVideoPlayEnd() {

                            }

                            @Override
                            public void onVideoPlayStart() {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        // Sent after the interaction listener is attached and just before
                        // showFullScreenVideoAd.
                        if (listener != null) {
                            listener.onShow(6, false, ad);
                        }
                        list.get(0).showFullScreenVideoAd((Activity) context, config);
                    } else {
                        if (listener != null) {
                            listener.onAdEmpty(6, false, ad);
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onError(6, ad, "sid 配置错误");
            }
        }

    }
}
