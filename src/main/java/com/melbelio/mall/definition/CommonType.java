/*
 * Integer codes shared across the mall: values from 1000 up mark reward task types, and 0 to 4
 * mark search sources, from shopping platforms to articles and users.
 */
package com.melbelio.mall.definition;

public interface CommonType {
    int TYPE_SIGN = 1000;

    int TYPE_BIND_PHONE = 1009;

    int TYPE_MSG_NOTICE = 1010;

    int TYPE_DAY_FIRST_SHOP = 1011;
    int TYPE_SEARCH_ITEM_REWARD = 1012;

    int TYPE_SHARE_FRIEND = 1013;
    int TYPE_READ_ARTICLE = 1014;

    //淘宝
    int TYPE_SEARCH_ITEM_TAOBAO = 0;
    //京东
    int TYPE_SEARCH_ITEM_JINGDONG = 1;
    //拼多多
    int TYPE_SEARCH_ITEM_PINDUODUO = 2;

    //好文上榜
    int TYPE_SEARCH_ITEM_HAOWEN = 3;

    //用户
    int TYPE_SEARCH_ITEM_YONGHU = 4;

}
