/*
 * String codes for subscription kinds (follow, like, collect); the annotation is kept only in
 * source.
 */
package com.melbelio.mall.ui.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SubscribeType {
    /**
     *
     * 关注
     */
    String FOCUS = "1";
    /**
     *
     * 点赞
     */
    String LIKE = "2";
    /**
     *
     * 收藏
     */
    String COLLECT = "3";
}
