package com.draralio.sdk.reprotlib;

/**
 * Kinds of statistics report; each is posted to its own path under the report URL.
 */
public enum ReportEvent {
    AD_SHOW("ad_show"),
    AD_CLICK("ad_click"),
    VIDEO_SHOW("video_show"),
    VIDEO_CLICK("video_click"),
    /** Time spent buffering. */
    VIDEO_BUFFER("video_buffer"),
    /** The user paused a video. */
    VIDEO_PAUSE("video_pause"),
    /** A span of playing time. */
    VIDEO_PLAY_TM("video_playtm"),
    USER_EVENT("user_event"),
    ALBUM_EVENT("album_event");

    public final String value;

    ReportEvent(String value) {
        this.value = value;
    }
}
