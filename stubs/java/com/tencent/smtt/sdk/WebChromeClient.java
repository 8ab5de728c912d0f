package com.tencent.smtt.sdk;

import android.net.Uri;

/**
 * Stand-in for the X5 SDK's WebChromeClient (the X5 SDK can't be had). Set on a
 * com.tencent.smtt.sdk.WebView, it is called from the system WebView's chrome client with that
 * X5 WebView as the view.
 */
public class WebChromeClient {

    /** Load progress, 0 to 100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** The page's title, once the page has told it. */
    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * The file pick of old WebView engines, which the system WebView no longer calls (it calls
     * onShowFileChooser). By default it answers no file.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    /**
     * A page's file input wants files. Return true and later call filePathCallback (null for
     * none); the default returns false, so the pick is cancelled.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    /** What the page's file input asks for; the app reads none of it, so it carries nothing. */
    public static abstract class FileChooserParams {
    }
}
