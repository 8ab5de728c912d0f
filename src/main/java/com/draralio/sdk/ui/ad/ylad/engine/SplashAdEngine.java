/*
 * Shows a splash ad from the built-in source. When the base engine's inner listener gets an
 * already rendered result, it calls renderAd here, which inflates the splash layout into the held
 * frame, loads the first material's image and wires the skip and image taps to the inner listener.
 * The show event fires at once, and a main-thread task reports the time-out four seconds later
 * unless onDestroy has run first.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralio.sdk.common.util.ExecutorUtil;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 开屏广告实现,直接展示的广告类型
 */

public class SplashAdEngine extends YLAdEngine<AdFrameLayout> {

    /**
     * Read by the delayed time-out task, so an engine destroyed within the four seconds does not
     * report onTimeOver.
     */
    private boolean isCancel = false;

    public SplashAdEngine() {
        super(AdConstants.AdName.SPLASH);
        // The base constructor has already loaded the configured entries, so only the first entry
        // gets 720 by 1280, matching request(view) at position 0; with no entries nothing changes.
        setAdSize(720,1280);
    }

    @Override
    protected void addViewToUI(View view) {
        if (this.view != null) {
            ViewGroup container = this.view.get();
            if (container != null) {
                container.removeAllViewsInLayout();
                container.addView(view);
            }
        }
    }

    @Override
    public void setAdSize(int width, int height) {
        if(hasAd()){
            adEntities.get(0).setWith(width);
            adEntities.get(0).setHeight(height);
        }
    }

    @Override
    protected void renderAd(final AdEntity entity) {
        // Without materials nothing is drawn and no show, skip or time-out events fire.
        if (entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            return;
        }
        final AdFrameLayout adFrameLayout = this.view.get();
        if (adFrameLayout != null) {
            adFrameLayout.removeAllViewsInLayout();
            // Inflating with the frame as root attaches the layout, so the findViewById calls
            // below search inside it.
            View.inflate(adFrameLayout.getContext(), R.layout.yl_splash_ad, adFrameLayout);
            final ImageView image = adFrameLayout.findViewById(R.id.image);
            AdEntity.Material data = entity.getMaterials().get(0);
            ImageLoader.load(image, data.getImg());
            if (null != innerListener) {
                innerListener.onShow(YLAdEntity.ALLI_YL, true, entity);
            }
            adFrameLayout.findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != innerListener) {
                        innerListener.onSkip(YLAdEntity.ALLI_YL, true, entity);
                    }
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != innerListener) {
                        innerListener.onClick(YLAdEntity.ALLI_YL, true, entity);
                    }
                    // The click is reported before the jump starts.
                    Adjump.adJump(view.getContext(), view, entity);
                }
            });
            // The delay is in milliseconds, so the task runs four seconds after rendering.
            ExecutorUtil.instance.executeInMain(new Runnable() {
                @Override
                public void run() {
                    if (!isCancel) {
                        if (null != innerListener) {
                            innerListener.onTimeOver(YLAdEntity.ALLI_YL, true, entity);
                        }
                    }
                }
            }, 4 * 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isCancel = true;
    }
}
