package com.draralio.sdk.data.entity;

import java.io.Serializable;

/**
 * The album a video belongs to and the video's place in it.
 */
public class MediaAlbumInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String album_id;
    private String display;
    private String icon;
    private int order_num;
    private String order_desc;

    public String getAlbum_id() {
        return album_id;
    }

    public String getDisplay() {
        return display;
    }

    public String getIcon() {
        return icon;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getOrder_desc() {
        return order_desc;
    }
}
