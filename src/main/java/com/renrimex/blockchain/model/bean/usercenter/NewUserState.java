package com.renrimex.blockchain.model.bean.usercenter;

/**
 * Whether the logged-in user counts as a new user.
 */
public class NewUserState {

    private boolean newUser;

    public boolean isNewUser() {
        return newUser;
    }
}
