package com.renrimex.blockchain.model.bean;

import java.io.Serializable;

/**
 * Where a click leads. ActivityRouter.jumpPage matches type case-insensitively ("web", "detail",
 * "videodetail", "adweb", "tab", "main", "login", ...). url serves the web types, id and subTid
 * the tab type, coin and rotateTime the ad web page; flag is added to the launch intent as
 * intent flags (0 adds none). Serializable, so it can travel in a Bundle.
 */
public class TargetPage implements Serializable {

    private String type;
    private String url;
    private String id;
    private String subTid;
    private int coin;
    private int rotateTime;
    private int flag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubTid() {
        return subTid;
    }

    public void setSubTid(String subTid) {
        this.subTid = subTid;
    }

    public int getCoin() {
        return coin;
    }

    public int getRotateTime() {
        return rotateTime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
