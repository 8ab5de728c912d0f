package com.renrimex.blockchain.model.bean.bbs;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;

import java.io.Serializable;

/**
 * One coin amount offered in the reward dialog grid. Serializable, so a list of them crosses a
 * parcel inside PageParams.
 */
public class RewardCoin implements ItemTypeEntity, Serializable {

    private static final long serialVersionUID = 7532085934183418342L;

    private int coin;
    private int itemType;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
