package com.melbelio.feeds.viewholder;

import android.view.View;

/**
 * An ad with its image on the right of the title. It binds as the big-image ad does; its layout
 * holds the same views, only arranged in a row.
 */
public class RightImageLeftTextAdHandler extends BigImageAdHandler {

    public RightImageLeftTextAdHandler(View view) {
        super(view);
    }
}
