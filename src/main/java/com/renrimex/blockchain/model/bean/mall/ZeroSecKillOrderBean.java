package com.renrimex.blockchain.model.bean.mall;

/**
 * 0元秒杀订单.
 */
public class ZeroSecKillOrderBean {

    private NuUserBean nuUser;

    public NuUserBean getNuUser() {
        return nuUser;
    }

    /**
     * The goods ordered. prePrice is in fen (分).
     */
    public static class NuUserBean {

        private int prePrice;
        private String mainPic;

        public int getPrePrice() {
            return prePrice;
        }

        public String getMainPic() {
            return mainPic;
        }
    }
}
