package com.draralio.sdk.ui.configs;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.R;

/**
 * Look of the creator (CP) pages, and the SDK's logging.
 */
public class YLUIConfig {

    private static final YLUIConfig sInstance = new YLUIConfig();

    private YLUIConfig() {
    }

    public static YLUIConfig getInstance() {
        return sInstance;
    }

    /**
     * Whether the SDK and the ad libraries log; on in debug builds.
     */
    public boolean isLogOpen() {
        return FSLogcat.DEBUG;
    }

    /**
     * Colour resources of the CP page: its head, its content, the author name and the description.
     */
    public int getCpHeadBackColor() {
        return R.color.yl_white;
    }

    public int getCpContentColor() {
        return R.color.yl_white;
    }

    public int getCpAuthorColor() {
        return R.color.yl_color_3;
    }

    public int getCpDescColor() {
        return R.color.yl_color_9;
    }
}
