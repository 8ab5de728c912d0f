package com.renrimex.blockchain.model.bean.bbs;

import java.io.Serializable;

/**
 * The video of a community post: its URL and cover, its size in pixels (0 when unknown) and its
 * duration in milliseconds.
 */
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = -1514797658264335302L;

    private String videoUrl;
    private String coverUrl;
    private int width;
    private int height;
    private long duration;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
