package com.draralio.sdk.ylad.entity;

/**
 * One third-party ad slot that stands in when the SDK's own server has no ad: the SDK (alli code),
 * its app id, the slot id (psid) and the render style.
 */
public class AdBottom {
    private int alli;
    private String appid;
    private String psid;
    private String style;

    public int getAlli() {
        return alli;
    }

    public String getAppid() {
        return appid;
    }

    public String getPsid() {
        return psid;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * A copy, so an entity can hold its bottom without sharing the configured one.
     */
    public AdBottom newClone() {
        AdBottom bottom = new AdBottom();
        bottom.alli = alli;
        bottom.appid = appid;
        bottom.psid = psid;
        bottom.style = style;
        return bottom;
    }
}
