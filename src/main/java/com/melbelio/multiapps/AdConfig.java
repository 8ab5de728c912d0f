/*
 * Supplies one ad SDK configuration per vendor; AdConfigManager calls these getters and
 * substitutes defaults whenever one returns null.
 */
package com.melbelio.multiapps;

public interface AdConfig {
    AdSdkConfig getToutiaoConfig();
    AdSdkConfig getGdtConfig();
    AdSdkConfig getBaiduConfig();
    BoringAdSdkConfig getBoringConfig();

}
