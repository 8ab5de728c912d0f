/*
 * Source-retained string codes for search kinds: "1" for articles and "2" for gifts.
 */
package com.melbelio.mall.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchType {
    /**
     * 文章
     */
    String ARTICLE = "1";
    /**
     * 礼物
     */
    String GIFT = "2";

}
