package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;
import java.util.List;

/**
 * 商品. The one goods model of the mall: list rows, the detail page and shares all use it. Prices,
 * amounts and the volume are kept as text as the server sends them (yuan), callers parse them when
 * they compute. Serializable, so it travels in an intent under "EXTRA_GOODS"; it is also copied
 * through Gson, so field names are the JSON names.
 *
 * Recommend lists mix in operation rows: type is "ESHOP" for goods, "BRAND" (brandLogo, items,
 * targetUrl), "NEWS" (url, imgs, labels) or "BANNER" (imgUrl, target).
 */
public class GoodsDetailBean implements Serializable {

    private String type;
    /**
     * "op" marks an operator-picked item
     */
    private String recall;
    private String item_id;
    private String title;
    private String desc;
    /**
     * 主图
     */
    private String pict_url;
    private List<String> small_images;
    private List<String> marketingMainPic;
    private String item_url;
    /**
     * 券后价
     */
    private String ds_price;
    /**
     * 原价
     */
    private String zk_final_price;
    /**
     * 返现
     */
    private String cashback;
    /**
     * 会员返现
     */
    private String vipPrice;
    /**
     * 折扣金额
     */
    private String discount;
    /**
     * 月销量
     */
    private String volume;
    /**
     * 券面额
     */
    private String coupon_amount;
    private String coupon_share_url;
    private String coupon_start_time;
    private String coupon_end_time;
    /**
     * 淘礼金补贴
     */
    private String perFace;
    /**
     * 淘礼金到手价
     */
    private double tljDsPrice;
    /**
     * 淘礼金剩余份数
     */
    private int tljRemainCount;
    private double commissionRate;
    /**
     * 送礼链接
     */
    private String sendUrl;
    private String qrCode;
    /**
     * 淘口令
     */
    private String tkl;
    private String shopName;
    private String sellerId;
    private int user_type;
    /**
     * 1 天猫
     */
    private int shopType;
    private String provcity;
    private float dsrScore;
    private String realPostFee;
    /**
     * 0 hides the domestic (国内) mark
     */
    private int isDomestic;
    /**
     * 平台: 1 淘宝, 2 拼多多, 3 京东
     */
    private int fromType;
    private int goods_type;
    private int searchType;
    private int seckill_total;
    /**
     * 已抢件数
     */
    private int seckill_number;
    private String create_time;
    private String click_tracker;
    private List<String> click_trackers;
    private List<String> impression_trackers;
    private String brandLogo;
    private List<GoodsDetailBean> items;
    private String targetUrl;
    private String url;
    private List<String> imgs;
    private List<String> labels;
    private String imgUrl;
    private BannerTarget target;

    public String getType() {
        return type;
    }

    public String getRecall() {
        return recall;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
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

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public void setSmall_images(List<String> small_images) {
        this.small_images = small_images;
    }

    public List<String> getMarketingMainPic() {
        return marketingMainPic;
    }

    public void setMarketingMainPic(List<String> marketingMainPic) {
        this.marketingMainPic = marketingMainPic;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getDs_price() {
        return ds_price;
    }

    public void setDs_price(String ds_price) {
        this.ds_price = ds_price;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getCashback() {
        return cashback;
    }

    public void setCashback(String cashback) {
        this.cashback = cashback;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getCoupon_share_url() {
        return coupon_share_url;
    }

    public void setCoupon_share_url(String coupon_share_url) {
        this.coupon_share_url = coupon_share_url;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public String getPerFace() {
        return perFace;
    }

    public void setPerFace(String perFace) {
        this.perFace = perFace;
    }

    public double getTljDsPrice() {
        return tljDsPrice;
    }

    public void setTljDsPrice(double tljDsPrice) {
        this.tljDsPrice = tljDsPrice;
    }

    public int getTljRemainCount() {
        return tljRemainCount;
    }

    public void setTljRemainCount(int tljRemainCount) {
        this.tljRemainCount = tljRemainCount;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getSendUrl() {
        return sendUrl;
    }

    public void setSendUrl(String sendUrl) {
        this.sendUrl = sendUrl;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getTkl() {
        return tkl;
    }

    public void setTkl(String tkl) {
        this.tkl = tkl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public float getDsrScore() {
        return dsrScore;
    }

    public void setDsrScore(float dsrScore) {
        this.dsrScore = dsrScore;
    }

    public String getRealPostFee() {
        return realPostFee;
    }

    public void setRealPostFee(String realPostFee) {
        this.realPostFee = realPostFee;
    }

    public int getIsDomestic() {
        return isDomestic;
    }

    public void setIsDomestic(int isDomestic) {
        this.isDomestic = isDomestic;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public int getSearchType() {
        return searchType;
    }

    public int getSeckill_total() {
        return seckill_total;
    }

    public int getSeckill_number() {
        return seckill_number;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getClick_tracker() {
        return click_tracker;
    }

    public void setClick_tracker(String click_tracker) {
        this.click_tracker = click_tracker;
    }

    public List<String> getClick_trackers() {
        return click_trackers;
    }

    public List<String> getImpression_trackers() {
        return impression_trackers;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public List<GoodsDetailBean> getItems() {
        return items;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public BannerTarget getTarget() {
        return target;
    }

    /**
     * Where a BANNER row leads: web is the page URL.
     */
    public static class BannerTarget implements Serializable {

        private String web;

        public String getWeb() {
            return web;
        }
    }
}
