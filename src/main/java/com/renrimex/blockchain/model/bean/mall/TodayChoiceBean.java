/*
 * Plain record with public fields that callers read and write directly, without accessors; likeNum
 * defaults to 0 and isLike to false.
 */
package com.renrimex.blockchain.model.bean.mall;

/**
 * 今日精选
 */
public class TodayChoiceBean {
    public String title;
    public String aid;
    public String nickName;
    public String avatar;
    public String userId;
    public String labels;
    public String images;
    public int likeNum;
    public String click_tracker;
    public boolean isLike;//当前是否点赞
}
