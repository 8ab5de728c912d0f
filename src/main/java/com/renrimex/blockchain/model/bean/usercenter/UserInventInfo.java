package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Income from invited users; inventWallet is in fen (1/100 yuan).
 */
public class UserInventInfo {

    private long inventWallet;

    public long getInventWallet() {
        return inventWallet;
    }
}
