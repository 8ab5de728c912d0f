package com.melbelio.statistics;

import android.text.TextUtils;

/**
 * One push event, e.g. a click on a push notification ("pushclick"), with the push channel that
 * delivered it.
 */
public class PushStatistic extends AbstractStatistic {

    private String type;
    private String pushChannel;
    private String newsId;
    private String newsType;
    private String title;
    private String pushType;
    private String pushGroup;

    public PushStatistic(Builder builder) {
        type = builder.type;
        pushChannel = builder.pushChannel;
        newsId = builder.newsId;
        newsType = builder.newsType;
        title = builder.title;
        pushType = builder.pushType;
        pushGroup = builder.pushGroup;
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
        if (TextUtils.isEmpty(pushChannel)) {
            pushChannel = "";
        }
        if (TextUtils.isEmpty(newsId)) {
            newsId = "";
        }
        if (TextUtils.isEmpty(newsType)) {
            newsType = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(pushType)) {
            pushType = "";
        }
        if (TextUtils.isEmpty(pushGroup)) {
            pushGroup = "";
        }
        sCommonParams.put("type", type);
        sCommonParams.put("pushChannel", pushChannel);
        sCommonParams.put("newsId", newsId);
        sCommonParams.put("newsType", newsType);
        sCommonParams.put("title", title);
        sCommonParams.put("pushType", pushType);
        sCommonParams.put("pushGroup", pushGroup);
        send(sCommonParams);
    }

    public static class Builder {
        private String type;
        private String pushChannel;
        private String newsId;
        private String newsType;
        private String title;
        private String pushType;
        private String pushGroup;

        /**
         * @param type        the event, sent as "type", e.g. "pushclick"
         * @param pushChannel the push service that delivered the push
         */
        public Builder(String type, String pushChannel) {
            this.type = type;
            this.pushChannel = pushChannel;
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPushType(String pushType) {
            this.pushType = pushType;
            return this;
        }

        public Builder setPushGroup(String pushGroup) {
            this.pushGroup = pushGroup;
            return this;
        }

        public PushStatistic build() {
            return new PushStatistic(this);
        }
    }
}
