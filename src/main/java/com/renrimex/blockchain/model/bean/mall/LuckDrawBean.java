/*
 * Describes one item record: identifiers, title and images, price and coupon figures, rates,
 * seller and link strings, and coupon validity times. Every member is a plain field with a
 * matching getter and setter, and none is derived from another, so values stay exactly as set.
 * Numeric fields default to 0 and references default to null until a setter runs.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field therefore stops instances serialized earlier from being read back.
 */
public class LuckDrawBean implements Serializable {

    private String guid;

    private String images;

    /**
     * prizeRandom is kept as a String; nothing here turns it into a number.
     */
    private String prizeRandom;

    private String item_id;

    private String title;

    private double zk_final_price; // 券后价

    private int volume;   // 30天推广量

    /**
     * coupon_amount is an int, while zk_final_price, discount and ds_price are doubles, so
     * arithmetic that mixes them is done in double.
     */
    private int coupon_amount;

    private String shopName;

    private String pict_url;

    private double tk_rate;

    private int user_type; // 用户类型

    private double vip_rate;

    private String sellerId;

    /**
     * cashback is a double here, whereas SaveOrderBean stores cashback as an int.
     */
    private double cashback;

    private String item_url;

    private String coupon_share_url;
    /**
     * The coupon start and end times are strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String coupon_start_time;

    private String click_tracker;

    private String coupon_end_time;

    private double discount;
    private double ds_price;
    /**
     * isDomestic is an int that defaults to 0 when unset; this class gives its values no meaning.
     */
    private int isDomestic;
    /**
     * small_images holds a list of image strings beside the single images string, and its getter
     * returns the stored list itself.
     */
    private List<String> small_images;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPrizeRandom() {
        return prizeRandom;
    }

    public void setPrizeRandom(String prizeRandom) {
        this.prizeRandom = prizeRandom;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public double getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(double zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsDomestic() {
        return isDomestic;
    }

    public void setIsDomestic(int isDomestic) {
        this.isDomestic = isDomestic;
    }

    public double getCashback() {
        return cashback;
    }

    public void setCashback(double cashback) {
        this.cashback = cashback;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public double getTk_rate() {
        return tk_rate;
    }

    public void setTk_rate(double tk_rate) {
        this.tk_rate = tk_rate;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getCoupon_share_url() {
        return coupon_share_url;
    }

    public void setCoupon_share_url(String coupon_share_url) {
        this.coupon_share_url = coupon_share_url;
    }

    public double getVip_rate() {
        return vip_rate;
    }

    public void setVip_rate(double vip_rate) {
        this.vip_rate = vip_rate;
    }

    public List<String> getSmall_images() {
        return small_images;
    }

    public void setSmall_images(List<String> small_images) {
        this.small_images = small_images;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getClick_tracker() {
        return click_tracker;
    }

    public void setClick_tracker(String click_tracker) {
        this.click_tracker = click_tracker;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDs_price() {
        return ds_price;
    }

    public void setDs_price(double ds_price) {
        this.ds_price = ds_price;
    }
}
