/*
 * Serializable wrapper around a single BannerInfoBean kept in banner_info, exposed through
 * accessors that keep the underscored name.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.io.Serializable;

public class SuperGoodsBannerParseBean implements Serializable {

    private BannerInfoBean banner_info;

    public BannerInfoBean getBanner_info() {
        return banner_info;
    }

    public void setBanner_info(BannerInfoBean banner_info) {
        this.banner_info = banner_info;
    }
}
