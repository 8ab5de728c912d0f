package com.draralio.sdk.ylad;

import com.draralio.sdk.ylad.service.AdConfigService;

/**
 * Entry to the ad SDK's services.
 */
public class YLServiceManager {

    private YLServiceManager() {
    }

    /**
     * The process-wide ad config service, filled by {@link AdConfigService#init}.
     */
    public static AdConfigService getAdConfigService() {
        return AdConfigService.service;
    }
}
