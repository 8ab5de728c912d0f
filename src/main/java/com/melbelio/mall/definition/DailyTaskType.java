package com.melbelio.mall.definition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Desc: 每日任务类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DailyTaskType {

    //每日浏览任务
    String DAILY_BROWSE = "dailyBrowse";

    //每日搜索任务
    String DAILY_SEARCH = "dailySearch";

    //每日分享任务
    String DAILY_SHARE = "dailyShare";

    //每日购物任务
    String DAILY_SHOPPING = "dailyShopping";
}
