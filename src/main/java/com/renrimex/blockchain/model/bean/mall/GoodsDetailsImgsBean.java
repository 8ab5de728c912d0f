package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 商品详情图: one group of detail image URLs.
 */
public class GoodsDetailsImgsBean {

    private List<String> images;

    public List<String> getImages() {
        return images;
    }
}
