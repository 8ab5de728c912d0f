package com.draralio.sdk.ylad.engine;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.IAdEngine;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * An ad engine: requests the ad of one slot and renders it into a container.
 */
public interface IYLAdEngine extends IAdEngine {

    /**
     * Requests the slot's first configured ad id and renders the result into adContainer.
     */
    @Override
    void request(ViewGroup adContainer);

    /**
     * Requests the given ad id.
     */
    void request(ViewGroup adContainer, String yl_id);

    boolean hasAd();

    String getAdID();

    String getAdName();

    IYLAdEngine setPosition(int position);

    void setAdListener(YLInnerAdListener listener);

    void setAdSize(int adWith, int adHeight);

    void renderAd(YLAdEntity adEntity);

    /**
     * Renders the result of an earlier request.
     */
    void renderAd();

    void onPause();

    void onResume();

    void onDestroy();

    /**
     * Destroys what was rendered and reloads the slot's config, ready for a new request.
     */
    @Override
    void reset();
}
