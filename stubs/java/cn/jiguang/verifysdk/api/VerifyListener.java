package cn.jiguang.verifysdk.api;

/** Stand-in for the JiGuang one-key login SDK's VerifyListener (the SDK can't be had). */
public interface VerifyListener {

    /** code 6000 with a token in content means success; other codes mean failure. */
    void onResult(int code, String content, String operator);
}
