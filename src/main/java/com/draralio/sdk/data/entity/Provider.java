package com.draralio.sdk.data.entity;

import java.io.Serializable;

/**
 * A content provider (cp) and whether the user follows it.
 */
public class Provider implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String avatar;
    private String aword;
    private int type;
    private int fans;
    private int videos;
    private boolean followd;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAword() {
        return aword;
    }

    public int getType() {
        return type;
    }

    public int getFans() {
        return fans;
    }

    public int getVideos() {
        return videos;
    }

    public boolean isFollowd() {
        return followd;
    }

    public void setFollowd(boolean followd) {
        this.followd = followd;
    }
}
