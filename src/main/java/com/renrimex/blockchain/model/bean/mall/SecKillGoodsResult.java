package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

/**
 * 限时秒杀 response: one entry per session in data.
 */
public class SecKillGoodsResult {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A session. secKillStatus is -1 upcoming, 0 running, 1 ended; startCountDown and end_countdown
     * are the milliseconds to its start and end.
     */
    public static class DataBean {

        private String startTime;
        private int secKillStatus;
        private long startCountDown;
        private long end_countdown;
        /**
         * 是否已设置开抢提醒
         */
        private boolean setted_push;
        private List<GoodsDetailBean> items;

        public String getStartTime() {
            return startTime;
        }

        public int getSecKillStatus() {
            return secKillStatus;
        }

        public long getStartCountDown() {
            return startCountDown;
        }

        public long getEnd_countdown() {
            return end_countdown;
        }

        public boolean isSetted_push() {
            return setted_push;
        }

        public List<GoodsDetailBean> getItems() {
            return items;
        }
    }
}
