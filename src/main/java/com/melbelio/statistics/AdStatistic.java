package com.melbelio.statistics;

import android.text.TextUtils;

/**
 * One ad event: shown or clicked ("adinview", "adclick"), also for game and novel entries of the
 * feeds ("gameinview", "gameclick", "novelinview", "novelclick"). from is the ad's source
 * ("sdk_gdt" for an SDK ad), expUrl the ad's tracking URLs as a JSON array, emptyExp "1" when it
 * has none.
 * 1.创建: AdStatistic statistic = new AdStatistic.Builder("adclick")....build();
 * 2.发送: statistic.sendStatistic();
 */
public class AdStatistic extends AbstractStatistic {

    private String type;
    private String adPosType;
    private String adPosId;
    private String adId;
    private String from;
    private String title;
    private String expUrl;
    private String emptyExp;
    private String channelId;
    private String page;

    public AdStatistic(Builder builder) {
        type = builder.type;
        adPosType = builder.adPosType;
        adPosId = builder.adPosId;
        adId = builder.adId;
        from = builder.from;
        title = builder.title;
        expUrl = builder.expUrl;
        emptyExp = builder.emptyExp;
        channelId = builder.channelId;
        page = builder.page;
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
        if (TextUtils.isEmpty(adPosType)) {
            adPosType = "";
        }
        if (TextUtils.isEmpty(adPosId)) {
            adPosId = "";
        }
        if (TextUtils.isEmpty(adId)) {
            adId = "";
        }
        if (TextUtils.isEmpty(from)) {
            from = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (TextUtils.isEmpty(expUrl)) {
            expUrl = "";
        }
        if (TextUtils.isEmpty(emptyExp)) {
            emptyExp = "";
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = "";
        }
        if (TextUtils.isEmpty(page)) {
            page = "";
        }
        sCommonParams.put("type", type);
        sCommonParams.put("adPosType", adPosType);
        sCommonParams.put("adPosId", adPosId);
        sCommonParams.put("adId", adId);
        sCommonParams.put("from", from);
        sCommonParams.put("title", title);
        sCommonParams.put("expUrl", expUrl);
        sCommonParams.put("emptyExp", emptyExp);
        sCommonParams.put("channelId", channelId);
        sCommonParams.put("page", page);
        send(sCommonParams);
    }

    public static class Builder {
        private String type;
        private String adPosType;
        private String adPosId;
        private String adId;
        private String from;
        private String title;
        private String expUrl;
        private String emptyExp;
        private String channelId;
        private String page;

        /**
         * @param type the event, sent as "type", e.g. "adinview" or "adclick"
         */
        public Builder(String type) {
            this.type = type;
        }

        public Builder setAdPosType(String adPosType) {
            this.adPosType = adPosType;
            return this;
        }

        public Builder setAdPosId(String adPosId) {
            this.adPosId = adPosId;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setExpUrl(String expUrl) {
            this.expUrl = expUrl;
            return this;
        }

        public Builder setEmptyExp(String emptyExp) {
            this.emptyExp = emptyExp;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setPage(String page) {
            this.page = page;
            return this;
        }

        public AdStatistic build() {
            return new AdStatistic(this);
        }
    }
}
