/*
 * Empty default hooks for ad show and click; subclasses override only the pairs they need, keyed
 * either by list position or by TTNativeAd object.
 */
package com.draralio.sdk.ui.configs;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * 广告展示与点击回调
 * 返回当前 Position 或 穿山甲广告对象
 */
public abstract class AdCallback {

    public void onAdShow(View adview, int position){

    }

    public void onAdClick(View adview, int position){

    }

    public void onAdShow(View adview, TTNativeAd ad){

    }

    public void onAdClick(View adview, TTNativeAd ad){

    }
}
