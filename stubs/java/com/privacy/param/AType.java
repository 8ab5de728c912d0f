package com.privacy.param;

/** Stand-in for the privacy-terms library's AType (the library can't be had): kind of app. */
public enum AType {
    AT_GAME
}
