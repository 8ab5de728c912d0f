package com.melbelio.mall.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义注解
 * 设置各种标志位
 * 使用注解来替代0,1
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MagicBoolean {
    //false
    int FALSE = 0;
    //true
    int TRUE = 1;
}
