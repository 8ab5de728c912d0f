/*
 * Base engine for one ad slot: construction loads the slot's page config by ad name, and request()
 * sends the slot's id through YLAdRequest, falling back to third-party engines picked from the
 * config's bottom entries when the id is empty or a callback reports an error code below 1999.
 * Every result, from the direct request and from any ThirdEngine, returns through the single
 * innerListener. It updates the shared state, adEntity and retry count, forwards each event to the
 * caller's listener and the global YLAdConfig listener, sends reports, and passes successful ads
 * to renderAd. renderAd draws the stored entity into the weakly held container through the
 * RenderAdAdapter that subclasses supply in createAdapter. Callers set the listener, and size or
 * id if needed, before request, and call renderAd() when autoRender is off. onDestroy clears the
 * result and container, so the engine must request again, and reset destroys and then
 * reinitialises it.
 */
package com.draralio.sdk.ylad.engine;

import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.YLServiceManager;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.config.YLAdConfig;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdEngineFactory;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.manager.YLAdManager;
import com.draralio.sdk.ylad.report.AdReport;
import com.draralio.sdk.ylad.request.AdRequestBody;
import com.draralio.sdk.ylad.request.YLAdRequest;
import com.draralio.sdk.ylad.view.AdContainerView;

import java.lang.ref.WeakReference;

/**
 * describe：广告引擎基类，所有广告共同执行的代码，此处需特别注意释放资源情况
 * <p>
 * 引擎在onDestroy之后再复用时，需要重新执行request操作
 */
public abstract class YLAdEngine implements IYLAdEngine {

    protected final String TAG = "YL_AD_ENGINE";
    /**
     * ad配置对象
     */
    protected AdPageConfig adPageConfig;
    /**
     * 广告位名称
     */
    protected YLAdConstants.AdName adName;
    /**
     * 外部监听
     */
    protected YLInnerAdListener listener;
    /**
     * 广告管理器
     */
    protected YLAdManager manager;
    /**
     * 本sdk内部监听，用于第三方SDK request 的回调
     */
    YLInnerAdListener innerListener;
    /**
     * 广告请求入口，按需创建
     */
    private YLAdRequest adRequest;
    /**
     * 需要渲染的rootView
     */
    protected WeakReference<ViewGroup> view;
    /**
     * 广告填充范围
     */
    protected int fillType = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 广告自适应布局规则
     */
    protected int childRule = RelativeLayout.ALIGN_PARENT_RIGHT;
    /**
     * 每个广告引擎 最终需要选取的ad实体
     */
    private YLAdEntity adEntity;
    /**
     * 每个广告引擎 当前的状态
     */
    protected volatile AdState state = AdState.RESET;
    /**
     * 外部手动指定某个广告id
     */
    protected String adID;
    /**
     * 重试次数
     */
    private int reTryNum = 0;
    /**
     * 渲染器
     */
    RenderAdAdapter render;
    /**
     * 在请求完的基础上，是否自动执行渲染操作，默认需要自动执行，部分广告需要手动调用渲染
     */
    protected boolean autoRender = true;
    /**
     * 请求完成时，是否可以渲染，可通过cancelRender控制，默认需要渲染
     */
    private boolean canRender = true;
    /**
     * 该广告引擎对应的展示位置
     */
    private int position = 0;
    /**
     * Default expected width and height stamped on each third-party attempt; -1 and -2 equal
     * ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, and setAdSize replaces both.
     */
    protected int adWith = -1;
    protected int adHeight = -2;

    public void setManager(YLAdManager manager) {
        this.manager = manager;
    }

    public YLAdManager getManager() {
        return manager;
    }

    /**
     * Runs the same init that reset reuses, so a new engine and a reset one start alike.
     */
    public YLAdEngine(YLAdConstants.AdName adName) {
        init(adName);
    }

    /**
     * Clears the container, reloads config, creates the internal listener only if none exists
     * (reset keeps the same instance), sets RESET and zeroes the retry counter.
     */
    private void init(YLAdConstants.AdName adName) {
        this.view = null;
        this.adName = adName;
        initAdConfig(this.adName.value);//此处根据adName获取该引擎对应的配置信息
        initInnerListener();
        setState(AdState.RESET);
        reTryNum = 0;
    }

    /**
     * The service may return null for an unknown name; every later use null-checks adPageConfig,
     * and hasAd then answers false.
     */
    protected void initAdConfig(String adName) {
        adPageConfig = YLServiceManager.getAdConfigService().getAdConfig(adName);
    }

    @Override
    public String getAdID() {
        // Without a manual id, the first configured id is taken and cached in adID, which neither
        // onDestroy nor reset clears.
        if (TextUtils.isEmpty(adID) && adPageConfig != null
                && adPageConfig.getAd_ids() != null && !adPageConfig.getAd_ids().isEmpty())
            this.adID = adPageConfig.getAd_ids().get(0);

        return adID;
    }

    public IYLAdEngine setAdID(String adID) {
        // A manual id takes priority over the config list, and onSuccess accepts only ads whose
        // pid equals it unless skipIdCheck is set.
        this.adID = adID;
        return this;
    }

    @Override
    public IYLAdEngine setPosition(int position) {
        // Sent with show and click reports and logged; it does not choose which configured id is
        // requested, since request always checks index 0.
        this.position = position;
        return this;
    }

    public boolean isAutoRender() {
        return autoRender;
    }

    /**
     * 获取当前广告位名称
     */
    @Override
    public String getAdName() {
        return adName.value;
    }

    /**
     * 创建渲染器，由子类实现
     */
    public RenderAdAdapter createAdapter() {
        // With no renderer, requests and callbacks still run but renderAd draws nothing.
        return null;
    }

    /**
     * 是否跳过ID校验
     */
    private boolean skipIdCheck;

    protected void setSkipIdCheck(boolean skipIdCheck) {
        // One-shot flag: onSuccess clears it after it lets through a single ad whose pid differs
        // from getAdID.
        this.skipIdCheck = skipIdCheck;
    }

    /**
     * 广告回调，此处返回为了上报，以及广告的确定性点击
     */
    private void initInnerListener() {
        // One callback object serves the direct request and every third-party engine; each handler
        // forwards to the engine's listener and to the global listener, which gets the config
        // position (an empty string when config is missing) and the request id.
        if (innerListener == null)
            innerListener = new YLInnerAdListener() {
                @Override
                public void onSuccess(int alli, boolean isAd, YLAdEntity ad) {

                    FSLogcat.d(TAG, "request success");
                    // SUCCESS is set even when the pid check below fails; then adEntity stays
                    // unchanged and no listener hears of the ad.
                    setState(AdState.SUCCESS);
                    //三方广告请求成功且满足展示条件
                    if (ad.getPid().equals(getAdID()) || skipIdCheck) {
                        skipIdCheck = false;
                        adEntity = ad;
                        if (listener != null) {
                            listener.onSuccess(alli, isAd, ad);
                        }
                        if (YLAdConfig.getInstance().getAdListener() != null) {
                            YLAdConfig.getInstance().getAdListener().onSuccess(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                        }

                        // requestDirect copies autoRender into canRender, so with autoRender false
                        // the ad waits unless renderAd() was called meanwhile: calling it during
                        // REQUEST sets canRender, logs "please request first", and this line then
                        // renders on arrival.
                        if (autoRender || canRender)
                            renderAd(ad);
                    }
                }

                @Override
                public void onError(int alli, YLAdEntity ad, int errorCode, String errorMsg) {

                    FSLogcat.e(TAG, "request error," + "name:" + adName.value + " code:" + errorCode + "  msg:" + errorMsg + " source:" + alli + " pid:" + ad.getPid());

                    // Keeping the failed entity keeps its AdBottom, so a retry asks
                    // getNextAdBottom for the entry after the one that failed.
                    adEntity = ad;
                    // Codes below 1999 move on to the next third-party entry, at most five times:
                    // with reTryNum 0, a 1998 raises it to 1 and calls requestThirdAD; the sixth
                    // such error, at reTryNum 5, reaches the listeners and sets ERROR. Codes 2000
                    // and 9001 raised here skip retrying.
                    if (errorCode < 1999 && reTryNum < 5) {
                        reTryNum++;
                        requestThirdAD(ad);
                        return;
                    }
                    if (listener != null) {
                        listener.onError(alli, ad, errorCode, errorMsg);
                    }
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onError(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), errorCode, errorMsg, ad.getPid());
                    }
                    setState(AdState.ERROR);
                }

                @Override
                public void onRenderError(int alli, YLAdEntity ad, int errorCode, String errorMsg) {
                    FSLogcat.e(TAG, "render error," + "name:" + adName.value + " code:" + errorCode + "  msg:" + errorMsg + " source:" + alli + " pid:" + ad.getPid());
                    if (listener != null) {
                        listener.onRenderError(alli, ad, errorCode, errorMsg);
                    }
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onRenderError(adPageConfig != null ? adPageConfig.getPosition() : "", errorCode, errorMsg, ad.getPid());
                    }
                    // Afterwards state is ERROR rather than DESTROY and adEntity holds the failed
                    // ad, while view, thirdEngine and reTryNum stay cleared; since state is not
                    // DESTROY, a later onDestroy runs its cleanup again.
                    onDestroy();
                    setState(AdState.ERROR);
                    adEntity = ad;
                }

                @Override
                public void onShow(final int alli, boolean isAd, final YLAdEntity ad) {
                    FSLogcat.d(TAG, "ad show" + ad.getPid() + "  " + position + "    alli:" + ad.getAlli());

                    if (listener != null)
                        listener.onShow(alli, isAd, ad);
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onShow(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());

                    // The show report is posted to the main dispatcher and reads the renderer's
                    // container there, copying its size into the report params before both
                    // reporters run.
                    YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                        @Override
                        public void run() {
                            if (render == null || render.getViewParent() == null) {//没有容器时不上报
                                return;
                            }
                            setSize(ad, render.getViewParent());
                            if (adPageConfig != null) {
                                ReporterEngine.instance().reportAdShow(ad.getPid(), adPageConfig.getPosition(), position, ad.getAdRequestBody().getReqID(), ad.getAlli());
                            }
                            AdReport.getInstance().reportAdShow(ad);
                        }
                    });
                }

                @Override
                public void onClick(final int alli, boolean isAd, final YLAdEntity ad) {
                    FSLogcat.d(TAG, "ad click");
                    // Touch coordinates are copied first, so listeners and both click reports see
                    // the same params.
                    if (render != null && render.getViewParent() != null) {
                        setXY(ad, render.getViewParent());
                    }
                    if (listener != null) {
                        listener.onClick(alli, isAd, ad);
                    }
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onClick(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                    if (adPageConfig != null) {
                        ReporterEngine.instance().reportAdClick(ad.getPid(), adPageConfig.getPosition(), position, ad.getAdRequestBody().getReqID(), ad.getAlli());
                    }
                    AdReport.getInstance().reportAdClick(ad, false);
                }

                @Override
                public void onSkip(final int alli, boolean isAd, final YLAdEntity ad) {
                    FSLogcat.d(TAG, "ad onSkip");
                    if (listener != null)
                        listener.onSkip(alli, isAd, ad);
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onSkip(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());

                    // Listeners hear of the skip regardless; the skip report needs report extra
                    // data on the entity.
                    if (ad.getExtraData() == null || ad.getExtraData().getReport() == null) {
                        return;
                    }
                    if (render != null && render.getViewParent() != null) {
                        setXY(ad, render.getViewParent());
                    }
                    ad.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportSkip(ad, false);
                }

                @Override
                public void onTimeOver(int alli, boolean isAd, final YLAdEntity ad) {
                    FSLogcat.d(TAG, "ad onTimeOver");
                    if (listener != null)
                        listener.onTimeOver(alli, isAd, ad);
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onTimeOver(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                }

                @Override
                public void onClose(int alli, boolean isAd, final YLAdEntity ad) {
                    FSLogcat.d(TAG, "ad onClose");
                    if (listener != null)
                        listener.onClose(alli, isAd, ad);
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onClose(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());

                    // As with skip, the close report is sent only when the entity carries report
                    // extra data, after stamping time and touch coordinates.
                    if (ad.getExtraData() != null && ad.getExtraData().getReport() != null) {
                        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
                        if (render != null && render.getViewParent() != null) {
                            setXY(ad, render.getViewParent());
                        }
                        AdReport.getInstance().reportClose(ad, false);
                    }
                    onDestroy();//可能只会走onClose，不会走onDestroy，做个销毁
                }


                @Override
                public void onAdEmpty(int alli, boolean isAd, YLAdEntity ad) {
                    // ERROR is set first, but onDestroy then moves state to DESTROY and clears the
                    // container, so the engine needs a new request to be used again.
                    setState(AdState.ERROR);
                    FSLogcat.e(TAG, "This type of ad is empty,please deploy it first on draralio yun!");
                    if (listener != null)
                        listener.onAdEmpty(alli, isAd, ad);
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onAdEmpty(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                    onDestroy();
                }

                @Override
                public void onVideoStart(int alli, boolean isAd, YLAdEntity ad) {
                    // Video events go only to the global listener, not to the engine's own
                    // listener.
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onVideoStart(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                }

                @Override
                public void onVideoPause(int alli, boolean isAd, YLAdEntity ad) {
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onVideoPause(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                }

                @Override
                public void onVideoResume(int alli, boolean isAd, YLAdEntity ad) {
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onVideoResume(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                }

                @Override
                public void onVideoComplete(int alli, boolean isAd, YLAdEntity ad) {
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onVideoComplete(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                }

                @Override
                public void onVideoError(int alli, boolean isAd, YLAdEntity ad) {
                    if (YLAdConfig.getInstance().getAdListener() != null)
                        YLAdConfig.getInstance().getAdListener().onVideoError(adPageConfig != null ? adPageConfig.getPosition() : "", ad.getAdRequestBody().getReqID(), ad.getPid());
                }
            };
    }

    /**
     * Copies the container's recorded touch-down and touch-up screen and view coordinates and
     * times into the report params, stamping the current time.
     */
    private void setXY(YLAdEntity ad, AdContainerView container) {
        ad.getAdReportParams().dScreenX = container.getDScreenX();
        ad.getAdReportParams().dScreenY = container.getDScreenY();
        ad.getAdReportParams().dViewX = container.getDViewX();
        ad.getAdReportParams().dViewY = container.getDViewY();
        ad.getAdReportParams().uScreenX = container.getUScreenX();
        ad.getAdReportParams().uScreenY = container.getUScreenY();
        ad.getAdReportParams().uViewX = container.getUViewX();
        ad.getAdReportParams().uViewY = container.getUViewY();
        ad.getAdReportParams().downTime = container.getDownTime();
        ad.getAdReportParams().upTime = container.getUpTime();
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    /**
     * The container's ad size is recorded as both the shown and the requested size.
     */
    private void setSize(YLAdEntity ad, AdContainerView container) {
        ad.getAdReportParams().with = ad.getAdReportParams().reqWith = container.getAdWith();
        ad.getAdReportParams().height = ad.getAdReportParams().reqHeight = container.getAdHeight();
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    /**
     * 使用yl广告id进行请求
     */
    @Override
    public final void request(ViewGroup adContainer) {
        FSLogcat.d(TAG, "ad request:" + getAdID() + "  " + adName.value + "   P:" + position);

        if (adContainer != null) {
            // The container is held weakly; the renderer is created on the first call with a
            // container and kept across destroy and reset, since neither clears render.
            this.view = new WeakReference<>(adContainer);
            if (render == null) {//根据需要渲染在那种扩展类型中进行渲染
                render = createAdapter();
            }
        }

        // Unlike the overload taking an id, an existing renderer is re-bound to this engine and
        // the given container on every call, even a null one.
        if (render != null) {
            render.setEngine(this);
            render.initContainer(adContainer);
        }

        // Only the first configured id is checked; when it is missing or empty, onAdEmpty ends the
        // call with a blank entity before any request is sent.
        if (!hasAd(getRealPosition(0))) {
            innerListener.onAdEmpty(YLAdEntity.ALLI_YL, true, new YLAdEntity());
            return;
        }
        // A kept result in SUCCESS or a later state is drawn again instead of re-requesting;
        // onDestroy clears adEntity, which is why a reused engine must request again.
        String yl_id = getAdID();
        //是否存在已经请求完的ad
        if (adEntity != null && state.value >= AdState.SUCCESS.value) {
            FSLogcat.d(TAG, "request cancel,state:" + state.value);
            renderAd(adEntity);
            return;
        }

        // requestDirect answers false only for an empty id; that id then goes to requestThirdAD,
        // which fails at once with 9001.
        if (!requestDirect(yl_id)) {
            YLAdEntity adEntity = new YLAdEntity();
            adEntity.setPid(yl_id);
            requestThirdAD(adEntity);//兼容为空情况，走三方广告
        }
    }

    @Override
    public void request(ViewGroup adContainer, String yl_id) {
        // Same flow without the hasAd check: the caller's id is used as given, so an empty id
        // leads through requestThirdAD to error 9001 "pid is null!", which is not retried because
        // 9001 is above 1998.
        if (adContainer != null) {
            this.view = new WeakReference<>(adContainer);
            if (render == null) {//根据需要渲染在那种扩展类型中进行渲染
                render = createAdapter();
                if (render != null) {
                    render.setEngine(this);
                    render.initContainer(adContainer);
                }
            }
        }
        //是否存在已经请求完的ad
        if (adEntity != null && state.value >= AdState.SUCCESS.value) {
            renderAd(adEntity);
            return;
        }
        if (!requestDirect(yl_id)) {
            YLAdEntity adEntity = new YLAdEntity();
            adEntity.setPid(yl_id);
            requestThirdAD(adEntity);//兼容为空情况，走三方广告
        }
    }

    @Override
    public boolean hasAd() {
        return hasAd(0);
    }

    public boolean hasAd(int yl_position) {
        // True only for a non-empty id at that index: ids ["a", ""] give true for 0, false for 1,
        // and false for 2 or -1.
        return adPageConfig != null && yl_position >= 0
                && adPageConfig.getAd_ids() != null
                && adPageConfig.getAd_ids().size() >= 1
                && yl_position < adPageConfig.getAd_ids().size()
                && !TextUtils.isEmpty(adPageConfig.getAd_ids().get(yl_position));
    }

    /**
     * 直接使用yl广告id请求，id为空时返回false
     *
     * @param yl_id
     */
    protected boolean requestDirect(String yl_id) {
        // While a request is in flight this logs and still returns true, so callers neither start
        // a second request nor fall back to third-party ads.
        if (state == AdState.REQUEST)
            FSLogcat.e(TAG, "request now，please hold on");
        else if (TextUtils.isEmpty(yl_id)) {
            return false;
        } else {
            AdRequestBody adRequestBody = new AdRequestBody();
            adRequestBody.setAdID(yl_id);
            setState(AdState.REQUEST);
            //本次请求完成后是否渲染，跟随autoRender
            canRender = autoRender;
            // Results arrive through innerListener, which drives retries, state and rendering.
            getAdRequest().requestAd(adRequestBody, innerListener);
        }
        return true;
    }

    /**
     * 获取广告配置中的下一个配置项
     *
     * @param last_pid   上一个pid
     * @param lasat_psid 上一个psid
     * @return 下一个配置项
     */
    protected AdBottom getNextAdBottom(String last_pid, String lasat_psid) {
        // The config service picks the entry after the given pid and psid; null means none remain.
        return YLServiceManager.getAdConfigService().getAdBottom(adName.value, last_pid, lasat_psid);
    }

    protected void requestThirdAD(YLAdEntity ad) {
        FSLogcat.d(TAG, "request Third start");
        if (ad == null) {
            FSLogcat.d(TAG, "request Third error, code:9999  msg:entity is null!");
            return;
        }
        // Stamped on every attempt, so a setAdSize between retries applies to later ones.
        ad.setExpectWith(adWith);
        ad.setExpectHeight(adHeight);
        int alli = ad.getAlli();
        // An empty pid fails with 9001, which onError does not retry.
        if (TextUtils.isEmpty(ad.getPid())) {
            innerListener.onError(alli, ad, 9001, "pid is null!");
            return;
        }
        // Third-party engines need the container's Context; a collected container fails with
        // render error 2000, whose handler destroys the engine.
        if (view == null || view.get() == null) {
            if (innerListener != null) {
                innerListener.onRenderError(ad.getAlli(), ad, 2000, "root view can not be null");
            }
            return;
        }
        String last_pid = ad.getPid();
        // Null on the first attempt, when the entity carries no AdBottom yet.
        String last_psid = ad.getAdBottom() != null ? ad.getAdBottom().getPsid() : null;
        //校验返回值，重要，需要找到下一个adbottom，而不能重复的渲染相同psid的广告
        AdBottom thirdAdBottom = getNextAdBottom(last_pid, last_psid);
        ad.setAdBottom(thirdAdBottom);
        // A null entry or one lacking psid or appid fails with 1998, which onError retries while
        // reTryNum is below 5.
        if (thirdAdBottom == null || TextUtils.isEmpty(thirdAdBottom.getPsid())
                || TextUtils.isEmpty(thirdAdBottom.getAppid())) {
            //无更多
            innerListener.onError(alli, ad, 1998, "third ad not found,last id:" + last_psid);
            return;
        }
        FSLogcat.d(TAG, "request Third alli:" + thirdAdBottom.getAlli());

        // Kept for getThirdEngine until onDestroy drops it; a null from the factory is reported as
        // 1998 and so also counts toward retries.
        thirdEngine = ThirdEngineFactory.getFactory().createThirdEngine(thirdAdBottom);
        if (thirdEngine != null) {
            thirdEngine.request(innerListener, thirdAdBottom, adEntity, adName, view.get().getContext());
        } else {
            innerListener.onError(alli, ad, 1998, "第三方sdk未集成，请先集成，或联系一览，否则会影响广告请求和展示");
        }
    }

    public ThirdEngine getThirdEngine() {
        return thirdEngine;
    }

    YLAdRequest getAdRequest() {
        // Created on first use and kept for the engine's lifetime, across reset too.
        if (adRequest == null)
            adRequest = new YLAdRequest();
        return adRequest;
    }

    @Override
    public void setAdListener(YLInnerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void renderAd(YLAdEntity adEntity) {
        FSLogcat.d(TAG, "try render... p:" + position);

        // A null view means the engine was destroyed or never given a container and this returns
        // silently; a collected container is reported as render error 2000 instead.
        if (view == null)
            //已经被回收了
            return;
        ViewGroup rootView = view.get();
        if (rootView == null) {
            //已经被回收了
            innerListener.onRenderError(adEntity.getAlli(), adEntity, 2000, "root view can not be null");
            return;
        }

        //检测父视图的大小，尺寸不合法直接抛错
        if (!checkSize(rootView)) {
            // checkSize accepts any container here; a subclass that rejects one gets render error
            // 2001 and, through onRenderError, a destroyed engine.
            innerListener.onRenderError(adEntity.getAlli(), adEntity, 2001, "ad size is illegal");
            return;
        }

        if (render == null) {//根据需要渲染在那种扩展类型中进行渲染
            render = createAdapter();
        }

        // Only exactly SUCCESS proceeds, so a call after RENDER_SUCCESS or ERROR only logs; the
        // renderer may still have been created just above.
        if (adEntity == null || this.state != AdState.SUCCESS) {
            FSLogcat.e(TAG, "please request first");
            return;
        }
        if (render != null) {
            render.setEngine(this);
            render.renderAd(rootView, adEntity);
        }


    }

    @Override
    public void renderAd() {
        FSLogcat.d(TAG, "try render p:" + position);
        // Set before the state checks so that a call made before the result arrives still lets
        // onSuccess render it.
        canRender = true;
        if (state == AdState.RENDER_SUCCESS) {
            return;
        }
        if (adEntity == null || state.value < AdState.SUCCESS.value) {
            FSLogcat.e(TAG, "please request first");
            return;
        }
        // Unlike renderAd(entity), a null view here is reported as render error 2000 instead of
        // being ignored.
        if (view == null) {
            //已经被回收了
            innerListener.onRenderError(adEntity.getAlli(), adEntity, 2000, "root view can not be null");
            return;
        }
        this.renderAd(adEntity);
    }

    /**
     * 取消显示
     */
    public void cancelRender() {
        // Matters only when autoRender is false, since onSuccess renders on autoRender ||
        // canRender; requestDirect resets canRender from autoRender on each new request.
        canRender = false;
    }

    private int getRealPosition(int position) {
        return position;
    }


    @CallSuper
    @Override
    public void onDestroy() {
        // Guarded by state, so repeat calls do nothing while state stays DESTROY; the renderer is
        // destroyed but kept, and adID, config and listeners survive, so request can be called
        // again.
        if (state != AdState.DESTROY) {
            FSLogcat.d(TAG, "ad destroy:" + getAdID());
            if (render != null) {
                render.onDestroy();
            }
            setState(AdState.DESTROY);
            this.view = null;//for GC
            reTryNum = 0;
            adEntity = null;
            thirdEngine = null;
        }
    }

    @Override
    public final void setAdSize(int adWith, int adHeight) {
        // Takes effect on the next requestThirdAD, which stamps these on the entity.
        this.adHeight = adHeight;
        this.adWith = adWith;
    }

    protected boolean checkSize(View rootView) {
        // Hook for subclasses; the base accepts every container.
        return true;
    }

    //--------------------------生命周期作为重点处理
    private ThirdEngine thirdEngine;//依赖第三方sdk的生命周期

    @Override
    public void onPause() {
        // Pause and resume only reach the renderer and are no-ops before one exists.
        FSLogcat.d(TAG, "ad pause");
        if (render != null) {
            render.onPause();
        }
    }

    @Override
    public void onResume() {
        FSLogcat.d(TAG, "ad resume");
        if (render != null) {
            render.onResume();
        }
    }

    public int getAdWith() {
        return adWith;
    }

    public int getAdHeight() {
        return adHeight;
    }

    @Override
    public void reset() {
        // Destroy, then init: config is reloaded and state returns to RESET, while listener, adID,
        // render, adRequest, position and autoRender are kept.
        FSLogcat.d(TAG, "ad reset p:" + position);
        onDestroy();
        init(adName);
    }

    public int getFillType() {
        return fillType;
    }

    public int getChildRule() {
        return childRule;
    }

    public AdState getState() {
        return state;
    }

    public void setState(AdState state) {
        // No transition checks: any state can be set from any other, including by callbacks and
        // subclasses.
        this.state = state;
    }
}
