package com.draralio.sdk.uibase.util;

/**
 * Where tapping an ad takes the user, in the order the ad jump tries them: the app the deep link
 * opens, the app download, or the landing web page.
 */
public enum JumpType {
    DEEPLINK,
    DOWNLOAD,
    WEB
}
