package com.privacy.param;

/** Stand-in for the privacy-terms library's PerSensitive (the library can't be had): sensitive data the app uses. */
public enum PerSensitive {
    STORAGE,
    DEVICEINFO,
    LOCATION_ACCESS,
    IDENTIFIERS,
    BACKGROUND_ACCESS_DEVICE_INFO,
    BACKGROUND_ACCESS_LOCATION,
    COMMON_APPLICATION_LIST,
    BACKGROUND_ACCESS_COMMON_APPLICATION_LIST
}
