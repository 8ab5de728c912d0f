/*
 * Renders an ad entity into a host container and tracks the ad's on-screen position to drive show
 * callbacks, video playback and render state. renderAd finds or creates an AdRelativeLayout inside
 * the container and registers this adapter as its attach and click listener. It then hands a
 * bottom ad to the engine's third engine, or else calls the subclass's onRender. While attached,
 * the adapter receives download events and scroll changes. Each scroll change refreshes
 * viewLocation, which onShowDetect and checkToPlay read. setEngine must be called before renderAd,
 * because the style lookup and the container setup read the engine.
 */
package com.draralio.sdk.ylad.adapter;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.download.DownEvent;
import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.engine.YLAdEngine;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.player.YLAdPlayerEngine;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.draralio.sdk.ylad.util.YLAdJumpUtil;
import com.draralio.sdk.ylad.view.AdRelativeLayout;

public abstract class RenderAdAdapter implements
        View.OnAttachStateChangeListener,
        View.OnClickListener, ViewTreeObserver.OnScrollChangedListener{
    protected YLInnerAdListener listener;
    protected YLAdEngine engine;
    protected YLAdEntity entity;
    //广告容器
    protected AdRelativeLayout viewParent;
    protected final String TAG="YL_AD_ADAPTER";

    /**
     * Holds -1 until renderAd loads the style from AdConfigService by ad name and pid, and
     * onDestroy sets it back to -1.
     */
    protected int style=-1;

    public RenderAdAdapter(YLInnerAdListener listener) {
        this.listener = listener;
    }
    public abstract void onRender(ViewGroup adView,YLAdEntity entity);
    protected YLAdPlayerEngine getPlayerEngine(){
        // The cast requires viewParent to be set by initContainer and to have an Activity as its
        // context.
        return YLAdPlayerEngine.getEngineByActivity((Activity) viewParent.getContext());
    }
    /**
     * Reuses an existing AdRelativeLayout child so repeated renders don't stack containers. A new
     * one fills the container when the fill type is MATCH_PARENT, otherwise wraps content.
     */
    public void initContainer(ViewGroup adContainer){
        AdRelativeLayout adLayout=null;
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            View sub=adContainer.getChildAt(i);
            if (sub instanceof AdRelativeLayout) {
                 adLayout = (AdRelativeLayout) sub;
                 initViewParent(adLayout);
                break;
            }
        }
        if (adLayout == null) {
            adLayout=new AdRelativeLayout(adContainer.getContext());
            initViewParent(adLayout);
            if (engine.getFillType()==ViewGroup.LayoutParams.MATCH_PARENT) {
                adContainer.addView(adLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }else{
                adContainer.addView(adLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        viewParent=adLayout;
        // The result is discarded, so a container whose context is not an Activity fails here with
        // a ClassCastException rather than later during playback.
        getPlayerEngine();

    }
    public AdRelativeLayout getViewParent() {
        return viewParent;
    }
    private void initViewParent(AdRelativeLayout adLayout){
        // The tag records which adapter owns the layout. When another adapter owned it, that
        // adapter's attach listener is removed, so only one adapter gets attach callbacks. When
        // this adapter already owns it, nothing is registered twice.
        if(adLayout.getTag(R.id.attach_listener)!=this){
            if(adLayout.getTag(R.id.attach_listener)!=null){
                adLayout.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) adLayout.getTag(R.id.attach_listener));
            }
            adLayout.addOnAttachStateChangeListener(this);
            adLayout.setTag(R.id.attach_listener,this);

            adLayout.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        // Clicks are ignored after destroy or before an entity is set, and the listener is told
        // before the jump starts.
        if(engine!=null&&engine.getState()!= AdState.DESTROY){
            if(entity!=null){
                if (listener != null) {
                    listener.onClick(entity.getAlli(),true,entity);
                }
                YLAdJumpUtil.adJump(v.getContext(),entity);
            }
        }
    }
    public final void renderAd(ViewGroup adContainer, YLAdEntity entity){
        style=AdConfigService.service.getStyle(engine.getAdName(),entity.getPid());
        initContainer(adContainer);
        if(viewParent !=null){
            // A different entity clears isShow so its own show is reported, while re-rendering the
            // same entity keeps isShow and avoids a second onShow.
            if(this.entity!=entity){
                isShow=false;
            }
            this.entity =entity;
            if(this.entity.getAdBottom()!=null){
                renderAdBottom(this.entity, viewParent);
                // The condition excludes the case where renderAdBottom returned early because
                // scrolling is active and auto render is off, so the state stays SUCCESS until
                // rendering really happens.
                if(engine.getState()==AdState.SUCCESS&&!(isScrolled()&&!engine.isAutoRender()))
                    engine.setState(AdState.RENDER_SUCCESS);
            }else{
                onRender(viewParent,this.entity);
                if(viewParent !=null) {
                    // Posting delays the play check until after layout, so adView.getHeight() has
                    // a measured value.
                    viewParent.post(new Runnable() {
                        @Override
                        public void run() {
                            checkToPlay(viewParent);
                        }
                    });
                    if (listener != null) {
                        // When the view is detached, show detection waits for
                        // onViewAttachedToWindow.
                        if (isViewAttach) {
                            if (!isShow) {
                                onShowDetect();
                            }
                        }
                    }
                }
            }
            if(viewParent !=null&&viewParent.getChildCount()>0){

                ((RelativeLayout.LayoutParams)viewParent.getChildAt(0).getLayoutParams()).addRule(engine.getChildRule());
            }
        }
    }

    private void onShowDetect(){
        // viewLocation[1] is the container's top y from the last scroll change and starts at 0, so
        // nothing counts as shown before the first position update. For example, a top of 300 on a
        // 1920-pixel screen is shown, while 0 or 2000 is not. isShow is set even when the state is
        // not SUCCESS, but then no onShow is sent.
        if (viewLocation[1] > 0
                && viewLocation[1] < FSScreen.getScreenHeight(viewParent.getContext())) {
            isShow = true;
            if (engine.getState() == AdState.SUCCESS) {
                listener.onShow(entity.getAlli(), true, entity);
                engine.setState(AdState.RENDER_SUCCESS);
            }
        }
    }

    protected void renderAdBottom(YLAdEntity entity,ViewGroup adView){
        // Rendering is deferred while scrolling unless auto render is on, and onScrollStateChange
        // asks the engine to render again once scrolling stops.
        if(isScrolled()){
            if(!engine.isAutoRender()){
                return;
            }
        }
        if(adView==null){
            // Error code 2000 is reported for a missing parent, and the state is left unchanged.
            listener.onRenderError(entity.getAlli(),entity,2000,"render bottom ,parent view can not be null");
        }else if(engine.getThirdEngine()!=null&&entity.getAdBottom()!=null){
            engine.getThirdEngine().onRender(entity.getAdBottom(),adView,listener);
            engine.setState(AdState.RENDER_SUCCESS);
        }

    }
    public void destroyBottom(){
        if(entity!=null&&entity.getAdBottom()!=null&& engine!=null&& engine.getThirdEngine()!=null){
            engine.getThirdEngine().onDestroy(entity.getAdBottom());
        }
    }
    public void resumeBottom(){
        if(entity!=null&&entity.getAdBottom()!=null&& engine!=null&& engine.getThirdEngine()!=null){
            engine.getThirdEngine().onResume(entity.getAdBottom());
        }
    }
    public void pauseBottom(){
        if(entity!=null&&entity.getAdBottom()!=null&& engine!=null&& engine.getThirdEngine()!=null){
            engine.getThirdEngine().onPause(entity.getAdBottom());
        }
    }

    public final void setEngine(YLAdEngine YLAdEngine) {
        this.engine = YLAdEngine;
    }

    @CallSuper
    public void onDestroy(){
        // The reset lets the next renderAd start fresh, and clearing isShow lets the next ad
        // report its show.
        if(viewParent !=null){
            destroyBottom();
            viewParent.removeAllViews();
            entity =null;
            style=-1;
            isShow=false;
        }
    }
    public void onPrepared(){};
    public void onStart(){};
    public void onComplete(){};
    boolean isViewAttach=false;
    boolean isShow=false;

    @CallSuper
    @Override
    public void onViewAttachedToWindow(View v) {
        // Attach and detach are a matched pair: the engine is resumed or paused, download events
        // are registered or unregistered, and the scroll listener is added or removed.
        isViewAttach=true;
        engine.onResume();
        YLEventEngine.getDefault().register(this);
        if (listener != null) {
            if (entity != null) {
                if (!isShow) {
                    onShowDetect();
                }
            }
        }
        if (viewParent != null)
            viewParent.getViewTreeObserver().addOnScrollChangedListener(this);
    }
    @CallSuper
    @Override
    public void onViewDetachedFromWindow(View v) {
        isViewAttach=false;
        engine.onPause();
        YLEventEngine.getDefault().unregister(this);

        if (viewParent != null)
            viewParent.getViewTreeObserver().removeOnScrollChangedListener(this);

    }
    @CallSuper
    public void onResume(){
        // onResume does nothing while detached, whereas onPause always pauses and also stops
        // playback when the view is detached.
        if(isViewAttach){
            resumeBottom();
            if(entity!=null) {
                getPlayerEngine().checkResume(entity);
            }
        }
    }
    @CallSuper
    public void onPause(){
        pauseBottom();
        if(entity!=null){
            getPlayerEngine().checkPause(entity);
            if(!isViewAttach){
                getPlayerEngine().CheckStop(entity);
            }
        }
    }
    protected void checkToPlay(View adView){
        if(!isViewAttach){
            return;
        }
        int height = adView.getHeight();
        //避免没有高度时，播放会出问题
        if (height == 0) {
            height = 200;
        }
        // Playback starts only when the ad straddles the screen's vertical midpoint. On a
        // 1920-pixel screen the midpoint is 960: a top of 800 with height 0 (treated as 200) spans
        // 800–1000 and plays. A top of 900 with height 50 ends at 950 and does not. Playback also
        // requires the first material to have a video URL.
        if (viewLocation[1] < FSScreen.getScreenHeight(adView.getContext()) / 2 &&
                viewLocation[1] + height > FSScreen.getScreenHeight(adView.getContext()) / 2) {
            if(entity!=null&&entity.getMaterials()!=null&&!entity.getMaterials().isEmpty()&&!TextUtils.isEmpty(entity.getMaterials().get(0).getVideoUrl())){
                getPlayerEngine().play(entity,false,viewParent,listener,this);
            }
        }
    }

    protected int[] viewLocation = new int[2];
    //防止onscroll方法多次调用
    private boolean isScrolled = false;
    void setScrolled(boolean scrolled) {
        // Only real transitions reach onScrollStateChange, so a burst of scroll events cancels
        // rendering once, not on every event.
        if (isScrolled != scrolled) {
            isScrolled = scrolled;
            onScrollStateChange(isScrolled);
        }
    }
    boolean isScrolled() {
        return isScrolled;
    }
    void onScrollStateChange(boolean isScrolled) {
        if (engine != null) {
            if (isScrolled) {
                engine.cancelRender();
            }  else {
                engine.renderAd();
            }
        }

    }
    @Override
    public void onScrollChanged() {
        // The previous position is saved before getLocationOnScreen overwrites the shared array,
        // which is what makes movement detectable.
        int lastX = viewLocation[0];
        int lastY = viewLocation[1];

        if(viewParent !=null) {

            viewParent.getLocationOnScreen(viewLocation);
            checkToPlay(viewParent);
            int x = viewLocation[0];
            int y = viewLocation[1];

            // Each movement cancels the pending task and posts a new one, so scrolling ends 80 ms
            // after the last position change rather than 80 ms after the first.
            if (lastX != x || lastY != y) {
                setScrolled(true);
                viewParent.removeCallbacks(scrollTask);
                viewParent.postDelayed(scrollTask, 80);
            }

            if (listener != null) {
                if (entity != null) {
                    if (!isShow) {
                        onShowDetect();
                    }
                }
            }
        }
    }
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            setScrolled(false);
        }
    };
    @SuppressWarnings({"unused"})
    @YLSubscribe(threadMode = ThreadMode.MAIN)
    private void reciverDownload(DownEvent event) {
        YLAdEntity entity = event.getEntity();
        // The events are matched by download hash, and a current entity with an empty hash ignores
        // all events. The local path is copied only from DOWNLOAD_SUCCESS onward, by the state's
        // value order, while progress is always copied. The UI refresh runs only while attached.
        if (entity != null && this.entity!=null&&! TextUtils.isEmpty(this.entity.getExtraData().getConf().getDown_hash())
                && this.entity.getExtraData().getConf().getDown_hash().equals(entity.getExtraData().getConf().getDown_hash())) {
            this.entity.getExtraData().getDown().setState(entity.getExtraData().getDown().getState());
            if (this.entity.getExtraData().getDown().getState().value >= DownState.DOWNLOAD_SUCCESS.value) {
                this.entity.getExtraData().getDown().setLocalPath(entity.getExtraData().getDown().getLocalPath());
            }
            this.entity.getExtraData().getDown().setProgress(entity.getExtraData().getDown().getProgress());
            if (isViewAttach) {
                updateProgress();
            }
        }
    }
    /**
     * The base version only logs the download state and progress.
     */
    protected void updateProgress(){

                FSLogcat.e("adapter:",this.entity .getExtraData().getDown().getState()+"   progress:"+this.entity .getExtraData().getDown().getProgress());

    }

    public YLAdEntity getAdEntity() {
        return entity;
    }
}
