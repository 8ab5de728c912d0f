/*
 * A base implementation of AdListener whose callbacks are all empty or only write an error-level
 * log line. Subclasses override just the callbacks they need, as LittleAdItem does for onNoAD and
 * onSuccess.
 */
package com.draralio.sdk.ui.ad.core.listener;

import android.view.View;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.entity.AdEntity;

public abstract class AdListenerAdapter implements AdListener {
    /**
     * The tag is taken from the AdListener interface rather than this class, so every log line
     * from any subclass carries the interface name.
     */
    private static final String TAG = AdListener.class.getSimpleName();

    @Override
    public void onSuccess(AdEntity entity) {

    }

    @Override
    public void onAdDismissed() {
        FSLogcat.e(TAG, "onAdDismissed");
    }

    @Override
    public void onNoAD(String error) {
        FSLogcat.e(TAG, "onNoAD" + error);
    }

    @Override
    public void onNoAD(String slotId, AdEntity adEntity) {

    }

    @Override
    public void onAdPresent(AdEntity adEntity, View adView) {
        FSLogcat.e(TAG, "onAdPresent" + adEntity.getAdSlotId());
    }

    @Override
    public void onAdClicked(AdEntity adEntity, View adView) {
        FSLogcat.e(TAG, "onAdClicked" + adEntity.getAdSlotId());
    }

    @Override
    public void onAdTick(long millisUntilFinished) {

    }

    @Override
    public void onCancel(String position, int type) {
        FSLogcat.e(TAG, "onCancel" + position);
    }
}
