package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The user's wallet: coins, cash amount in yuan, follower count and level name.
 */
public class UserWalletInfo {

    private double coin;
    private double amount;
    private int followCount;
    private String name;

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public double getAmount() {
        return amount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
