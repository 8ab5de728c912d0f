package com.melbelio.clean;

import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;

/**
 * The pop-up ad window: the ad of {@link FullScreenAdActiviy} in a card over a dimmed screen,
 * opened by {@link PopWindowAdService} (and from the debug page). Clicks are reported with the
 * reason the window popped up.
 */
public class PopWindowAdActivity extends FullScreenAdActiviy {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pop_window_ad;
    }

    @Override
    protected RequestType getRequestType() {
        return RequestType.POPWINDOW_DIALOG;
    }

    @Override
    protected String getClickPage() {
        return PopWindowAdService.getStartReasonName();
    }
}
