package com.renrimex.blockchain.model.bean.mall;

/**
 * 启动时打开的 tab: its code, empty for the default tab.
 */
public class TabConfigBean {

    private String code;

    public String getCode() {
        return code;
    }
}
