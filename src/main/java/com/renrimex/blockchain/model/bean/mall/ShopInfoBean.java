package com.renrimex.blockchain.model.bean.mall;

/**
 * 店铺信息 response.
 */
public class ShopInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The shop.
     */
    public static class DataBean {

        private String shopPict;
        private String shopUrl;

        public String getShopPict() {
            return shopPict;
        }

        public String getShopUrl() {
            return shopUrl;
        }
    }
}
