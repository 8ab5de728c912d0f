package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 SDK's DownloadListener (the X5 SDK can't be had): told when a page asks to
 * download a file instead of showing it.
 */
public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
