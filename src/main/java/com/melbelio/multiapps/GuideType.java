/*
 * Names four guide kinds: lock screen, deep clean, phone and SMS.
 */
package com.melbelio.multiapps;

public enum GuideType {
    LOCK_SCREEN, DEEP_CLEAN, PHONE, SMS;

}
