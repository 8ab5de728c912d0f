package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 商品列表 response: code (1000 is success), msg and the goods in data.
 */
public class GoodsListResult {

    private int code;
    private String msg;
    private List<GoodsDetailBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GoodsDetailBean> getData() {
        return data;
    }

    public void setData(List<GoodsDetailBean> data) {
        this.data = data;
    }
}
