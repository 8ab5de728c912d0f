package com.privacy.param;

/** Stand-in for the privacy-terms library's SType (the library can't be had): where the app is distributed. */
public enum SType {
    ST_SHELF
}
