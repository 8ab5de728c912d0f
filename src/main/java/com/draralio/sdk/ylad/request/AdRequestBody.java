package com.draralio.sdk.ylad.request;

import java.util.UUID;

/**
 * Parameters of one request to the SDK's ad server. Each body gets its own request id, which the
 * ad's callbacks and reports carry.
 */
public class AdRequestBody {
    private String adID;
    private String goodID;
    private final String reqID = UUID.randomUUID().toString();

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    /** Goods the ad is asked for, may be null. */
    public String getGoodID() {
        return goodID;
    }

    public void setGoodID(String goodID) {
        this.goodID = goodID;
    }

    public String getReqID() {
        return reqID;
    }
}
