/*
 * Source-only string constants naming where a page was opened from.
 */
package com.melbelio.mall.shop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageFromType {
    String TAO_LI_JIN = "tao_li_jin";
}
