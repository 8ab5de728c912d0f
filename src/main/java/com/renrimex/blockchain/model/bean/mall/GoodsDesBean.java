package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 商品详情 as the goods description service returns it. GoodsDetailEntityConvertUtil copies it into a
 * GoodsDetailBean through Gson, so a field sharing a name with a GoodsDetailBean field must keep a
 * compatible type. Prices are doubles in yuan.
 */
public class GoodsDesBean {

    private String goodsId;
    private String title;
    private String desc;
    private String itemLink;
    private String mainPic;
    private List<String> marketingMainPic;
    /**
     * 券后价
     */
    private double dsPrice;
    /**
     * 原价
     */
    private double originalPrice;
    private double cashback;
    /**
     * 会员返现
     */
    private String vipPrice;
    private int monthSales;
    private String couponLink;
    private double couponPrice;
    private String couponStartTime;
    private String couponEndTime;
    /**
     * 1 天猫, otherwise 淘宝
     */
    private int shopType;
    private String shopName;
    private String sellerId;
    private String provcity;
    private float dsrScore;
    private String realPostFee;
    private String click_tracker;

    public String getGoodsId() {
        return goodsId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getItemLink() {
        return itemLink;
    }

    public String getMainPic() {
        return mainPic;
    }

    public List<String> getMarketingMainPic() {
        return marketingMainPic;
    }

    public double getDsPrice() {
        return dsPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getCashback() {
        return cashback;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public int getMonthSales() {
        return monthSales;
    }

    public String getCouponLink() {
        return couponLink;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public int getShopType() {
        return shopType;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getProvcity() {
        return provcity;
    }

    public float getDsrScore() {
        return dsrScore;
    }

    public String getRealPostFee() {
        return realPostFee;
    }

    public String getClick_tracker() {
        return click_tracker;
    }
}
