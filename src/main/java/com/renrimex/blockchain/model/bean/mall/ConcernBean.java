package com.renrimex.blockchain.model.bean.mall;

/**
 * 用户关注列表 (getConcern). No caller reads its content yet.
 */
public class ConcernBean {
}
