package com.draralio.sdk.ui.ad.core.listener;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Load and display events of an ad placement.
 */
public interface AdListener {

    /**
     * The ad loaded; entity holds its materials and, for third-party ads, the loaded SDK object.
     */
    void onSuccess(AdEntity entity);

    void onAdDismissed();

    /**
     * No ad could be had; error says why.
     */
    void onNoAD(String error);

    /**
     * No ad could be had for the slot; told after {@link #onNoAD(String)} where the entity is known.
     */
    void onNoAD(String slotId, AdEntity adEntity);

    void onAdPresent(AdEntity adEntity, View adView);

    void onAdClicked(AdEntity adEntity, View adView);

    /**
     * Time left on a counting-down ad, in ms.
     */
    void onAdTick(long millisUntilFinished);

    void onCancel(String position, int type);
}
