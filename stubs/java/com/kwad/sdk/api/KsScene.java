package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's KsScene (the SDK can't be had): an ad request (position id,
 * ad count) built with a Builder.
 */
public class KsScene {
    private final long posId;
    private final int adNum;

    private KsScene(Builder builder) {
        this.posId = builder.posId;
        this.adNum = builder.adNum;
    }

    long getPosId() {
        return posId;
    }

    int getAdNum() {
        return adNum;
    }

    /** Collects the request; each setter returns this builder. */
    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
