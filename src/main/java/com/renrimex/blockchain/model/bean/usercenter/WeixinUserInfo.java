package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * The WeChat user info answer. The app reads no member of it.
 */
public class WeixinUserInfo implements Serializable {

    private static final long serialVersionUID = -5074050879486637712L;
}
