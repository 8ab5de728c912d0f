package com.renrimex.blockchain.model.bean.mall;

/**
 * 猜你喜欢 article card.
 */
public class GetGuessLikeBean {

    private String aid;
    private String title;
    private String images;
    private String nickName;
    private String avatar;
    private String click_tracker;
    private int likeNum;
    private boolean isLike;

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClick_tracker() {
        return click_tracker;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
