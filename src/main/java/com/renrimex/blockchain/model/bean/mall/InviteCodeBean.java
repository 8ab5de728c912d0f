package com.renrimex.blockchain.model.bean.mall;

/**
 * 师傅邀请码.
 */
public class InviteCodeBean {

    private String followCode;

    public String getFollowCode() {
        return followCode;
    }
}
