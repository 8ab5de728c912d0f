/*
 * Shows the POST_PLAYER ad in an AdRelativeLayout through PostPlayerAdapter when the view is
 * available. When the ad view is added, it first renders a blank AdEntity, then lets the base add
 * the view, then attaches a countdown to the adapter's root. The countdown reads its time from the
 * PRE_PLAYER page config, not its own, and defaults to 5 seconds.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.ylad.engine.adapter.PostPlayerAdapter;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

public class PostPlayerEngine extends YLAdEngine<AdRelativeLayout> {
    public PostPlayerEngine() {
        super(AdConstants.AdName.POST_PLAYER);
    }

    @Override
    public RenderAdAdapter<AdRelativeLayout> createAdapter() {
        if (view != null && view.get() != null) {
            return new PostPlayerAdapter(view.get(), innerListener);
        }
        return super.createAdapter();
    }

    @Override
    protected void addViewToUI(View ad) {
        // The render must come first so that render and its rootView exist for the countdown
        // below.
        renderAd(new AdEntity());
        //下面进行试图添加
        super.addViewToUI(ad);

        if (render != null && render.rootView != null) {
            MTAdConfig.PageConfig pageConfig = AdConfig.getInstance().getConfigByPos(AdConstants.AdName.PRE_PLAYER.value);
            //此处使用的是PRE_PLAYER的时间
            int time = 5;
            if (pageConfig != null && pageConfig.getShow_time() > 0) {
                // show_time is in milliseconds; 3000 gives 3, and a value from 1 to 999 gives 0.
                time = pageConfig.getShow_time() / 1000;
            }
            ((PostPlayerAdapter) render).addTimeView(render.rootView, 15, time);
        }
    }
}
