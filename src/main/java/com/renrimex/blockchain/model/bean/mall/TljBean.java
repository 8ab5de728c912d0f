package com.renrimex.blockchain.model.bean.mall;

/**
 * 淘礼金 creation result (createTlj). No caller reads its content yet.
 */
public class TljBean {
}
