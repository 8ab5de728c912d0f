package com.privacy.param;

/** Stand-in for the privacy-terms library's ThirdPrivacy (the library can't be had): whether third-party SDK terms apply. */
public enum ThirdPrivacy {
    WITH
}
