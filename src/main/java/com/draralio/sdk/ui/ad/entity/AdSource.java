package com.draralio.sdk.ui.ad.entity;

import java.io.Serializable;

/**
 * One source an ad slot can be filled from, taken from the config's ad_bottom: the ad SDK (alli
 * code, e.g. 1/21/22 GDT, 2 Baidu, 4/20/27 Toutiao, 23/26 Kuaishou, 202 the SDK's own server), that
 * SDK's app id and slot id (psid), and the style the ad is drawn in.
 */
public class AdSource implements Serializable {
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

    @Override
    public String toString() {
        return "AdSource{alli=" + alli + ", psid='" + psid + '\'' + ", style='" + style + '\'' + '}';
    }
}
