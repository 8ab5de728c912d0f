package com.draralio.sdk.reprotlib.body;

/**
 * The page a user action happened on.
 */
public enum UserPage {
    FEED("feed"),
    CP("cp");

    public final String value;

    UserPage(String value) {
        this.value = value;
    }
}
