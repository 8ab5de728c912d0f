package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's SdkConfig (the SDK can't be had): SDK settings built with a
 * Builder. Only the app id matters to the stand-in (loads fail without one); the other settings
 * are accepted and have no effect.
 */
public class SdkConfig {
    private final String appId;

    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
    }

    String getAppId() {
        return appId;
    }

    /** Collects the settings; each setter returns this builder. */
    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
