package com.draralio.sdk.ylad.constant;

/**
 * Constants of the ad SDK.
 */
public class YLAdConstants {

    /**
     * Ad slots. value is the position name the ad config uses for the slot.
     */
    public enum AdName {
        SPLASH("splash"),
        FULL_SCREEN("full_screen"),
        REWARD_VIDEO("reward_video"),
        BANNER("banner"),
        EXPRESS_BANNER("express_banner"),
        FEED("feed"),
        FEED_VERTICAL("feed_vertical"),
        FEED_INTERSTITIAL("feed_interstitial"),
        PLAYER_INTERSTITIAL("player_interstitial"),
        VERTICAL_INTERSTITIAL("vertical_interstitial"),
        H5_INTERSTITIAL("h5_interstitial"),
        PRE_PLAYER("pre_player"),
        POST_PLAYER("post_player"),
        PLAYER_PAUSE("player_pause"),
        MAGIC_CARD("magic_card"),
        MAGIC_VIDEO("magic_video");

        public final String value;

        AdName(String value) {
            this.value = value;
        }
    }

    /**
     * Macros of the tracking URLs: the same as the ui engine's.
     */
    public static final String[] AD_REPLACE_PARAMS = com.draralio.sdk.ui.ad.constant.AdConstants.AD_REPLACE_PARAMS;
}
