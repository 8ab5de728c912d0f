package cn.jiguang.verifysdk.api;

/** Stand-in for the JiGuang one-key login SDK's AuthPageEventListener (the SDK can't be had): auth page events. */
public interface AuthPageEventListener {

    void onEvent(int code, String message);
}
