package com.baidu.mobad.feeds;

/**
 * Stand-in for the Baidu ad SDK's RequestParameters (the SDK can't be had): options of a native
 * ad request, built with a Builder. The placeholder ads offer no download, so the download
 * confirm policy is only kept.
 */
public class RequestParameters {
    private final int downloadAppConfirmPolicy;

    private RequestParameters(Builder builder) {
        this.downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
    }

    @Override
    public String toString() {
        return "RequestParameters{downloadAppConfirmPolicy=" + downloadAppConfirmPolicy + "}";
    }

    /** Collects the options; each setter returns this builder. */
    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
