package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 分享赚 goods list.
 */
public class ShareEarnBean {

    private List<ShareGoodsbean> fxzGoodsInfos;

    public List<ShareGoodsbean> getFxzGoodsInfos() {
        return fxzGoodsInfos;
    }

    /**
     * One shared goods item: who wrote it, when (epoch milliseconds), the text, and the goods.
     */
    public static class ShareGoodsbean {

        private String goodsId;
        private String createUser;
        private String createUserImage;
        private long createTime;
        private String desc;
        private GoodsDesBean dtkCommodityInfo;

        public String getGoodsId() {
            return goodsId;
        }

        public String getCreateUser() {
            return createUser;
        }

        public String getCreateUserImage() {
            return createUserImage;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDesc() {
            return desc;
        }

        public GoodsDesBean getDtkCommodityInfo() {
            return dtkCommodityInfo;
        }
    }
}
