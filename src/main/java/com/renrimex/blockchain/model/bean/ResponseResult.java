package com.renrimex.blockchain.model.bean;

/**
 * Common server envelope: code and msg beside the payload in data. Callers treat code 1000 as
 * success and pass code and msg on to onFail otherwise. code reads 0 and data null when the
 * response leaves them out.
 *
 * @param <T> type of the payload under data
 */
public class ResponseResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
