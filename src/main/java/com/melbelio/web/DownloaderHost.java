/*
 * Host activity callback that starts downloading a given web URL.
 */
package com.melbelio.web;

public interface DownloaderHost {
    void startDownload(String url);
}
