package com.melbelio.feeds.viewholder;

import android.view.View;

/**
 * The Toutiao layout of the three-image ad (type 94); it binds as {@link ThreeImagesAdHandler}.
 */
public class ThreeImagesAdToutiaoHandler extends ThreeImagesAdHandler {

    public ThreeImagesAdToutiaoHandler(View view) {
        super(view);
    }
}
