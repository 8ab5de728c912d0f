package com.draralio.sdk.ui.ad.entity.mt;

import com.draralio.sdk.ui.ad.entity.AdSource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The ad config the SDK's server sends (video/ad/config): the ad slots of every page position,
 * how the feed plays its videos, and the weight of each ad SDK.
 */
public class MTAdConfig {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<PageConfig> ad_list;
        /**
         * 2 makes the feed open a video page instead of playing in place.
         */
        private int feed_play;
        /**
         * JSON object from alli code to weight: how many picks in a row a source of that SDK gets.
         */
        private String alli_weight;

        public List<PageConfig> getAd_list() {
            return ad_list;
        }

        public int getFeed_play() {
            return feed_play;
        }

        public String getAlli_weight() {
            return alli_weight;
        }
    }

    /**
     * Ad slots of one position (and, for the feed, one channel).
     */
    public static class PageConfig {
        private String position;
        private String channel_id;
        /**
         * Slot ids of the leading ads, in order.
         */
        private List<String> ad_ids;
        /**
         * Slot id of the ad that follows the leading ones.
         */
        private String repeated_id;
        /**
         * Position of the first ad.
         */
        private int first_pos;
        /**
         * Items between two ads.
         */
        private int interval_num;
        /**
         * "1" repeats the leading ads.
         */
        private String is_loop;
        private String mark_pos;
        private int ad_effect;
        /**
         * How long a player ad shows, in ms.
         */
        private int show_time;
        /**
         * JSON object from slot id to the list of {@link AdSource}s that fill it.
         */
        private String ad_bottom;
        /**
         * ad_bottom parsed; kept out of the JSON.
         */
        private transient Map<String, LinkedList<AdSource>> bottomAds;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public List<String> getAd_ids() {
            return ad_ids;
        }

        public String getRepeated_id() {
            return repeated_id;
        }

        public int getFirst_pos() {
            return first_pos;
        }

        public int getInterval_num() {
            return interval_num;
        }

        public String getIs_loop() {
            return is_loop;
        }

        public void setIs_loop(String is_loop) {
            this.is_loop = is_loop;
        }

        public String getMark_pos() {
            return mark_pos;
        }

        public void setMark_pos(String mark_pos) {
            this.mark_pos = mark_pos;
        }

        public int getAd_effect() {
            return ad_effect;
        }

        public void setAd_effect(int ad_effect) {
            this.ad_effect = ad_effect;
        }

        public int getShow_time() {
            return show_time;
        }

        public String getAd_bottom() {
            return ad_bottom;
        }

        /**
         * Never null; empty until ad_bottom has been parsed into it.
         */
        public Map<String, LinkedList<AdSource>> getBottomAds() {
            if (bottomAds == null) bottomAds = new HashMap<>();
            return bottomAds;
        }

        public void setBottomAds(Map<String, LinkedList<AdSource>> bottomAds) {
            this.bottomAds = bottomAds;
        }
    }
}
