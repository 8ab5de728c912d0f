package com.renrimex.blockchain.model.bean.mall;

/**
 * 边买边赚任务. url and activeUrl come with the config; pass, unPass and report are the task counts by
 * status, where any non-zero count shows a dot.
 */
public class EarnBuyTaskBean {

    private String url;
    private String activeUrl;
    private int pass;
    private int unPass;
    private int report;

    public String getUrl() {
        return url;
    }

    public String getActiveUrl() {
        return activeUrl;
    }

    public int getPass() {
        return pass;
    }

    public int getUnPass() {
        return unPass;
    }

    public int getReport() {
        return report;
    }
}
