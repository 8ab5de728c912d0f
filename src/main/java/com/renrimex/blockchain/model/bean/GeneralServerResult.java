package com.renrimex.blockchain.model.bean;

/**
 * Server answer that carries no payload callers read, only the status: code (1000 is success)
 * and msg. code reads 0 when the response leaves it out.
 */
public class GeneralServerResult {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
