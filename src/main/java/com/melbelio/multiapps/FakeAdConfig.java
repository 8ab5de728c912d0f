/*
 * An AdConfig whose getters all return shared singletons. The three AdSdkConfig getters hand back
 * the same FakeAdSdkConfig instance, and getBoringConfig returns the FakeBoringAdSdkConfig one.
 */
package com.melbelio.multiapps;

public class FakeAdConfig implements AdConfig{
    private static FakeAdConfig instance;
    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static AdConfig getInstance(){
        if(instance == null){
            instance = new FakeAdConfig();
        }
        return instance;
    }
    @Override
    public AdSdkConfig getToutiaoConfig() {
        return FakeAdSdkConfig.getInstance();
    }

    @Override
    public AdSdkConfig getGdtConfig() {
        return FakeAdSdkConfig.getInstance();
    }

    @Override
    public AdSdkConfig getBaiduConfig() {
        return FakeAdSdkConfig.getInstance();
    }

    @Override
    public BoringAdSdkConfig getBoringConfig() {
        return FakeBoringAdSdkConfig.getInstance();
    }
}
