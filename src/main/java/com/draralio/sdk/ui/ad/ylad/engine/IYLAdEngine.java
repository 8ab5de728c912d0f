package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

/**
 * An ad engine: requests the ads of one position and shows them in a view of type V.
 */
public interface IYLAdEngine<V extends View> {

    /**
     * The position's config, or null when the ad config has none for it.
     */
    MTAdConfig.PageConfig getPageConfig();

    /**
     * Requests the ad at position in the position's list and shows it in view.
     */
    void request(V view, int position);

    /**
     * Requests the position's first ad.
     */
    void request(V view);

    boolean isSuccess();

    /**
     * Whether the position has an ad to request.
     */
    boolean hasAd();

    void setAdListener(YLAdListener listener);

    /**
     * Shows a requested ad in view.
     */
    void renderAd(AdEntity entity, V view);

    void onDestroy();

    void onPause();

    void onResume();

    /**
     * Destroys the engine's ad and reloads the position's config, so it can request again.
     */
    void reset();
}
