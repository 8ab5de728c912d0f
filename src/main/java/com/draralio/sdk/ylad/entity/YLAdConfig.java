package com.draralio.sdk.ylad.entity;

import java.util.List;

/**
 * The ad config the server sends: every position's {@link AdPageConfig} and the alliance weights
 * (a JSON object of alli code to weight).
 */
public class YLAdConfig {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<AdPageConfig> ad_list;
        private String alli_weight;

        public List<AdPageConfig> getAd_list() {
            return ad_list;
        }

        public String getAlli_weight() {
            return alli_weight;
        }
    }
}
