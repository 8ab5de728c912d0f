package com.melbelio.mall.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 1: 每日推荐
 * 2: 折扣专区
 * 3: 秒杀专区
 * 4: 全部专区
 * 5: 搜索
 * 6: 其他（历史留存数据）
 * 7: 外部搜索
 */
@Retention(RetentionPolicy.SOURCE)
public @interface GoodsType {
    //每日推荐
    int TYPE_RECOMMEND = 1;
    //折扣专区
    int TYPE_ZERO = 2;
    //秒杀专区
    int TYPE_SEC_KILL = 3;
    //全部
    int TYPE_NORMAL = 4;
    //搜索
    int TYPE_SEARCH = 5;
    //其他
    int TYPE_OTHER = 6;
    //外部搜索
    int TYPE_SEARCH_OUT_APP = 7;
}
