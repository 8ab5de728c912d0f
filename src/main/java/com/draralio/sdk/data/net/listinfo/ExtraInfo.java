package com.draralio.sdk.data.net.listinfo;

/**
 * What a page load says besides its items: extraData is the model's own value (the load type, as
 * an Integer, for the video models); status and errorCode describe a failed load.
 */
public class ExtraInfo {

    private Object extraData;
    private int status;
    private String errorCode;

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
