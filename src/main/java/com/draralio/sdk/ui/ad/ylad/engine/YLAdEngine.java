/*
 * Base for ad engines that tie a configured ad slot to a host view. The constructor loads the page
 * config and ad entries for the slot name. request tries the built-in request first, or a
 * third-party engine picked by the entry's source; both report back through one inner listener.
 * That listener passes each event to the caller's listener, reports show, click, skip and close,
 * adds or renders the result into the weakly held view, and on errors walks the entry's sources.
 * onDestroy leaves the engine refusing requests until reset runs init again.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.YLAdRequest;
import com.draralio.sdk.ui.ad.ylad.third.GDTEngine;
import com.draralio.sdk.ui.ad.ylad.third.KSEngine;
import com.draralio.sdk.ui.ad.ylad.third.TouTiaoEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 广告引擎基类
 *
 */

public abstract class YLAdEngine<V extends View> implements IYLAdEngine<V> {

    protected AdConstants.AdName adName;
    protected List<AdEntity> adEntities;
    protected MTAdConfig.PageConfig pageConfig;
    protected YLAdListener listener;
    /**
     * Held weakly so the engine does not keep the host view alive; every use checks get() for
     * null, and onDestroy sets it to null.
     */
    protected WeakReference<V> view;
    /**
     * Package-visible so subclasses in this package, such as the splash engine, can send events
     * through the same forwarding and reporting path.
     */
    YLAdListener innerListener;
    RenderAdAdapter<V> render;

    private volatile int status = 0x00;
    /**
     * Set by onDestroy; request refuses to run while it is true, and only init, through reset,
     * clears it.
     */
    private boolean isDestroy = false;
    /**
     * True while a built-in request is pending, so a second request call returns early; cleared on
     * success, on a final error and on destroy.
     */
    private boolean isRequest = false;
    /**
     * Once an ad has loaded, a later request just makes the view visible instead of fetching
     * again.
     */
    private boolean isSuccess = false;

    private YLAdRequest adRequest;//广告直接请求类
    private AdEntity adEntity;
    private GDTEngine gdtEngine;//广点通广告类
    private TouTiaoEngine touTiaoEngine;//头条广告类
    private KSEngine ksEngine;//快手广告类

    public YLAdEngine(AdConstants.AdName adName) {
        init(adName);
    }

    private void init(AdConstants.AdName adName) {
        view = null;
        // init runs from the constructor and from reset, so both start with config and entries
        // fetched again for this name's value.
        pageConfig = AdConfig.getInstance().getConfigByPos(adName.value);
        adEntities = AdConfig.getInstance().requestAd(adName.value);
        this.adName = adName;
        // The listener is built only the first time; reset keeps the same instance that pending
        // requests already hold.
        initInnerListener();
        isDestroy = false;
    }

    @Override
    public MTAdConfig.PageConfig getPageConfig() {
        return pageConfig;
    }

    /**
     * Returns null here, so the generic renderAd draws nothing unless a subclass supplies an
     * adapter or overrides renderAd.
     */
    public RenderAdAdapter<V> createAdapter() {
        return null;
    }


    private void initInnerListener() {
        if (innerListener == null) {
            innerListener = new YLAdListener() {
                @Override
                public void onSuccess(int adType, boolean isRendered, View view, AdEntity adEntity) {
                    isRequest = false;
                    isSuccess = true;
                    if (listener != null) {
                        listener.onSuccess(adType, isRendered, view, adEntity);
                    }
                    YLAdEngine.this.adEntity = adEntity;
                    // isRendered false means the source delivered a finished view to attach; true
                    // means this engine draws the entity itself.
                    if (!isRendered) {
                        addViewToUI(view);
                    } else {
                        renderAd(adEntity);
                    }
                }

                @Override
                public void onError(int adType, AdEntity adEntity, String msg) {
                    isSuccess = false;
                    // For adType ALLI_YL, try a third-party request with the current source first. A
                    // result of 0 means there is no source, no psid, an unknown alli, or the SDK
                    // is absent, so the next source is taken. A result of -1 (no view) stops here.
                    if (adType == YLAdEntity.ALLI_YL) {
                        if (requestThirdAD(adEntity) == 0) {
                            AdSource adSource = adEntity.getNextSource();
                            // The walk ends when there is no next source or it is the same object
                            // as getFSource() or the current source, so it cannot keep retrying
                            // one source.
                            if (null == adSource || adSource == adEntity.getFSource() || adSource == adEntity.getAdSource()) {
                                if (null != listener) {
                                    listener.onError(adType, adEntity, "没有集成对应的sdk，第三方广告请求失败");
                                }
                                onDestroy();
                                isRequest = false;
                            } else {
                                adEntity.setAdSource(adSource);
                                // Recursing re-enters the ALLI_YL branch, which first tries the
                                // source just set; each step moves one source along.
                                onError(adType, adEntity, msg);
                            }
                        }
                    } else {
                        // For a third-party failure the current source has already been tried, so
                        // this branch advances first and then requests.
                        AdSource adSource = adEntity.getNextSource();
                        if (null == adSource || adSource == adEntity.getFSource() || adSource == adEntity.getAdSource()) {
                            if (null != listener) {
                                listener.onError(adType, adEntity, msg);
                            }
                            isRequest = false;
                            onDestroy();
                        } else {
                            adEntity.setAdSource(adSource);
                            // A 1 means the request went out and its own callback continues the
                            // flow; -1 (view gone) stops here; 0 recurses to the next source.
                            if (requestThirdAD(adEntity) == 0) {
                                onError(adType, adEntity, msg);
                            }
                        }
                    }
                }

                @Override
                public void onShow(int adType, boolean isEnd, final AdEntity adEntity) {
                    if (null != listener) {
                        listener.onShow(adType, isEnd, adEntity);
                    }
                    // The container size is read on the main dispatcher, and show is reported only
                    // when the host is an AdContainerView.
                    YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                        @Override
                        public void run() {
                            //展现需要上报当前广告容器大小剪裁的值
                            if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                                setSize(adEntity, (AdContainerView) view.get());
                                ReporterEngine.instance().reportAdShow(adEntity.getAdSlotId(), adEntity.getAdPos(), adEntity.getPosition(), adEntity.getReqId(), YLAdEntity.ALLI_YL);
                                AdReport.getInstance().reportAdShow(adEntity);
                            }
                        }
                    });
                }

                @Override
                public void onClick(int adType, boolean isEnd, AdEntity adEntity) {
                    //点击需要上报当前的点击坐标
                    if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                        // Tap coordinates are copied from the container first, so both the
                        // caller's listener and the reports see them.
                        setXY(adEntity, (AdContainerView) view.get());
                    }
                    if (null != listener) {
                        listener.onClick(adType, isEnd, adEntity);
                    }
                    ReporterEngine.instance().reportAdClick(adEntity.getAdSlotId(), adEntity.getAdPos() ,adEntity.getPosition(), adEntity.getReqId(), YLAdEntity.ALLI_YL);
                    AdReport.getInstance().reportAdClick(adEntity, false);
                }

                @Override
                public void onSkip(int adType, boolean isEnd, final AdEntity adEntity) {
                    if (null != listener) {
                        listener.onSkip(adType, isEnd, adEntity);
                    }
                    // Skip is reported only when the entry's extra data carries report data.
                    if (adEntity.getExtraData() != null && adEntity.getExtraData().getReport() != null) {
                        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        AdReport.getInstance().reportSkip(adEntity, false);
                    }
                }

                @Override
                public void onTimeOver(int adType, boolean isEnd, AdEntity adEntity) {
                    if (null != listener) {
                        listener.onTimeOver(adType, isEnd, adEntity);
                    }
                }

                @Override
                public void onClose(int adType, boolean isEnd, final AdEntity adEntity) {
                    if (null != listener) {
                        listener.onClose(adType, isEnd, adEntity);
                    }
                    if (adEntity.getExtraData() != null && adEntity.getExtraData().getReport() != null) {
                        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                        if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                            setXY(adEntity, (AdContainerView) view.get());
                        }
                        AdReport.getInstance().reportClose(adEntity, false);
                    }
                    // Closing always tears the engine down, so a further request needs reset.
                    onDestroy();
                }

                @Override
                public void onAdEmpty(int adType, boolean isEnd, AdEntity adEntity) {
                    if (null != listener) {
                        listener.onAdEmpty(adType, isEnd, adEntity);
                    }
                }
            };
        }
    }

    private void setXY(final AdEntity adEntity, AdContainerView container) {
        adEntity.getAdReportParams().dScreenX = container.getDScreenX();
        adEntity.getAdReportParams().dScreenY = container.getDScreenY();
        adEntity.getAdReportParams().dViewX = container.getDViewX();
        adEntity.getAdReportParams().dViewY = container.getDViewY();
        adEntity.getAdReportParams().uScreenX = container.getUScreenX();
        adEntity.getAdReportParams().uScreenY = container.getUScreenY();
        adEntity.getAdReportParams().uViewX = container.getUViewX();
        adEntity.getAdReportParams().uViewY = container.getUViewY();
        adEntity.getAdReportParams().downTime = container.getDownTime();
        adEntity.getAdReportParams().upTime = container.getUpTime();
        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    private void setSize(final AdEntity adEntity, AdContainerView container) {
        // Chained assignment: reported and requested width both take the container's ad width; the
        // next line does the same for height.
        adEntity.getAdReportParams().with = adEntity.getAdReportParams().reqWith = container.getAdWith();
        adEntity.getAdReportParams().height = adEntity.getAdReportParams().reqHeight = container.getAdHeight();
        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    /**
     * 统一的广告请求入口
     * 目前优先调用直接请求,如果没有广告,再去请求第三方的广告,在广告请求失败的监听中处理获取第三方广告的sdk
     *
     * @param view
     * @param position 广告在配置列表中的位置
     */
    @Override
    public final void request(V view, int position) {
        // A destroyed engine ignores requests; reset makes it usable again.
        if (isDestroy) {
            FSLogcat.e("ADENGINE", "this engine is destroy,please create a new one or reset it");
            return;
        }
        this.view = new WeakReference<>(view);
        int ad_position = getRealPosition(position);
        // An out-of-range position or an entry without a slot id reports empty with a blank entity
        // and then destroys the engine.
        if (!hasAd(ad_position)) {
            innerListener.onAdEmpty(YLAdEntity.ALLI_YL, true, new AdEntity());
            onDestroy();
            return;
        }
        AdEntity adEntity = adEntities.get(ad_position);
        // This check comes after the empty check, so an empty slot still destroys the engine while
        // a request is pending.
        if (isRequest) {
            return;
        }
        if (isSuccess && this.view != null && this.view.get() != null) {
            this.view.get().setVisibility(View.VISIBLE);
        } else {
            // With the base requestDirect this returns true whenever hasAd passed, since both test
            // the same slot id; the third-party call runs only if an override returns false.
            if (!requestDirect(adEntity)) {
                requestThirdAD(adEntity);
            }
        }
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * 默认广告在配置列表中的位置为首位
     *
     * @param view
     */
    @Override
    public final void request(V view) {
        request(view, 0);
    }

    @Override
    public boolean hasAd() {
        return hasAd(0);
    }

    /**
     * 是否存在广告
     *
     * @param position 广告位置
     * @return true 有广告，false 无广告
     */
    public boolean hasAd(final int position) {
        // For example, with two entries, position 2 or -1 gives false, and so does an entry whose
        // slot id is null or empty.
        return adEntities != null && !adEntities.isEmpty() && position >= 0 &&
                position < adEntities.size() && !TextUtils.isEmpty(adEntities.get(position).getAdSlotId());
    }

    /**
     * 直接广告请求
     *
     * @param entity
     * @return
     */
    protected boolean requestDirect(AdEntity entity) {
        // The local flag is the return value; the field with the same name is set separately to
        // block re-entry in request.
        boolean isRequest = false;
        if (!TextUtils.isEmpty(entity.getAdSlotId())) {
            isRequest = true;
            this.isRequest = true;
            getAdRequest().requestAd(entity, innerListener);
        }
        return isRequest;
    }

    /**
     * 请求第三方广告
     *
     * @param entity
     * @return -1,参数错误，0，请求失败，1，请求成功
     */
    protected int requestThirdAD(AdEntity entity) {
        // -1 when the host view is gone, since every third-party engine here needs its context.
        if (view == null || view.get() == null) {
            return -1;
        }
        AdSource adSource = entity.getAdSource();
        if (null == adSource || TextUtils.isEmpty(adSource.getPsid())) {
            return 0;
        }

        // Values 21 and 22 go to the GDT engine, 20 to TouTiao and 23 to KS; any other value, or a
        // missing SDK, falls through to 0 so onError moves to the next source.
        switch (adSource.getAlli()) {
            case 21:
            case 22:
                GDTEngine gdtEngine = getGDTEngine(adSource.getAppid(), view.get().getContext());
                if (null != gdtEngine) {
                    gdtEngine.request(innerListener, entity, adName);
                    return 1;
                }
                break;
            case 20:
                TouTiaoEngine touTiaoEngine = getTouTiaoEngine(adSource.getAppid(), view.get().getContext());
                if (null != touTiaoEngine) {
                    touTiaoEngine.request(innerListener, entity, adName);
                    return 1;
                }
                break;
            case 23:
                KSEngine ksEngine = getKSEngine(adSource.getAppid(), view.get().getContext());
                if (null != ksEngine) {
                    ksEngine.request(innerListener, entity, adName, view.get().getContext());
                    return 1;
                }
                break;
        }
        return 0;
    }

    /**
     * 检查头条sdk是否存在后获取 toutiaoEngine
     *
     * @param appId appid
     */
    private TouTiaoEngine getTouTiaoEngine(String appId, Context context) {
        try {
            // The SDK class is probed on every call; the engine is built once with the first app
            // id and context and reused even if a later source has another app id.
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no toutiao sdk");
            return null;
        }
        if (touTiaoEngine == null) {
            touTiaoEngine = new TouTiaoEngine(appId, context);
        }
        return touTiaoEngine;
    }

    //检查sdk是否存在后获取广点通广告engine
    private GDTEngine getGDTEngine(String appId, Context context) {
        try {
            Class.forName("com.draralio.sdk.adlib.GDT.GDTRequest");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no adlib sdk");
            return null;
        }
        if (gdtEngine == null) {
            gdtEngine = new GDTEngine(appId, context);
        }
        return gdtEngine;
    }

    private KSEngine getKSEngine(String appId, Context context) {
        try {
            Class.forName("com.draralio.sdk.ksadlib.KSRequest");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no ksadlib sdk");
            return null;
        }
        if (ksEngine == null) {
            // Unlike the other two, KSEngine takes no app id; the context is passed with each
            // request instead.
            ksEngine = new KSEngine();
        }
        return ksEngine;
    }

    YLAdRequest getAdRequest() {
        if (adRequest == null) {
            adRequest = new YLAdRequest();
        }
        return adRequest;
    }

    /**
     * 设置广告监听回调
     *
     * @param listener
     */
    @Override
    public void setAdListener(YLAdListener listener) {
        this.listener = listener;
    }

    protected void renderAd(final AdEntity entity) {
        if (this.view != null) {
            View view = this.view.get();

            if (render == null) {
                render = createAdapter();
            }
            if (render != null && view != null) {
                // The engine is handed over before rendering so the adapter can call back into it.
                render.setEngine(this);
                ((RenderAdAdapter) render).renderAd(view, entity);
            }
        }
    }

    /**
     * 显示广告
     *
     * @param entity 广告实体
     * @param view   广告需要显示的view
     */
    @Override
    public void renderAd(final AdEntity entity, V view) {
        // Only an entity whose isSuccess is true can be rendered; the view passed here replaces
        // the held one.
        if (null == entity || !entity.isSuccess()) {
            FSLogcat.e("YLSdk:", "please request first");
            return;
        }
        this.view = new WeakReference<>(view);
        renderAd(entity);
    }

    //获取真实的广告位置
    private int getRealPosition(int position) {
        // Returns the position unchanged, so positions index adEntities directly.
        return position;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        if (render != null) {
            render.onDestroy();
            render = null;
        }

        // Clears the host's children so the ad view is detached before the engine drops its
        // reference below.
        if (view != null) {
            View v = view.get();
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).removeAllViewsInLayout();
            }
        }

        // Only entries whose alli is 21 or 22 came from the GDT engine, so only those are passed
        // back to it to destroy.
        if(null != adEntity && null != gdtEngine && (adEntity.getAdAlli() == 22 || adEntity.getAdAlli() == 21)) {
            gdtEngine.destroyEntity(adEntity);
        }
        adEntity = null;
        view = null;
        isDestroy = true;
        isRequest = false;
        isSuccess = false;
    }

    protected void addViewToUI(View view) {
        if (null != view && this.view != null && this.view.get() != null) {
            View container = this.view.get();
            container.setVisibility(View.VISIBLE);
            // A view already in this container is left alone; one under another parent is removed
            // first, because adding a view that still has a parent throws IllegalStateException.
            if (view.getParent() != container) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (container instanceof ViewGroup) {
                    ((ViewGroup) container).addView(view);
                }
            }
        }
    }

    /**
     * 设置广告容器尺寸
     *
     * @param with
     * @param height
     */
    public void setAdSize(int with, int height) {

    }

    @Override
    public void onPause() {
        if (render != null) {
            render.onPause();
        }
    }

    @Override
    public void onResume() {
        if (render != null) {
            render.onResume();
        }
    }

    @Override
    public void reset() {
        // Destroying first releases the renderer and any GDT entity; init then reloads config and
        // entries and clears isDestroy.
        onDestroy();
        init(adName);

    }
}
