package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 SDK's SslError (the X5 SDK can't be had). The system WebView's
 * certificate error is passed to WebViewClient.onReceivedSslError as this type; the app only
 * hands it on, so it carries nothing the app reads.
 */
public interface SslError {
}
