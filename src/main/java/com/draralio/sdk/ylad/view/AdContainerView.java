package com.draralio.sdk.ylad.view;

/**
 * A view that holds an ad and records the last touch on it, for the click, skip and close
 * reports: the same as the ui engine's {@link com.draralio.sdk.ui.ad.ylad.view.AdContainerView}.
 */
public interface AdContainerView extends com.draralio.sdk.ui.ad.ylad.view.AdContainerView {
}
