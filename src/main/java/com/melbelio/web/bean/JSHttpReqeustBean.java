/*
 * Holds an HTTP request description made of a URL, a request type, GET and POST parameters kept as
 * JSON strings, and a standardParam flag, all set and read through plain accessors with no parsing
 * or validation.
 */
package com.melbelio.web.bean;

public class JSHttpReqeustBean {

    private String posParamsJsonStr;          //post请求参数
    private String getParamsJsonStr;       //get请求参数
    private String requestType;             //请求方式
    /**
     * Primitive boolean, so it reads false when never set, while the string fields read null.
     */
    private boolean standardParam;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String requestUrl;

    public String getPosParamsJsonStr() {
        return posParamsJsonStr;
    }

    public void setPosParamsJsonStr(String posParamsJsonStr) {
        this.posParamsJsonStr = posParamsJsonStr;
    }

    public String getGetParamsJsonStr() {
        return getParamsJsonStr;
    }

    public void setGetParamsJsonStr(String getParamsJsonStr) {
        this.getParamsJsonStr = getParamsJsonStr;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public boolean isStandardParam() {
        return standardParam;
    }

    public void setStandardParam(boolean standardParam) {
        this.standardParam = standardParam;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
