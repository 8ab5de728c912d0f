package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

/**
 * One game of the game grid. type is "cpl" (a task game with a reward, opened through detailUrl
 * with a signed query built from id and secret), "mgc" or "h5" (an H5 game opened at url).
 */
public class GameBean implements ItemTypeEntity {

    private String id;
    private String type;
    private String name;
    private String icon;
    private String url;
    private String detailUrl;
    private String secret;
    private String activityId;
    private String totalReward;
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The page of a CPL game, already carrying a query string.
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    public String getSecret() {
        return secret;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * The reward of a CPL game as shown.
     */
    public String getTotalReward() {
        return totalReward;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
