package com.renrimex.blockchain.model.bean.mall;

/**
 * 秒杀商品: the goods and its seckill terms.
 */
public class SecKillGoodsInfo {

    private GoodsDetailSecKillBean commodityInfo;
    private SecKillInfo seckillInfo;

    public GoodsDetailSecKillBean getCommodityInfo() {
        return commodityInfo;
    }

    public SecKillInfo getSeckillInfo() {
        return seckillInfo;
    }

    /**
     * The goods.
     */
    public static class GoodsDetailSecKillBean {

        private String title;
        private String mainPic;

        public String getTitle() {
            return title;
        }

        public String getMainPic() {
            return mainPic;
        }
    }

    /**
     * Seckill price in yuan and the number of pieces on offer.
     */
    public static class SecKillInfo {

        private double price;
        private int total;

        public double getPrice() {
            return price;
        }

        public int getTotal() {
            return total;
        }
    }
}
