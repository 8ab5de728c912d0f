package com.renrimex.blockchain.model.bean.mall;

/**
 * 搜索到的用户. isAttention is 1 when followed and may be null when left out.
 */
public class VirsulSearchBean {

    private String guid;
    private String userName;
    private String headImage;
    private String fansNum;
    private String total;
    private Integer isAttention;

    public String getGuid() {
        return guid;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getTotal() {
        return total;
    }

    public Integer getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(Integer isAttention) {
        this.isAttention = isAttention;
    }
}
