package com.tendcloud.tenddata;

/** Stand-in for the TalkingData SDK's TDAccount (the SDK can't be had). */
public class TDAccount {

    /** Kind of account a login uses. */
    public enum AccountType {
        TYPE1
    }
}
