/*
 * Source-retained int constants, 1 through 13, that tag which entry point a goods pid comes from,
 * such as recommendation, zero-price, search, push or H5. The annotation is not kept in class
 * files, so only the constant values reach runtime.
 */
package com.melbelio.mall.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
/**
 * @description 应用类型标记
 */
public @interface PidType {
    /**
     * 首页商城推荐入口
     */
    int RECOMMEND = 1;

    /**
     * 零元购入口
     */
    int ZERO = 2;

    int SECKILL = 3;

    int NORMAL = 4;

    /**
     * 搜索入口
     */
    int SEARCH = 5;

    /**
     * h5传入的pid
     */
    int H5 = 6;

    /**
     * 推送传入的pid
     */
    int PUSH = 7;

    /**
     * 淘礼金
     */
    int TAO_LI_JIN = 8;

    /**
     * hook淘宝
     */
    int HOOK_TAOBAO = 9;

    /**
     * 猜你喜欢
     */
    int GUESS_YOU_LIKE = 10;

    /**
     * 搜词入口
     */
    int TKL_SEARCH = 11;

    int TLJ_ACCOUNT = 12;

    /**
     * 淘礼金零元购
     */
    int TLJ_ZERO = 13;
}
