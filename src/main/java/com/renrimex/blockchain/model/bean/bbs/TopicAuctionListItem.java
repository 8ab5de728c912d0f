package com.renrimex.blockchain.model.bean.bbs;

/**
 * One topic auction in a list with a countdown. endTime is the end in epoch milliseconds;
 * countTime is the "HH:mm:ss" left, kept up to date by BbsListCountDownManager, which also sets
 * stop once the time has run out.
 */
public class TopicAuctionListItem {

    private long endTime;
    private String countTime;
    private boolean stop;

    public long getEndTime() {
        return endTime;
    }

    public String getCountTime() {
        return countTime;
    }

    public void setCountTime(String countTime) {
        this.countTime = countTime;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
