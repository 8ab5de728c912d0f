package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Coin bookkeeping names. CoinComeType says where coins a coin update reports came from.
 */
public class CoinInfo {

    public enum CoinComeType {
        /**
         * Coins for reading (opening) an ad or game item of the news feed.
         */
        TYPE_FEEDS_AD_READ
    }
}
