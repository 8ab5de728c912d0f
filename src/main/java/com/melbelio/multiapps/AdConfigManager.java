/*
 * Static lookups that resolve each vendor's ad configuration in two null-guarded steps. First the
 * AdConfig is read from MyApplication.multiAppsConfig, falling back to the FakeAdConfig singleton.
 * Then that config is asked for the vendor entry, falling back to the FakeAdSdkConfig or
 * FakeBoringAdSdkConfig singleton. As a result these methods never return null, once
 * multiAppsConfig itself is reachable.
 */
package com.melbelio.multiapps;

import com.melbelio.MyApplication;

public class AdConfigManager {
    public static AdSdkConfig getToutiaoAdConfig(){
        AdConfig adConfig = MyApplication.multiAppsConfig.getAdConfig();
        // A null here means the application has no ad config at all, so every vendor falls back to
        // the singleton defaults.
        if(adConfig == null){
            adConfig = FakeAdConfig.getInstance();
        }
        AdSdkConfig toutiaoConfig = adConfig.getToutiaoConfig();
        if(toutiaoConfig == null){
            toutiaoConfig = FakeAdSdkConfig.getInstance();
        }
        return toutiaoConfig;
    }
    public static AdSdkConfig getGdtAdConfig(){
        AdConfig adConfig = MyApplication.multiAppsConfig.getAdConfig();
        if(adConfig == null){
            adConfig = FakeAdConfig.getInstance();
        }
        AdSdkConfig gdtSdkConfig = adConfig.getGdtConfig();
        if(gdtSdkConfig == null){
            gdtSdkConfig = FakeAdSdkConfig.getInstance();
        }
        return gdtSdkConfig;
    }
    public static AdSdkConfig getBaiduAdConfig(){
        AdConfig adConfig = MyApplication.multiAppsConfig.getAdConfig();
        if(adConfig == null){
            adConfig = FakeAdConfig.getInstance();
        }
        AdSdkConfig baiduAdSdkConfig = adConfig.getBaiduConfig();
        if(baiduAdSdkConfig == null){
            baiduAdSdkConfig = FakeAdSdkConfig.getInstance();
        }
        return baiduAdSdkConfig;
    }
    /**
     * This lookup returns BoringAdSdkConfig rather than AdSdkConfig, so its fallback is the boring
     * singleton, which can also answer getAdPostionToken.
     */
    public static BoringAdSdkConfig getBoringConfig(){
        AdConfig adConfig = MyApplication.multiAppsConfig.getAdConfig();
        if(adConfig == null){
            adConfig = FakeAdConfig.getInstance();
        }
        BoringAdSdkConfig boringAdSdkConfig = adConfig.getBoringConfig();
        if(boringAdSdkConfig == null){
            boringAdSdkConfig = FakeBoringAdSdkConfig.getInstance();
        }
        return boringAdSdkConfig;
    }
}
