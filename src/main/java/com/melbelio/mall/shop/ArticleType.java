/*
 * Source-only annotation holding string codes: "1" for concern, "2" for like.
 */
package com.melbelio.mall.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 帖子的分类
 * 关注、点赞
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ArticleType {
    String CONCERN = "1";
    String LIKE = "2";
}
