/*
 * Base for the view adapters the ad engines use. renderAd stores the entity, lets the subclass
 * fill the view in onRender, then reports onShow and sets a click handler that opens the ad before
 * reporting onClick. onResume and onPause do nothing by default, and onDestroy, which overrides
 * must call, clears a ViewGroup root and drops the reference.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

/**
 * main render
 */
public abstract class RenderAdAdapter<V extends View> {
    protected YLAdListener listener;
    protected V rootView;
    protected YLAdEngine<V> engine;
    protected AdEntity entity;

    public RenderAdAdapter(V view, YLAdListener listener) {
        rootView = view;
        this.listener = listener;
    }

    /**
     * The entity must be non-null: onShow reads getAdAlli even if onRender returned early.
     */
    final void renderAd(V view, final AdEntity entity) {
        this.entity = entity;
        onRender(view, entity);
        if (listener != null) {
            listener.onShow(entity.getAdAlli(), true, entity);
        }
        // This handler replaces any click listener that onRender set on the same view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Adjump.adJump(view.getContext(), view, entity);
                if (listener != null) {
                    listener.onClick(entity.getAdAlli(), true, entity);
                }
            }
        });
    }

    public abstract void onRender(V view, AdEntity entity);

    final void setEngine(YLAdEngine<V> engine) {
        this.engine = engine;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    @CallSuper
    public void onDestroy() {
        if (rootView != null) {
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).removeAllViews();
            }
            rootView = null;
        }
    }
}
