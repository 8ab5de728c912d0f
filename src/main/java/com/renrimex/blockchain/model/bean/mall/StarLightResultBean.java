package com.renrimex.blockchain.model.bean.mall;

/**
 * 星光任务 result. reward is 1 when this action earned a reward.
 */
public class StarLightResultBean {

    private int reward;
    private String title;
    private String desc;

    public int getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
