package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * Count of the user's unread messages. Serializable, so it crosses a parcel inside PageParams.
 */
public class MessageCountData implements Serializable {

    private static final long serialVersionUID = -1287343655905384613L;

    private long total;
    /** Unread reward messages. */
    private int rewardCount;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getRewardCount() {
        return rewardCount;
    }
}
