package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The user info fields to change on the server; gender uses UserLoginInfo.GENDER_MALE ("1") and
 * GENDER_FEMALE ("2").
 */
public class UserInfoUpdateBean {

    public String gender;
}
