package com.draralio.sdk.ylad.entity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The parsed sdk_bottom of one page: for each ad id, its third-party bottoms in order.
 */
public class BottomConfig {
    private String pageName;
    private String channelID;
    private Map<String, LinkedList<AdBottom>> bottomMap = new HashMap<>();

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public Map<String, LinkedList<AdBottom>> getBottomMap() {
        return bottomMap;
    }

    /**
     * A null map is kept as an empty one.
     */
    public void setBottomMap(Map<String, LinkedList<AdBottom>> bottomMap) {
        this.bottomMap = bottomMap != null ? bottomMap : new HashMap<String, LinkedList<AdBottom>>();
    }
}
