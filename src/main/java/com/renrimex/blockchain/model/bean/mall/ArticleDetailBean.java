package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 文章详情 Article page data: the link the page loads, like and collect state with their counts, the
 * declaration text and the goods the article mentions (items). isLike and isCollection are toggled
 * locally after a successful like or collect, the counts are taken from the reply.
 */
public class ArticleDetailBean {

    private String aid;
    private String link;
    private String declare;
    private int likeNum;
    private int collectNum;
    /**
     * 当前用户是否已点赞
     */
    private boolean isLike;
    /**
     * 当前用户是否已收藏
     */
    private boolean isCollection;
    private List<ItemsBean> items;

    public String getAid() {
        return aid;
    }

    public String getLink() {
        return link;
    }

    public String getDeclare() {
        return declare;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isIsCollection() {
        return isCollection;
    }

    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A goods item mentioned in the article. Prices and amounts are doubles in yuan.
     */
    public static class ItemsBean {

        private String goodsId;
        private String title;
        private String mainPic;
        /**
         * 券后价
         */
        private double dsPrice;
        /**
         * 券面额
         */
        private double couponPrice;
        /**
         * 返现
         */
        private double cashback;
        /**
         * 会员返现
         */
        private double vipPrice;

        public String getGoodsId() {
            return goodsId;
        }

        public String getTitle() {
            return title;
        }

        public String getMainPic() {
            return mainPic;
        }

        public double getDsPrice() {
            return dsPrice;
        }

        public double getCouponPrice() {
            return couponPrice;
        }

        public double getCashback() {
            return cashback;
        }

        public double getVipPrice() {
            return vipPrice;
        }
    }
}
