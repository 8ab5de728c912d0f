package com.draralio.sdk.ui.ad.constant;

/**
 * Constants of the ads.
 */
public class AdConstants {

    /**
     * Ad positions. value is the position name the ad config uses for it.
     */
    public enum AdName {
        SPLASH("splash"),
        EXPRESS_BANNER("express_banner"),
        FEED_INTERSTITIAL("feed_interstitial"),
        PLAYER_INTERSTITIAL("player_interstitial"),
        PRE_PLAYER("pre_player"),
        POST_PLAYER("post_player"),
        PLAYER_PAUSE("player_pause"),
        MAGIC_CARD("magic_card"),
        /**
         * The image ad under a video's title on the video page.
         */
        COLL("cool");

        public final String value;

        AdName(String value) {
            this.value = value;
        }
    }

    /**
     * Macros of the tracking URLs. The macro at index i is replaced with
     * {@link com.draralio.sdk.ui.ad.ylad.entity.AdReportParams#getValue(int) getValue(i)}. No macro
     * contains an earlier one, so replacing them in order never breaks a later one.
     */
    public static final String[] AD_REPLACE_PARAMS = {
            "_REQ_HEIGHT_",      // 0 requested height
            "_REQ_WIDTH_",       // 1 requested width
            "_AD_HEIGHT_",       // 2 shown height
            "_AD_WIDTH_",        // 3 shown width
            "_DOWN_X_",          // 4 touch down x in the view
            "_DOWN_Y_",          // 5
            "_UP_X_",            // 6 touch up x in the view
            "_UP_Y_",            // 7
            "_DOWN_SCREEN_X_",   // 8 touch down x on the screen
            "_DOWN_SCREEN_Y_",   // 9
            "_UP_SCREEN_X_",     // 10
            "_UP_SCREEN_Y_",     // 11
            "_TIMESTAMP_",       // 12 now, ms
            "_DOWN_TIME_",       // 13 touch down time, ms
            "_UP_TIME_",         // 14 touch up time, ms
            "_DOWN_SEC_",        // 15 touch down time, s
            "_UP_SEC_",          // 16 touch up time, s
            "_VIDEO_SEC_",       // 17 video length, s
            "_BEGIN_MS_",        // 18 play begin, ms
            "_END_MS_",          // 19 play end, ms
            "_BEGIN_SEC_",       // 20
            "_END_SEC_",         // 21
            "_PLAY_MS_",         // 22 play position, ms
            "_PLAY_SEC_",        // 23
            "_PLAY_TYPE_",       // 24 1 start, 2 pause, 3 resume
            "_LAT_",             // 25
            "_LON_",             // 26
            "_FDOWN_X_",         // 27 as 4, not truncated
            "_FDOWN_Y_",         // 28
            "_FUP_X_",           // 29
            "_FUP_Y_",           // 30
            "_FDOWN_SCREEN_X_",  // 31
            "_FDOWN_SCREEN_Y_",  // 32
            "_FUP_SCREEN_X_",    // 33
            "_FUP_SCREEN_Y_",    // 34
            "_UNIX_SEC_",        // 35 now, s
            "_PRESS_SEC_"        // 36 press length, s
    };
}
