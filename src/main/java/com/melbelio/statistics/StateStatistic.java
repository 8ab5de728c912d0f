package com.melbelio.statistics;

import android.text.TextUtils;

/**
 * The state of something at one moment (sType), e.g. whether a Taobao authorisation succeeded,
 * with the page it happened on.
 */
public class StateStatistic extends AbstractStatistic {

    private String type;
    private String sType;
    private String state;
    private String page;
    private String tag;

    public StateStatistic(Builder builder) {
        type = builder.type;
        sType = builder.sType;
        state = builder.state;
        page = builder.page;
        tag = builder.tag;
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
        if (TextUtils.isEmpty(sType)) {
            sType = "";
        }
        if (TextUtils.isEmpty(state)) {
            state = "";
        }
        if (TextUtils.isEmpty(page)) {
            page = "";
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        sCommonParams.put("type", type);
        sCommonParams.put("sType", sType);
        sCommonParams.put("state", state);
        sCommonParams.put("page", page);
        sCommonParams.put("tag", tag);
        send(sCommonParams);
    }

    public static class Builder {
        private String type;
        private String sType;
        private String state;
        private String page;
        private String tag;

        /**
         * @param type the event, sent as "type", e.g. "state"
         */
        public Builder(String type) {
            this.type = type;
        }

        public Builder setSType(String sType) {
            this.sType = sType;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public StateStatistic build() {
            return new StateStatistic(this);
        }
    }
}
