package com.renrimex.blockchain.model.bean.mall;

/**
 * 商品分享信息.
 */
public class GoodsShareInfoBean {

    private String shareUrl;
    private String shareTitle;
    private String content;
    private String pict;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getContent() {
        return content;
    }

    public String getPict() {
        return pict;
    }
}
