/*
 * An AdSdkConfig singleton that returns the same constant string as the app id and as the position
 * id for every RequestType, ignoring the argument.
 */
package com.melbelio.multiapps;

import com.ixvoro.ad.RequestType;

public class FakeAdSdkConfig implements AdSdkConfig {
    private static FakeAdSdkConfig instance;
    /**
     * Lazily created on the first call. FakeBoringAdSdkConfig extends this class but keeps its own
     * separate instance field.
     */
    public static AdSdkConfig getInstance(){
        if(instance == null){
            instance = new FakeAdSdkConfig();
        }
        return instance;
    }
    @Override
    public String getAppId() {
        return "test123";
    }

    @Override
    public String getAdPostionId(RequestType requestType) {
        return "test123";
    }
}
