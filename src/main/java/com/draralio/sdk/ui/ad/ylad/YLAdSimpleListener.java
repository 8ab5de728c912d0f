/*
 * Implements every YLAdListener callback with an empty body, so a caller can subclass it and
 * override only the events it needs, as the engines do with onSuccess and onError, while every
 * other event is ignored.
 */
package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * the base of ad listener
 */
public class YLAdSimpleListener implements YLAdListener{
    @Override
    public void onSuccess(int adType, boolean isEnd, View view, AdEntity entity) {

    }

    @Override
    public void onError(int adType, AdEntity entity, String msg) {

    }

    @Override
    public void onShow(int adType, boolean isEnd, AdEntity entity) {

    }

    @Override
    public void onClick(int adType, boolean isEnd, AdEntity entity) {

    }

    @Override
    public void onSkip(int adType, boolean isEnd, AdEntity entity) {

    }

    @Override
    public void onTimeOver(int adType, boolean isEnd, AdEntity entity) {

    }

    @Override
    public void onClose(int adType, boolean isEnd, AdEntity entity) {

    }

    @Override
    public void onAdEmpty(int adType, boolean isEnd, AdEntity entity) {

    }
}
