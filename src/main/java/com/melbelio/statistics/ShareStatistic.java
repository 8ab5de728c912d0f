package com.melbelio.statistics;

import android.text.TextUtils;

/**
 * One share: where to (dest: "wx", "wxfc", "qq", "wxmini", "other"), what (newsId) and the kind
 * of shared page.
 */
public class ShareStatistic extends AbstractStatistic {

    private String type;
    private String dest;
    private String newsId;
    private String shareType;
    private String h5Type;
    private String miniId;
    private String miniPath;

    public ShareStatistic(Builder builder) {
        type = builder.type;
        dest = builder.dest;
        newsId = builder.newsId;
        shareType = builder.shareType;
        h5Type = builder.h5Type;
        miniId = builder.miniId;
        miniPath = builder.miniPath;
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
        if (TextUtils.isEmpty(dest)) {
            dest = "";
        }
        if (TextUtils.isEmpty(newsId)) {
            newsId = "";
        }
        if (TextUtils.isEmpty(shareType)) {
            shareType = "";
        }
        if (TextUtils.isEmpty(h5Type)) {
            h5Type = "";
        }
        if (TextUtils.isEmpty(miniId)) {
            miniId = "";
        }
        if (TextUtils.isEmpty(miniPath)) {
            miniPath = "";
        }
        sCommonParams.put("type", type);
        sCommonParams.put("dest", dest);
        sCommonParams.put("newsId", newsId);
        sCommonParams.put("shareType", shareType);
        sCommonParams.put("h5Type", h5Type);
        sCommonParams.put("miniId", miniId);
        sCommonParams.put("miniPath", miniPath);
        send(sCommonParams);
    }

    public static class Builder {
        private String type;
        private String dest;
        private String newsId;
        private String shareType;
        private String h5Type;
        private String miniId;
        private String miniPath;

        /**
         * @param type the event, sent as "type", e.g. "share"
         */
        public Builder(String type) {
            this.type = type;
        }

        public Builder setDest(String dest) {
            this.dest = dest;
            return this;
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setShareType(String shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setH5Type(String h5Type) {
            this.h5Type = h5Type;
            return this;
        }

        public Builder setMiniId(String miniId) {
            this.miniId = miniId;
            return this;
        }

        public Builder setMiniPath(String miniPath) {
            this.miniPath = miniPath;
            return this;
        }

        public ShareStatistic build() {
            return new ShareStatistic(this);
        }
    }
}
