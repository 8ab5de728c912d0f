package com.melbelio.statistics;

import android.text.TextUtils;

/**
 * How long a page was shown. duration is sent as given (MainActivity gives ms a tab was shown).
 */
public class DurationStatistic extends AbstractStatistic {

    private String type;
    private String channelId;
    private String pageType;
    private long duration;

    public DurationStatistic(Builder builder) {
        type = builder.type;
        channelId = builder.channelId;
        pageType = builder.pageType;
        duration = builder.duration;
    }

    /**
     * Null or empty text values are sent as "", so every key is always present.
     */
    @Override
    public synchronized void sendStatistic() {
        super.sendStatistic();
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = "";
        }
        if (TextUtils.isEmpty(pageType)) {
            pageType = "";
        }
        sCommonParams.put("type", type);
        sCommonParams.put("channelId", channelId);
        sCommonParams.put("pageType", pageType);
        sCommonParams.put("duration", duration);
        send(sCommonParams);
    }

    public static class Builder {
        private String type;
        private String channelId;
        private String pageType;
        private long duration;

        /**
         * @param type the event, sent as "type", e.g. "duration"
         */
        public Builder(String type) {
            this.type = type;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public DurationStatistic build() {
            return new DurationStatistic(this);
        }
    }
}
