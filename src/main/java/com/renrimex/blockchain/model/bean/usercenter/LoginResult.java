package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * Answer to a login: the logged-in user under user_info.
 */
public class LoginResult extends GeneralServerResult {

    private UserLoginInfo user_info;

    public UserLoginInfo getUser_info() {
        return user_info;
    }
}
