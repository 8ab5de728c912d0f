package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 首页秒杀 response: the sessions in data and interval, the milliseconds until the list should be
 * reloaded.
 */
public class IndexSecKillGoodsResult {

    private int code;
    private String msg;
    private long interval;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getInterval() {
        return interval;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One session with its goods.
     */
    public static class DataBean {

        private SessionTime session;
        private List<SecKillGoodsInfo> commodityList;

        public SessionTime getSession() {
            return session;
        }

        public List<SecKillGoodsInfo> getCommodityList() {
            return commodityList;
        }
    }
}
