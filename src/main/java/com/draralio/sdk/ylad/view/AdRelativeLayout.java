package com.draralio.sdk.ylad.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RelativeLayout that holds an ad and records the touches passing through it.
 */
public class AdRelativeLayout extends com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout implements AdContainerView {

    public AdRelativeLayout(Context context) {
        super(context);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
