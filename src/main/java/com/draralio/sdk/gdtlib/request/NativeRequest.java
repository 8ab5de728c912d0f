/*
 * Loads one native video ad, keeps the first result and forwards its load, exposure, click, error
 * and playback events to a YLInnerAdListener. onRender later builds a NativeAdContainer that holds
 * a MediaView and an inflated overlay (name, description, icon and a like toggle), binds the ad to
 * them and attaches the container to the host group. The request callback sets ad and adEntity,
 * and onRender needs both, so it must come after a successful load. initYLView captures the
 * overlay views that startAnimation drives on each video start. onDestroy releases the ad, cancels
 * the pending animation and delayed task, and detaches the container.
 */
package com.draralio.sdk.gdtlib.request;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.adlib.R;
import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one loaded ad per instance; a second request overwrites ad and adEntity without destroying
 * the previous ad.
 */
public class NativeRequest extends BaseGDTRequest {

    /**
     * First element of the loaded list; null until onADLoaded receives a non-empty list, and null
     * again after onDestroy.
     */
    private NativeUnifiedADData ad;
    /**
     * Views captured from the inflated overlay by initYLView; startAnimation returns early while
     * either is null.
     */
    private ViewGroup animationContainer, lookContainer;
    /**
     * The pending animation and delayed task from startAnimation are kept so a restart or
     * onDestroy can cancel them before they touch stale views.
     */
    private Animator animator;
    private Job job;
    private YLAdEntity adEntity;
    /**
     * Created once on the first onRender and reused afterwards; onPause and onResume use its
     * presence to know the media view has been bound.
     */
    private NativeAdContainer container;

    public NativeRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // Every outcome is reported through the listener, so without one the method only logs and
        // loads nothing.
        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }
        // The class is probed first because constructing the SDK types below without the SDK on
        // the classpath would throw NoClassDefFoundError; its absence is instead reported as error
        // 1002.
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }

        // Stored in a field because onRender, the media callbacks and the like toggle in
        // initYLView all read it after this method returns.
        this.adEntity = adEntity;
        NativeUnifiedAD nativeAD = new NativeUnifiedAD(context, appID, adBottom.getPsid(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first ad is used; a null or empty list is reported as onAdEmpty rather
                // than as an error.
                if(list != null && !list.isEmpty()) {
                    ad = list.get(0);
                    // Success is reported before the video preload, so a preload failure later
                    // arrives as onVideoError, not as a load error.
                    innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
                    ad.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onVideoCacheFailed(int errorNo, String msg) {
                            innerAdListener.onVideoError(adBottom.getAlli(), false, adEntity);
                        }
                    });

                    ad.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onADClicked() {
                            innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onADError(AdError adError) {
                            // Ad errors after loading use the same code 1002 as load failures,
                            // with the SDK code and message folded into the text.
                            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + adError.getErrorCode() + "  msg:" +adError.getErrorMsg());
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });

                } else {
                    innerAdListener.onAdEmpty(adBottom.getAlli(), false, adEntity);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg());
            }
        });

        nativeAD.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // Videos shorter than 5 or longer than 300 are filtered out by the SDK at load time.
        nativeAD.setMinVideoDuration(5);
        nativeAD.setMaxVideoDuration(300);
        nativeAD.setVideoPlayPolicy(1);
        nativeAD.setVideoADContainerRender(1);
        // Requests a single ad; the result arrives asynchronously in the listener above.
        nativeAD.loadData(1);
    }

    @Override
    public void onDestroy(AdBottom info) {
        // adEntity is cleared only together with ad, so a request whose load never succeeded keeps
        // its entity.
        if (ad != null) {
            ad.destroy();
            ad = null;
            adEntity = null;
        }
        if (job != null) {
            job.cancel();
            job = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        lookContainer = null;
        animationContainer = null;
        // The container field itself is kept; only its attachment to the previous host is removed.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeViewInLayout(container);
        }
    }

    @Override
    public void onPause(AdBottom info) {
        // Pausing is skipped until onRender has bound the media view, since there is no video to
        // pause before that.
        if (ad != null && container != null) {
            ad.pauseVideo();
        }
    }

    @Override
    public void onResume(AdBottom info) {
        if (ad != null && container != null) {
            ad.resume();
            ad.resumeVideo();
        }
    }

    @Override
    public void onRender(final AdBottom adBottom, final ViewGroup group, final YLInnerAdListener innerAdListener) {
        // Rendering before a successful load, or after onDestroy, returns silently without
        // touching the group.
        if (group == null || adEntity == null || ad == null)
            return;
        ad.setVideoMute(false);
        // Binding happens once; later renders skip to the attach step below and reuse the same
        // container and MediaView.
        if (container == null) {
            container = new NativeAdContainer(group.getContext());
            MediaView mediaView = new MediaView(group.getContext());
            container.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // initYLView inflates the overlay into this same container after the MediaView was
            // added, and its returned views become the ad's clickable views.
            ad.bindAdToView(group.getContext(), container, null, initYLView(ad, container));

            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(false)    //播放时是否静音
                    .setEnableUserControl(false)    //是否启动用户自定义（暂停、播放）视频控制
                    .setDetailPageMuted(false)      //在全屏或详情页播放视频时是否静音
                    .setNeedCoverImage(true)        //播放前、暂停和停止时是否需要显示视频封面
                    .setEnableDetailPage(true)      //是否启用视频详情页
                    .setAutoPlayPolicy(1)  //设置 非 wifi 下是否自动播放
                    .build();
            ad.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {

                }

                @Override
                public void onVideoStart() {
                    // Each start, including a replay triggered from onVideoCompleted, restarts the
                    // overlay animation from its initial state.
                    innerAdListener.onVideoStart(adBottom.getAlli(), false, adEntity);
                    startAnimation();
                }

                @Override
                public void onVideoPause() {
                    innerAdListener.onVideoPause(adBottom.getAlli(), false, adEntity);
                }

                @Override
                public void onVideoResume() {
                    innerAdListener.onVideoResume(adBottom.getAlli(), false, adEntity);
                }

                @Override
                public void onVideoCompleted() {
                    // Playback is restarted on completion, so the video loops; completion is still
                    // reported on every pass.
                    if (ad != null) {
                        ad.startVideo();
                    }
                    innerAdListener.onVideoComplete(adBottom.getAlli(), false, adEntity);
                }

                @Override
                public void onVideoError(AdError adError) {
                    innerAdListener.onVideoError(adBottom.getAlli(), false, adEntity);
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {
                    // Clicks on the media view are reported as onClick just like clicks from the
                    // event listener, so the listener can get a click from either path.
                    innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
                }
            });

        }

        // A view can have only one parent, so adding it to a new group while still attached
        // elsewhere would throw IllegalStateException.
        if (container.getParent() != null && container.getParent() != group) {
            ((ViewGroup) container.getParent()).removeViewInLayout(container);
        }
        group.setVisibility(View.VISIBLE);
        // An empty group gets the container; a group whose first child is something else is
        // cleared first; a group already showing the container as its first child is left
        // unchanged.
        if (group.getChildCount() == 0) {
            group.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (group.getChildAt(0) != container) {
            group.removeAllViewsInLayout();
            group.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Returns the name, description and icon views as clickable; the like row is left out so its
     * taps stay local.
     */
    private ArrayList<View> initYLView(NativeUnifiedADData nativeUnifiedADData, ViewGroup containerView) {
        String desc = nativeUnifiedADData.getDesc();
        String mCpName = nativeUnifiedADData.getTitle();
        String headPic = nativeUnifiedADData.getIconUrl();
        //记录广告中可以点击的控件
        ArrayList<View> clickableViews = new ArrayList<>();
        // With a non-null root, View.inflate attaches the layout to containerView and returns the
        // root, so group is containerView itself.
        ViewGroup group = (ViewGroup) View.inflate(containerView.getContext(), R.layout.layout_native_right, containerView);
        TextView cpname = (TextView) group.findViewById(R.id.cpname);
        cpname.setText(mCpName);
        clickableViews.add(cpname);
        TextView textContent = (TextView) group.findViewById(R.id.title);
        textContent.setText(desc);
        clickableViews.add(textContent);
        ImageView mHeaderImg = (ImageView) group.findViewById(R.id.ic_head);
        ImageLoader.loadCpRound(mHeaderImg, headPic);
        clickableViews.add(mHeaderImg);
        final TextView tvLike = (TextView) group.findViewById(R.id.tv_like);
        // Without an entity, the like count keeps whatever text the layout defines.
        if (adEntity != null) {
            tvLike.setText("" + adEntity.getLikeCount());
        }
        final ImageView imageLike = (ImageView) group.findViewById(R.id.ic_like);
        // The toggle changes only local state on adEntity and is not reported to the listener; for
        // example, count 10 unliked becomes 11 liked, and a second tap returns it to 10.
        group.findViewById(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adEntity == null) {
                    return;
                }
                if (adEntity.isLike()) {
                    adEntity.setLike(false);
                    adEntity.setLikeCount(adEntity.getLikeCount() - 1);
                    imageLike.setImageResource(R.drawable.icon_native_heart_white);
                } else {
                    adEntity.setLike(true);
                    adEntity.setLikeCount(adEntity.getLikeCount() + 1);
                    imageLike.setImageResource(R.drawable.icon_native_heart_red);
                }
                tvLike.setText("" + adEntity.getLikeCount());
            }
        });

        // Captured here for startAnimation, which runs later from onVideoStart.
        lookContainer = group.findViewById(R.id.ad_look_container);
        animationContainer = group.findViewById(R.id.ll_animation);
        return clickableViews;
    }

    /**
     * Timeline from each call: the look view is dimmed to 0.4 at once, the animated view starts
     * 63dp lower and slides up over 1500 ms after a 2000 ms delay (settling at 3500 ms), and at
     * 5500 ms the look view turns fully opaque with the yellow background.
     */
    public void startAnimation() {
        if (lookContainer == null || animationContainer == null)
            return;
        if (animator != null) {
            // A previous run is cancelled so two animations or delayed tasks never act on the same
            // views at once.
            animator.cancel();
        }
        if (job != null) {
            job.cancel();
            job = null;
        }
        lookContainer.setAlpha(0.4f);
        lookContainer.setBackgroundResource(R.drawable.yl_native_look);
        animationContainer.setTranslationY(FSScreen.dip2px(animationContainer.getContext(), 63));
        animationContainer.setTranslationX(0);
        if (animationContainer != null) {
            animationContainer.setVisibility(View.VISIBLE);
            animationContainer.setTranslationX(0);
            animator = ObjectAnimator.ofFloat(animationContainer, "translationY", FSScreen.dip2px(animationContainer.getContext(), 63), 0);
            animator.setDuration(1500);
            animator.setStartDelay(2000);
            animator.start();
        }
        if (lookContainer != null) {
            job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    // The task clears its own handle first, so a later cancel does not target a
                    // finished job; the view is re-checked because onDestroy may have cleared it.
                    job = null;
                    if (lookContainer != null) {
                        lookContainer.setAlpha(1.0f);
                        lookContainer.setBackgroundResource(R.drawable.yl_native_look_yellow);
                    }
                }
            }, 3000 + 1500 + 1000);
        }
    }
}
