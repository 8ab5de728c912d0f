/*
 * Gives an ad SDK's app id and the position id to request for a given RequestType.
 */
package com.melbelio.multiapps;

import com.ixvoro.ad.RequestType;

public interface AdSdkConfig {
    String getAppId();
    String getAdPostionId(RequestType requestType);
}
