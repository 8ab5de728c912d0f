package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT (Tencent ad) SDK's VideoOption (the SDK can't be had): video playing
 * options built with a Builder. The placeholder ads play no real video, so the options are only
 * kept.
 */
public class VideoOption {
    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        this.autoPlayMuted = builder.autoPlayMuted;
        this.autoPlayPolicy = builder.autoPlayPolicy;
    }

    @Override
    public String toString() {
        return "VideoOption{autoPlayMuted=" + autoPlayMuted + ", autoPlayPolicy=" + autoPlayPolicy + "}";
    }

    /** Collects the options; each setter returns this builder. */
    public static class Builder {
        private boolean autoPlayMuted = true;
        private int autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean muted) {
            this.autoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        /** Whether the user may pause and play; no effect on the placeholder. */
        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        /** Whether the detail page plays muted; no effect on the placeholder. */
        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        /** Whether a cover image shows before play; no effect on the placeholder. */
        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        /** Whether a video detail page is offered; no effect on the placeholder. */
        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
