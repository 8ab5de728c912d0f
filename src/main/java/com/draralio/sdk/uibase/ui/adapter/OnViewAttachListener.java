package com.draralio.sdk.uibase.ui.adapter;

/**
 * A view holder that wants to know when its view enters and leaves the window. The SDK's adapters
 * tell holders that implement it.
 */
public interface OnViewAttachListener {

    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();

    boolean isViewAttach();
}
