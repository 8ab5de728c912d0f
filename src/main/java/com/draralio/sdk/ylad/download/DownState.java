package com.draralio.sdk.ylad.download;

/**
 * State of an ad's app download. From {@link #DOWNLOAD_SUCCESS} on, the APK is on the device.
 */
public enum DownState {
    NONE(0),
    DOWNLOADING(1),
    PAUSE(2),
    ERROR(3),
    DOWNLOAD_SUCCESS(4),
    INSTALLED(5);

    public final int value;

    DownState(int value) {
        this.value = value;
    }

    /**
     * The state with this value, NONE for an unknown one.
     */
    public static DownState valueOf(int value) {
        for (DownState state : values()) {
            if (state.value == value) return state;
        }
        return NONE;
    }
}
