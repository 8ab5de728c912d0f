package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * Answer to the login state check; valid is false when the session has expired.
 */
public class ValidateLoginResult extends GeneralServerResult {

    private boolean valid;

    public boolean isValid() {
        return valid;
    }
}
