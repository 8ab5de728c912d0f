package com.draralio.sdk.ylad.download;

import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * One app download started from an ad: the ad (entity) and the download's own data.
 */
public class AdTask {
    private final YLAdEntity entity;
    private final Download download;

    public AdTask(YLAdEntity entity, Download download) {
        this.entity = entity;
        this.download = download;
    }

    public YLAdEntity getEntity() {
        return entity;
    }

    public Download getDownload() {
        return download;
    }

    /**
     * Where a download comes from and goes to, and how far it is. state holds a
     * {@link DownState} value; progress is a percent.
     */
    public static class Download {
        private final int intID;
        private final String key;
        private final String url;
        private final String path;
        private volatile int state = DownState.NONE.value;
        private volatile int progress;
        private volatile boolean paused;

        /**
         * @param key  the download's key (its hash); intID is derived from it
         * @param path where the finished APK is stored
         */
        public Download(String key, String url, String path) {
            this.key = key;
            this.intID = key.hashCode();
            this.url = url;
            this.path = path;
        }

        /** Also the id of the download's notification. */
        public int getIntID() {
            return intID;
        }

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        /** Asked of the download loop; set to stop it after the current block. */
        public boolean isPaused() {
            return paused;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }
    }
}
