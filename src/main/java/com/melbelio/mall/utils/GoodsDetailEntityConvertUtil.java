/*
 * Builds a GoodsDetailBean from a GoodsDesBean. A Gson round trip first copies every field whose
 * serialized name matches in both classes, and explicit setters then copy fields whose names
 * differ, turning numeric values into strings with + "". When goodsDesBean is null, the given
 * detail bean is returned untouched. Otherwise a new bean is returned, and the passed-in one is
 * neither modified nor reused.
 */
package com.melbelio.mall.utils;

import com.renrimex.blockchain.model.bean.mall.GoodsDesBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.google.gson.Gson;

public class GoodsDetailEntityConvertUtil {
    /**
     * 将GoodsDesBean转换为GoodsDetailBean，goodsDesBean为空时返回传入的goodsDetailBean
     */
    public static GoodsDetailBean convert(GoodsDetailBean goodsDetailBean, GoodsDesBean goodsDesBean) {
        if (goodsDesBean != null) {

            // The round trip fills fields that share JSON names, so the setters below only need to
            // cover fields that are renamed or need a changed type.
            String json = new Gson().toJson(goodsDesBean);
            GoodsDetailBean bean = new Gson().fromJson(json, GoodsDetailBean.class);
            // Falls back to an empty bean so the setters below always have an object to write to.
            if (bean == null) {
                bean = new GoodsDetailBean();
            }
            bean.setDs_price(goodsDesBean.getDsPrice() + "");
            bean.setCashback(goodsDesBean.getCashback() + "");
            bean.setZk_final_price(goodsDesBean.getOriginalPrice() + "");
            bean.setTitle(goodsDesBean.getTitle());
            bean.setItem_id(goodsDesBean.getGoodsId());
            bean.setItem_url(goodsDesBean.getItemLink());
            bean.setPict_url(goodsDesBean.getMainPic());
            bean.setSmall_images(goodsDesBean.getMarketingMainPic());
            bean.setVolume(goodsDesBean.getMonthSales() + "");
            bean.setCoupon_share_url(goodsDesBean.getCouponLink());
            bean.setCoupon_amount(goodsDesBean.getCouponPrice() + "");
            bean.setCoupon_start_time(goodsDesBean.getCouponStartTime());
            bean.setCoupon_end_time(goodsDesBean.getCouponEndTime());
            // The shop type is written both here and through setShopType further down, so both
            // detail fields carry the same value.
            bean.setUser_type(goodsDesBean.getShopType());
            bean.setClick_tracker(goodsDesBean.getClick_tracker());
            bean.setShopName(goodsDesBean.getShopName());
            bean.setProvcity(goodsDesBean.getProvcity());
            bean.setSellerId(goodsDesBean.getSellerId());
            bean.setShopType(goodsDesBean.getShopType());
            bean.setDsrScore(goodsDesBean.getDsrScore());
            bean.setRealPostFee(goodsDesBean.getRealPostFee());
            bean.setVipPrice(goodsDesBean.getVipPrice());
            bean.setDesc(goodsDesBean.getDesc());
            bean.setMarketingMainPic(goodsDesBean.getMarketingMainPic());
            goodsDetailBean = bean;
        }
        return goodsDetailBean;
    }
}
