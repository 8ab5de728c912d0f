package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user centre banner: its pages and the time each page shows, in milliseconds (0 or less
 * falls back to 2000).
 */
public class LoopBannerBean implements Serializable {

    private static final long serialVersionUID = -2071466722262981846L;

    private int interval;
    private ArrayList<LoopBannerData> data;

    public int getInterval() {
        return interval;
    }

    public ArrayList<LoopBannerData> getData() {
        return data;
    }

    public void setData(ArrayList<LoopBannerData> data) {
        this.data = data;
    }
}
