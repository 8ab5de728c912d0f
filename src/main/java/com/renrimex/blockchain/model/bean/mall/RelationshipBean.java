package com.renrimex.blockchain.model.bean.mall;

/**
 * 淘宝渠道关系: the relation id, empty while the account is not bound.
 */
public class RelationshipBean {

    private String relationId;

    public String getRelationId() {
        return relationId;
    }
}
