package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 SDK's WebResourceError (the X5 SDK can't be had). The system WebView's
 * load error is passed to WebViewClient.onReceivedError as this type; the app only hands it on,
 * so it carries nothing the app reads.
 */
public interface WebResourceError {
}
