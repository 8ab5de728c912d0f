package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK's AdSlot (the SDK can't be had): an ad request (code
 * id, ad count, express view size in dp) built with a Builder. Options the placeholder ads don't
 * need are accepted and have no effect.
 */
public class AdSlot {
    private final String codeId;
    private final int adCount;
    private final float expressWidth;
    private final float expressHeight;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.adCount = builder.adCount;
        this.expressWidth = builder.expressWidth;
        this.expressHeight = builder.expressHeight;
    }

    String getCodeId() {
        return codeId;
    }

    int getAdCount() {
        return adCount;
    }

    float getExpressWidth() {
        return expressWidth;
    }

    float getExpressHeight() {
        return expressHeight;
    }

    /** Collects the request; each setter returns this builder. */
    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /** Wanted express view size in dp; a height of 0 leaves the height to the ad. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
