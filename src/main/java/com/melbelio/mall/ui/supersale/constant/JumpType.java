/*
 * Holds the string values used to tag each kind of jump target.
 */
package com.melbelio.mall.ui.supersale.constant;

public interface JumpType {
    String WEB = "web";
    String SECKILL = "secKill";
    String GOODS_DETAIL = "goods_detail";
    String GOODS_DETAIL_UNION = "goods_detail_union";
    String GOODS_TB_SHOP = "goods_tb_shop";
}
