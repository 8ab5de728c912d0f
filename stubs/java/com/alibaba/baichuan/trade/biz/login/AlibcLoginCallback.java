package com.alibaba.baichuan.trade.biz.login;

/** Stand-in for the Alibaba Baichuan trade SDK's AlibcLoginCallback (the SDK can't be had). */
public interface AlibcLoginCallback {

    void onSuccess(int code, String openId, String nick);

    void onFailure(int code, String msg);
}
