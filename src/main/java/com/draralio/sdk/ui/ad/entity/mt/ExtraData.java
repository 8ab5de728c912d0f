package com.draralio.sdk.ui.ad.entity.mt;

import com.draralio.sdk.data.entity.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The extra part of an ad from the SDK's server: display settings (conf), how a click is handled
 * (clktype), the tracking URLs of its download, deep link, video, skip and close events and of
 * points in its video (buffer), and, for a magic-video ad, the video it stands for. conf and dp
 * are never null; down, play, report and buffer are null when the ad has no such reports.
 */
public class ExtraData implements Serializable {
    private Conf conf;
    /**
     * 2: the material's download URL is a click address that answers with the real download link
     * and a click id.
     */
    private int clktype;
    private Download down;
    private Dp dp;
    private Play play;
    private Report report;
    private List<Buffer> buffer;
    private MediaInfo video;
    /**
     * Set once a point of the ad's video has been reported.
     */
    private boolean reported;

    public Conf getConf() {
        if (conf == null) conf = new Conf();
        return conf;
    }

    public int getClktype() {
        return clktype;
    }

    public Download getDown() {
        return down;
    }

    public Dp getDp() {
        if (dp == null) dp = new Dp();
        return dp;
    }

    public Play getPlay() {
        return play;
    }

    public Report getReport() {
        return report;
    }

    public List<Buffer> getBuffer() {
        return buffer;
    }

    public void setBuffer(List<Buffer> buffer) {
        this.buffer = buffer;
    }

    /**
     * The video a magic-video ad stands for in a list of videos; null for other ads.
     */
    public MediaInfo getVideo() {
        return video;
    }

    public void setVideo(MediaInfo video) {
        this.video = video;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * Display settings.
     */
    public static class Conf implements Serializable {
        private String button_text;
        /**
         * Head image of the advertiser.
         */
        private String cp_head;
        /**
         * Icon of the app or goods the ad is for.
         */
        private String thumbnail;
        /**
         * Store rating of the app, 0 to 5; 0 when unknown.
         */
        private float app_score;
        /**
         * Identifies the ad's download task.
         */
        private String down_hash;
        /**
         * HTML shown over the ad's image: an address or the page itself.
         */
        private String html_cover;
        /**
         * Length of a player ad in seconds; below 1 the video's own length is used.
         */
        private int video_total;
        /**
         * Seconds before a player ad may be skipped.
         */
        private int front_skip;
        /**
         * Seconds a goods (magic card) ad shows its text strip before its image.
         */
        private int goods_duration;
        private String goods_price;
        private String goods_sales;
        private String goods_btn_gif;

        public String getButton_text() {
            return button_text;
        }

        public String getCp_head() {
            return cp_head;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public float getApp_score() {
            return app_score;
        }

        public String getDown_hash() {
            return down_hash;
        }

        public String getHtml_cover() {
            return html_cover;
        }

        public int getVideo_total() {
            return video_total;
        }

        public int getFront_skip() {
            return front_skip;
        }

        public int getGoods_duration() {
            return goods_duration;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_sales() {
            return goods_sales;
        }

        public String getGoods_btn_gif() {
            return goods_btn_gif;
        }
    }

    /**
     * Tracking URLs of the ad's app download, and how far the download has got on this device.
     */
    public static class Download implements Serializable {
        private List<String> begin;
        private List<String> finish;
        private List<String> ready_install;
        private List<String> install;
        private List<String> active;

        private boolean isBegin;
        private boolean isFinish;
        private boolean isReady_install;
        private boolean isInstall;
        private boolean isActive;
        /**
         * Memory id of the material the download belongs to.
         */
        private String materialID;

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getFinish() {
            return finish;
        }

        public List<String> getReady_install() {
            return ready_install;
        }

        public List<String> getInstall() {
            return install;
        }

        public List<String> getActive() {
            return active;
        }

        public boolean isBegin() {
            return isBegin;
        }

        public void setIsBegin(boolean isBegin) {
            this.isBegin = isBegin;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public void setIsFinish(boolean isFinish) {
            this.isFinish = isFinish;
        }

        public boolean isReady_install() {
            return isReady_install;
        }

        public void setIsReady_install(boolean isReady_install) {
            this.isReady_install = isReady_install;
        }

        public boolean isInstall() {
            return isInstall;
        }

        public void setIsInstall(boolean isInstall) {
            this.isInstall = isInstall;
        }

        public boolean isActive() {
            return isActive;
        }

        public void setIsActive(boolean isActive) {
            this.isActive = isActive;
        }

        public String getMaterialID() {
            return materialID;
        }

        public void setMaterialID(String materialID) {
            this.materialID = materialID;
        }
    }

    /**
     * Deep link tracking URLs; the lists are never null.
     */
    public static class Dp implements Serializable {
        private List<String> begin;
        private List<String> finish;
        private List<String> fail;

        public List<String> getBegin() {
            if (begin == null) begin = new ArrayList<>();
            return begin;
        }

        public List<String> getFinish() {
            if (finish == null) finish = new ArrayList<>();
            return finish;
        }

        public List<String> getFail() {
            if (fail == null) fail = new ArrayList<>();
            return fail;
        }
    }

    /**
     * Video tracking URLs.
     */
    public static class Play implements Serializable {
        private List<String> begin;
        private List<String> resume;
        private List<String> pause;
        private List<String> fail;
        private List<String> finish;

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getResume() {
            return resume;
        }

        public List<String> getPause() {
            return pause;
        }

        public List<String> getFail() {
            return fail;
        }

        public List<String> getFinish() {
            return finish;
        }
    }

    /**
     * Skip and close tracking URLs.
     */
    public static class Report implements Serializable {
        private List<String> skip;
        private List<String> close;

        public List<String> getSkip() {
            return skip;
        }

        public void setSkip(List<String> skip) {
            this.skip = skip;
        }

        public List<String> getClose() {
            return close;
        }

        public void setClose(List<String> close) {
            this.close = close;
        }
    }

    /**
     * URLs to call once the ad's video has played past time (seconds).
     */
    public static class Buffer implements Serializable {
        private int time;
        private List<String> url;
        private boolean reported;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }

        /**
         * Whether this point's URLs have been reported.
         */
        public boolean isReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }
    }
}
