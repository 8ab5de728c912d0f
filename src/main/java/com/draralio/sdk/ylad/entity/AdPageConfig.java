package com.draralio.sdk.ylad.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ad config of one position (and channel): its ad ids in order, the third-party bottoms as JSON
 * (ad id to list of {@link AdBottom}) and the marked positions as JSON (position to "min,max").
 */
public class AdPageConfig {
    private String position;
    private String channel_id;
    private List<String> ad_ids;
    /**
     * The app's own ad config names this field ad_bottom; both are read.
     */
    @SerializedName(value = "sdk_bottom", alternate = {"ad_bottom"})
    private String sdk_bottom;
    private String mark_pos;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * "" for a position without channel, so the config is found under its position alone.
     */
    public String getChannel_id() {
        return channel_id == null ? "" : channel_id;
    }

    public List<String> getAd_ids() {
        return ad_ids;
    }

    public String getSdk_bottom() {
        return sdk_bottom;
    }

    public void setSdk_bottom(String sdk_bottom) {
        this.sdk_bottom = sdk_bottom;
    }

    public String getMark_pos() {
        return mark_pos;
    }

    public void setMark_pos(String mark_pos) {
        this.mark_pos = mark_pos;
    }
}
