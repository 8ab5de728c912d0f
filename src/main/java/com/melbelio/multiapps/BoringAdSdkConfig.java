/*
 * Adds a per-RequestType position token to the app id and position id that AdSdkConfig provides.
 */
package com.melbelio.multiapps;

import com.ixvoro.ad.RequestType;

public interface BoringAdSdkConfig extends AdSdkConfig{
    String getAdPostionToken(RequestType requestType);
}
