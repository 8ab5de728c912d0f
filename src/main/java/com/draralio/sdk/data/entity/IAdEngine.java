package com.draralio.sdk.data.entity;

import android.view.ViewGroup;

/**
 * An ad that sits in a video list as an item of its own and draws itself into the item's view.
 */
public interface IAdEngine {

    /** Loads the ad and renders it into container. */
    void request(ViewGroup container);

    /** Drops what was rendered, before the item view is used for another item. */
    void reset();
}
