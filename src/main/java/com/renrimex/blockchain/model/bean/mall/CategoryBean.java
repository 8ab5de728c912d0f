package com.renrimex.blockchain.model.bean.mall;

/**
 * 商品子类目. An id of "-1" marks the local "更多" (more) entry the category row appends.
 */
public class CategoryBean {

    private String id;
    /**
     * 子类目名称
     */
    private String subcname;
    /**
     * 子类目图标
     */
    private String subIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubcname() {
        return subcname;
    }

    public void setSubcname(String subcname) {
        this.subcname = subcname;
    }

    public String getSubIcon() {
        return subIcon;
    }
}
