package com.renrimex.blockchain.model.bean.mall;

/**
 * 商城顶部分类 (tab): its numeric id and name.
 */
public class CategoryTypeBean {

    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
