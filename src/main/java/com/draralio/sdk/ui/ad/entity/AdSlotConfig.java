package com.draralio.sdk.ui.ad.entity;

import java.util.List;

/**
 * The ad slots of one page position: the leading ads in order, the common ad that follows them,
 * whether the leading ads repeat ("1"), the marked positions and the spacing.
 */
public class AdSlotConfig {
    private List<AdEntity> frontierAds;
    private AdEntity commonAd;
    private String isLoop;
    private String mark_pos;
    private int num;

    public List<AdEntity> getFrontierAds() {
        return frontierAds;
    }

    public void setFrontierAds(List<AdEntity> frontierAds) {
        this.frontierAds = frontierAds;
    }

    public AdEntity getCommonAd() {
        return commonAd;
    }

    public void setCommonAd(AdEntity commonAd) {
        this.commonAd = commonAd;
    }

    public String getIsLoop() {
        return isLoop;
    }

    public void setIsLoop(String isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * JSON object from position to "min" or "min,max" (see {@link AdNumConfig}).
     */
    public String getMark_pos() {
        return mark_pos;
    }

    public void setMark_pos(String mark_pos) {
        this.mark_pos = mark_pos;
    }

    /**
     * Items between two ads.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
