package com.draralio.sdk.reprotlib.body;

/**
 * A user action on a page.
 */
public enum UserEvent {
    /** Tapped a video to play it. */
    CLICK_PLAYER("click_player"),
    /** Scrolled on to later items. */
    SWIPE_NEXT("swipe_next"),
    /** Scrolled back to earlier items. */
    SWIPE_PRE("swipe_pre"),
    /** Opened a video's album. */
    ALBUM_CLICK("album_click");

    public final String value;

    UserEvent(String value) {
        this.value = value;
    }
}
