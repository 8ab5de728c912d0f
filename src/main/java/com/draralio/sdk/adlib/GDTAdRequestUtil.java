package com.draralio.sdk.adlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads GDT (Tencent) feed ads into an AdEntity. Sources with alli 22 or 29 are express ads: GDT
 * draws them, and the entity's load is their view. Any other source is a native ad: the entity
 * gets its title, text and images as a material and the loaded data as its load, which
 * {@link #showNativeGDT} binds to the views that show it. Shows and clicks are reported with the
 * source's alli code.
 */
public class GDTAdRequestUtil {

    public static void requestGDT(Activity activity, final AdEntity entity, final AdRequestListener listener) {
        AdSource source = entity.getAdSource();
        if (activity == null || source == null) {
            listener.onFail("-1", "gdt request needs an activity and an ad source");
            return;
        }
        if (source.getAlli() == 22 || source.getAlli() == 29) {
            requestExpress(activity, entity, source, listener);
        } else {
            requestNative(activity, entity, source, listener);
        }
    }

    private static void requestExpress(Activity activity, final AdEntity entity, AdSource source, final AdRequestListener listener) {
        NativeExpressAD expressAD = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                source.getAppid(), source.getPsid(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                listener.onFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.isEmpty()) {
                    listener.onFail("-1", "gdt express ad empty");
                    return;
                }
                NativeExpressADView view = list.get(0);
                entity.setLoad(view);
                // The view draws the ad; one empty material marks the entity as filled.
                List<AdEntity.Material> materials = new ArrayList<>();
                materials.add(new AdEntity.Material());
                entity.setMaterials(materials);
                view.render();
                listener.onSuccess(entity);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                reportShow(entity);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                reportClick(entity);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView view) {
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView view) {
            }
        });
        expressAD.loadAD(1);
    }

    private static void requestNative(Activity activity, final AdEntity entity, AdSource source, final AdRequestListener listener) {
        NativeUnifiedAD nativeAD = new NativeUnifiedAD(activity, source.getAppid(), source.getPsid(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    listener.onFail("-1", "gdt native ad empty");
                    return;
                }
                NativeUnifiedADData data = list.get(0);
                entity.setLoad(data);
                AdEntity.Material material = new AdEntity.Material();
                material.setTitle(data.getTitle());
                material.setSubTitle(data.getDesc());
                material.setIcon(data.getIconUrl());
                String img = data.getImgUrl();
                if ((img == null || img.isEmpty()) && data.getImgList() != null && !data.getImgList().isEmpty()) {
                    img = data.getImgList().get(0);
                }
                material.setImg(img);
                List<AdEntity.Material> materials = new ArrayList<>();
                materials.add(material);
                entity.setMaterials(materials);
                listener.onSuccess(entity);
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }
        });
        nativeAD.loadData(1);
    }

    /**
     * Binds a loaded native ad to the views that show it: taps on customViewList open the ad, and
     * its exposure and clicks are reported. GDT needs a NativeAdContainer: adContainer itself, or
     * one put into it.
     */
    public static void showNativeGDT(Context context, final AdEntity adEntity, ViewGroup adContainer, List<View> customViewList) {
        if (!(adEntity.getLoad() instanceof NativeUnifiedADData) || adContainer == null) return;
        NativeUnifiedADData data = (NativeUnifiedADData) adEntity.getLoad();
        NativeAdContainer container = null;
        if (adContainer instanceof NativeAdContainer) {
            container = (NativeAdContainer) adContainer;
        } else {
            for (int i = 0; i < adContainer.getChildCount(); i++) {
                if (adContainer.getChildAt(i) instanceof NativeAdContainer) {
                    container = (NativeAdContainer) adContainer.getChildAt(i);
                    break;
                }
            }
            if (container == null) {
                container = new NativeAdContainer(adContainer.getContext());
                adContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                reportShow(adEntity);
            }

            @Override
            public void onADClicked() {
                reportClick(adEntity);
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        data.bindAdToView(context, container, null, customViewList);
    }

    /**
     * Pauses a native ad's video.
     */
    public static void pauseNativeGDT(AdEntity adEntity) {
        if (adEntity.getLoad() instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) adEntity.getLoad()).pauseVideo();
        }
    }

    /**
     * Binds a native ad again on coming back to its page and lets it refresh its state.
     */
    public static void resumeNativeGDT(Context context, AdEntity adEntity, ViewGroup adContainer, List<View> customViewList) {
        if (!(adEntity.getLoad() instanceof NativeUnifiedADData)) return;
        showNativeGDT(context, adEntity, adContainer, customViewList);
        ((NativeUnifiedADData) adEntity.getLoad()).resume();
    }

    public static void destroyNativeGDT(AdEntity adEntity) {
        Object load = adEntity.getLoad();
        if (load instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) load).destroy();
        } else if (load instanceof NativeExpressADView) {
            ((NativeExpressADView) load).destroy();
        }
    }

    /**
     * Once per entity, as the other ad views do.
     */
    private static void reportShow(AdEntity entity) {
        if (entity.isReported()) return;
        entity.setReported(true);
        ReporterEngine.instance().reportAdShow(entity.getAdSlotId(), entity.getAdPos(), entity.getPosition(),
                entity.getReqId(), entity.getAdAlli());
    }

    private static void reportClick(AdEntity entity) {
        ReporterEngine.instance().reportAdClick(entity.getAdSlotId(), entity.getAdPos(), entity.getPosition(),
                entity.getReqId(), entity.getAdAlli());
    }
}
