package com.draralio.sdk.common.util;

/**
 * Keys of the values the SDK keeps through {@link Preference}.
 */
public enum Item {
    /** Last ad config from the server, as JSON. */
    PREF_AD_CONFIG("pref_ad_config"),
    /** Search history, as a JSON list. */
    PREF_HISTORY_JSON("pref_history_json"),
    /** Whether the player shows its watermark. */
    PREF_PLAY_CONFIG_WATERMARK("pref_play_config_watermark"),
    /** Whether the user allowed playing over mobile data. */
    PREF_USE_MOBILE("pref_use_mobile"),
    /** Time in ms of the last tap on the mobile-data prompt. */
    PREF_CLICK_USE_MOBILE("pref_click_use_mobile");

    private final String key;

    Item(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
