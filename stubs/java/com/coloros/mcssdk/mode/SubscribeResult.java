package com.coloros.mcssdk.mode;

/** Stand-in for the OPPO push SDK's SubscribeResult (the SDK can't be had): one alias/tag/account entry; the app reads none of it. */
public class SubscribeResult {
}
