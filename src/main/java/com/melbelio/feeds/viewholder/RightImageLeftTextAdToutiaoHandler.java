package com.melbelio.feeds.viewholder;

import android.view.View;

/**
 * The Toutiao layout of the right-image ad (type 95); it binds as {@link RightImageLeftTextAdHandler}.
 */
public class RightImageLeftTextAdToutiaoHandler extends RightImageLeftTextAdHandler {

    public RightImageLeftTextAdToutiaoHandler(View view) {
        super(view);
    }
}
