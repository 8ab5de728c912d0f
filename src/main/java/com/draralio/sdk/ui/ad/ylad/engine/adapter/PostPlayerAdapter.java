package com.draralio.sdk.ui.ad.ylad.engine.adapter;

import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

/**
 * Draws the ad shown in the player before the video has ended, with its countdown (see AdPlayerAdapter).
 */
public class PostPlayerAdapter extends AdPlayerAdapter {

    public PostPlayerAdapter(AdRelativeLayout view, YLAdListener listener) {
        super(view, listener);
    }
}
