package com.draralio.sdk.ui.configs;

/**
 * 广告曝光、点击及播放监听
 */
public abstract class AdListener {

    /**
     * 广告曝光监听
     */
    public void onAdShow(String vid, String adCode, int type) {

    }

    /**
     * 广告点击监听
     */
    public void onAdClick(String vid, String adCode, int type) {

    }

    /**
     * 广告播放监听
     */
    public void onPlay(String vid, String adCode, int type) {

    }

    /**
     * 广告暂停监听
     */
    public void onPause(String vid, String adCode, int type) {

    }

    /**
     * 广告播放完成监听
     */
    public void onComplete(String vid, String adCode, int type){

    }

    /**
     * 广告播放异常
     */
    public void onError(String vid, String adCode, int type,String errCode){

    }

}
