/*
 * A BoringAdSdkConfig singleton that inherits the constant app id and position id from
 * FakeAdSdkConfig and returns an empty token for every RequestType.
 */
package com.melbelio.multiapps;

import com.ixvoro.ad.RequestType;

public class FakeBoringAdSdkConfig extends FakeAdSdkConfig implements BoringAdSdkConfig {
    private static FakeBoringAdSdkConfig instance;
    /**
     * Hides the parent's static getInstance and returns its own lazily built instance, which is a
     * different object from the parent's.
     */
    public static FakeBoringAdSdkConfig getInstance(){
        if(instance == null){
            instance = new FakeBoringAdSdkConfig();
        }
        return instance;
    }
    @Override
    public String getAdPostionToken(RequestType requestType){
        return "";
    }
}
