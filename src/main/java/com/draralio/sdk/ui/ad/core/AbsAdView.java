/*
 * Base for an ad view: `create` stores the activity, container, ad entity and listener in fields,
 * runs `check`, and only if that passes calls the subclass's `request`. Subclasses supply
 * `request`, `show`, `pause` and `destroy` and read the stored fields. Anything thrown from
 * `request` is logged and swallowed, so it never reaches the caller of `create`.
 */
package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

public abstract class AbsAdView {

    private static final String TAG = AbsAdView.class.getSimpleName();
    protected ViewGroup mRootView;
    protected AdEntity mAdEntity;
    protected Activity mActivity;
    protected AdListener mAdListener;
    private final AbsAd mAbsAd;

    public AbsAdView(AbsAd absAd) {
        mAbsAd = absAd;
    }

    /**
     * 广告创建逻辑
     * @param activity
     * @param view
     * @param entity
     * @param listener
     */
    public void create(Activity activity, ViewGroup view, AdEntity entity, AdListener listener){
        // Fields are assigned before `check` so that `check` and `request` can read them; they
        // stay set even when the check fails.
        mRootView = view;
        mAdEntity = entity;
        mActivity = activity;
        this.mAdListener = listener;
        // The default check only rejects a null entity; then `request` never runs and the listener
        // hears nothing.
        if(!check()){
            Log.e(TAG, "this ad check fail");
            return;
        }

        // Catches `Throwable`, so Errors raised by a subclass `request` are logged and dropped
        // too.
        try {
            // 数据请求
            request();
        } catch (Throwable e) {
            FSLogcat.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 数据请求 ==> 需要子类实现
     */
    protected abstract void request();

    /**
     * 数据展示 ==> 需要子类实现
     * @param view
     * @param adListener
     */
    public abstract void show(ViewGroup view, AdListener adListener);

    /**
     * Subclasses may override to add conditions; a false result makes `create` stop before
     * `request`.
     */
    protected boolean check(){
        return mAdEntity != null;
    }

    protected abstract void pause();

    public abstract void destroy();

    /**
     * 广告点击交互注册
     * @param triggerJump 是否为三方广告样式
     * @param adEntity
     * @param layoutAd
     * @param view
     */
    public boolean registerInteraction(boolean triggerJump, AdEntity adEntity, ViewGroup layoutAd, View view) {
        return false;
    }
}
