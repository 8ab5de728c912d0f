package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig (the SDK can't be had): how a reward or
 * full-screen video is played, built with a Builder. The pretend videos only keep it.
 */
public class KsVideoPlayConfig {
    private final boolean showLandscape;

    private KsVideoPlayConfig(Builder builder) {
        this.showLandscape = builder.showLandscape;
    }

    @Override
    public String toString() {
        return "KsVideoPlayConfig{showLandscape=" + showLandscape + "}";
    }

    /** Collects the options; each setter returns this builder. */
    public static class Builder {
        private boolean showLandscape;

        public Builder showLandscape(boolean landscape) {
            this.showLandscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
