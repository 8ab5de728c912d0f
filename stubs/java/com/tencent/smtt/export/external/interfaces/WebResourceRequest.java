package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Stand-in for the X5 SDK's WebResourceRequest (the X5 SDK can't be had): the request whose load
 * failed, read from the system WebView's request.
 */
public interface WebResourceRequest {

    /** The URL that was requested. */
    Uri getUrl();

    /** True when the request was for the page itself rather than a sub-resource. */
    boolean isForMainFrame();
}
