package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * A configured banner group: its items in data and interval, the milliseconds between two items
 * when they rotate.
 */
public class BannerInfoBean implements Serializable {

    private int interval;
    private List<DataBean> data;

    public int getInterval() {
        return interval;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One banner item. type and url say where a click leads (a "web" type opens url); appId, minId,
     * minPath and minType (the WeChat mini program type) are used when it opens a mini program.
     * fromType tells which page an activity pop-up belongs to ("home", "new_user").
     */
    public static class DataBean implements Serializable {

        private String name;
        private String img;
        private String content;
        private String type;
        private String url;
        private String appId;
        private String minId;
        private String minPath;
        private int minType;
        private String fromType;
        private boolean open;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getAppId() {
            return appId;
        }

        public String getMinId() {
            return minId;
        }

        public String getMinPath() {
            return minPath;
        }

        public int getMinType() {
            return minType;
        }

        public String getFromType() {
            return fromType;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
