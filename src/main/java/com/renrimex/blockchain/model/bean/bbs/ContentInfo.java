package com.renrimex.blockchain.model.bean.bbs;

import java.io.Serializable;
import java.util.List;

/**
 * One community post. type tells the kind of post (push opens links as 4, text-and-image as 5,
 * video as 6, gif as 7, audio as 8); video is set for video posts; clickDc are the tracking URLs
 * to call on a click.
 */
public class ContentInfo implements Serializable {

    private static final long serialVersionUID = 6174263207466985411L;

    private String id;
    private int type;
    private VideoInfo video;
    private List<String> clickDc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoInfo getVideo() {
        return video;
    }

    public void setVideo(VideoInfo video) {
        this.video = video;
    }

    public List<String> getClickDc() {
        return clickDc;
    }
}
