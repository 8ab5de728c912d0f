/*
 * Records a page-entry event: the Builder carries an optional duration, and sendStatistic writes
 * type "in" and that duration into the inherited sCommonParams map before passing it to send.
 */
package com.melbelio.statistics;

/**
 * 页面进入事件统计类
 * 1.创建: InStatistic statistic = new InStatistic.Builder().build();
 * 2.发送: statistic.sendStatistic();
 */
public class InStatistic extends AbstractStatistic {
    /**
     * Stays 0 when setDuration is never called.
     */
    private long duration;

    public InStatistic(Builder builder) {
        duration = builder.duration;
    }

    @Override
    public synchronized void sendStatistic() {
        super.sendStatistic();
        sCommonParams.put("type", "in");
        sCommonParams.put("duration", duration);
        send(sCommonParams);
    }

    public static class Builder {
        private long duration;

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public InStatistic build() {
            return new InStatistic(this);
        }
    }

}
