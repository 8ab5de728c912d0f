package com.ixvoro.ad;

/**
 * How an ad acts when clicked, as the ad's {@code adStyle} value: "1" opens a page to view, "3"
 * downloads an app.
 */
public enum AdStyle {

    VIEW("1"),
    DOWNLOAD("3");

    private final String value;

    AdStyle(String value) {
        this.value = value;
    }

    /**
     * The value the server sends in {@code adStyle}.
     */
    public String value() {
        return value;
    }
}
