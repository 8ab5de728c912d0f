package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 SDK's SslErrorHandler (the X5 SDK can't be had). Answers a certificate
 * error; com.tencent.smtt.sdk.WebView hands cancel() on to the system WebView's handler.
 */
public interface SslErrorHandler {

    /** Cancels the request that hit the certificate error. */
    void cancel();
}
