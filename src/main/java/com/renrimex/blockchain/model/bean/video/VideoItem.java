package com.renrimex.blockchain.model.bean.video;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One news or video item of a detail page's related list or of the short video pager. The source
 * label shown is showFrom, else from, else source. praiseTreadStatus is "1" when the user liked
 * the item.
 */
public class VideoItem implements ItemTypeEntity, Serializable {

    private static final long serialVersionUID = 3313695262409779542L;

    private String id;
    private String url;
    private String title;
    private String showFrom;
    private String from;
    private String source;
    private ArrayList<String> images;
    private String videoUrl;
    private String avatarUrl;
    private double coin;
    private double shareCoin;
    private int rotateTime;
    private int commentNum;
    private String praiseTreadStatus;
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getShowFrom() {
        return showFrom;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public double getShareCoin() {
        return shareCoin;
    }

    public void setShareCoin(double shareCoin) {
        this.shareCoin = shareCoin;
    }

    public int getRotateTime() {
        return rotateTime;
    }

    public void setRotateTime(int rotateTime) {
        this.rotateTime = rotateTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getPraiseTreadStatus() {
        return praiseTreadStatus;
    }

    public void setPraiseTreadStatus(String praiseTreadStatus) {
        this.praiseTreadStatus = praiseTreadStatus;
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
