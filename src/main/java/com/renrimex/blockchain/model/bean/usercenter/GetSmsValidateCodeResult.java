package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * Answer to an SMS code request. On failure needGraphCaptcha 1 asks for a picture captcha
 * first, and msg tells the user why. sessionId goes back with the SMS login.
 */
public class GetSmsValidateCodeResult extends GeneralServerResult {

    private static final int CODE_SUCCESS = 1000;

    private int needGraphCaptcha;
    private String sessionId;

    /**
     * True when the server sent the code (status code 1000).
     */
    public boolean isSuccess() {
        return getCode() == CODE_SUCCESS;
    }

    public int getNeedGraphCaptcha() {
        return needGraphCaptcha;
    }

    public String getSessionId() {
        return sessionId;
    }
}
