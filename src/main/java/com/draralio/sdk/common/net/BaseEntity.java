package com.draralio.sdk.common.net;

/**
 * Envelope of the SDK server's JSON answers: {"code":0,"msg":"..."} plus a payload that each
 * subclass declares as its own data field. code 0 means the request was served.
 */
public class BaseEntity {

    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isOk() {
        return code == 0;
    }
}
