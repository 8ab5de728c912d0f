/*
 * Describes a share request: target URL, title, description, thumbnail URL, an int type meant to
 * hold one of the SHARE_TYPE constants, an h5type string, and miniId, miniPath and miniType for
 * the mini-program case. All values pass through plain accessors with no checks, so type can hold
 * any int.
 */
package com.melbelio.web.bean;

public class JSWxShareBean {
    String url;
    String title;
    String desc;
    String thumbUrl;
    /**
     * The SHARE_TYPE constants below also define 6 for a mini program, beyond this inline list; an
     * unset type reads 0, the friend share.
     */
    int type; //0微信好友 1微信朋友圈 2悬浮窗朋友圈 3曝光 4QQ 5其他

    String h5type;
    String miniId;
    String miniPath;
    /**
     * Reads 0 when never set; no range for it is defined here.
     */
    int miniType;

    /**微信好友*/
    public static final int SHARE_TYPE_FRIENT = 0;
    /**微信朋友圈*/
    public static final int SHARE_TYPE_F_CIRCLE = 1;
    /**app朋友圈*/
    public static final int SHARE_TYPE_F_CIRCLE_UI = 2;
    /**曝光*/
    public static final int SHARE_TYPE_EXPOSURE_INCOME = 3;
    /**QQ*/
    public static final int SHARE_TYPE_QQ = 4;
    /**其他*/
    public static final int SHARE_TYPE_OTHER = 5;
    /*小程序*/
    public static final int SHARE_TYPE_MINI = 6;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * No range check, so a value outside 0 to 6 is kept as given.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getH5type() {
        return h5type;
    }

    public void setH5type(String h5type) {
        this.h5type = h5type;
    }

    public String getMiniId() {
        return miniId;
    }

    public void setMiniId(String miniId) {
        this.miniId = miniId;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public int getMiniType() {
        return miniType;
    }

    public void setMiniType(int miniType) {
        this.miniType = miniType;
    }
}
