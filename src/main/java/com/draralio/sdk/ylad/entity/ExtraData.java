package com.draralio.sdk.ylad.entity;

import com.draralio.sdk.ylad.download.DownState;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra part of an ad: display settings (conf, cool) and the tracking URLs of its events.
 * conf, cool, down and dp are never null; play, report and buffer are null when the ad has no
 * such reports.
 */
public class ExtraData {
    private Conf conf;
    private Cool cool;
    private Down down;
    private Dp dp;
    private Play play;
    private Report report;
    private List<Buffer> buffer;

    public Conf getConf() {
        if (conf == null) conf = new Conf();
        return conf;
    }

    public Cool getCool() {
        if (cool == null) cool = new Cool();
        return cool;
    }

    public Down getDown() {
        if (down == null) down = new Down();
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
     * Display settings.
     */
    public static class Conf {
        /** Length of a player ad in seconds; below 1 the video's own length is used. */
        private int video_total;
        /** Seconds before a player ad may be skipped. */
        private int front_skip;
        private String button_text;
        /** Identifies the ad's download, the same for every ad of one app package. */
        private String down_hash;
        /** Package of the app the ad downloads, when the server knows it. */
        private String package_name;
        /** Small icon of a magic card. */
        private String thumbnail;
        /** Seconds a magic card shows its text strip before its image. */
        private int goods_duration;

        public int getVideo_total() {
            return video_total;
        }

        public int getFront_skip() {
            return front_skip;
        }

        public String getButton_text() {
            return button_text;
        }

        public String getDown_hash() {
            return down_hash;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public int getGoods_duration() {
            return goods_duration;
        }
    }

    /**
     * Placement of a floating image ad, in dp: size w by h, offset x, y from the corner p names
     * (1 top left, 2 top right, 3 bottom left).
     */
    public static class Cool {
        public int w;
        public int h;
        public int x;
        public int y;
        public int p;
    }

    /**
     * Download tracking URLs, and the state of the ad's download on this device.
     */
    public static class Down {
        private List<String> begin;
        private List<String> install;
        private List<String> ready_install;
        private List<String> finish;
        private List<String> active;
        private DownState state;
        private int progress;
        private String localPath;

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getInstall() {
            return install;
        }

        public List<String> getReady_install() {
            return ready_install;
        }

        public List<String> getFinish() {
            return finish;
        }

        public List<String> getActive() {
            return active;
        }

        /**
         * {@link DownState#NONE} until a download starts.
         */
        public DownState getState() {
            return state == null ? DownState.NONE : state;
        }

        public void setState(DownState state) {
            this.state = state;
        }

        /** Percent, 0 to 100. */
        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }

    /** Deep link tracking URLs, as the ui engine's ad has them. */
    public static class Dp extends com.draralio.sdk.ui.ad.entity.mt.ExtraData.Dp {
    }

    /** Video tracking URLs, as the ui engine's ad has them. */
    public static class Play extends com.draralio.sdk.ui.ad.entity.mt.ExtraData.Play {
    }

    /** Skip and close tracking URLs, as the ui engine's ad has them. */
    public static class Report extends com.draralio.sdk.ui.ad.entity.mt.ExtraData.Report {
    }

    /**
     * URLs to call once playback has passed time (seconds).
     */
    public static class Buffer {
        private int time;
        private List<String> url;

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
    }
}
