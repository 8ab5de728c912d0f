package com.renrimex.blockchain.model.bean.mall;

/**
 * 绑定师徒关系 response: code (1000 is success), msg and data. Callers only check that data is present,
 * so it is kept as parsed.
 */
public class MasterInfoBean {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
