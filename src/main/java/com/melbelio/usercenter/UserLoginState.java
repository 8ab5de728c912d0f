package com.melbelio.usercenter;

/**
 * States of the login flow, held by {@link UserCenterViewModel#loginState} (logged in or not) and
 * {@link UserCenterViewModel#loginProgressState} (the step the login screen is at).
 */
public class UserLoginState {

    public enum LoginState {
        /** Not logged in, or the flow was reset. */
        NO_LOGIN,
        /** An SMS code was sent; waiting for the user to enter it. */
        WAITING_SMS_CODE,
        /** The server asks for a picture code first. */
        WAITING_PIC_CODE,
        /** The picture code was accepted. */
        PIC_CODE_SUCCESS,
        /** The picture code was wrong. */
        PIC_CODE_FAIL,
        /** The SMS code was wrong. */
        SMS_CODE_FAIL,
        /** A login request is on its way to the server. */
        LOGIN_WAITING_SERVER,
        /** Logged in. */
        LOGIN_SUCCESS,
        /** The server refused the login. */
        LOGIN_FORBIDDEN,
        /** The server suspects a machine and asks for a check. */
        LOGIN_QUESTION_MACHINE,
        /** The phone to bind already belongs to another account. */
        BIND_USED_PHONE,
        /** The account already exists. */
        ACCOUNT_EXIST
    }
}
