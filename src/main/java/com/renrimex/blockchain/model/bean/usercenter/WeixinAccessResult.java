package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * The WeChat OAuth access token answer (sns/oauth2/access_token). WXEntryActivity reads the token
 * and the user's openid to ask for the user's info.
 */
public class WeixinAccessResult implements Serializable {

    private static final long serialVersionUID = 3449727146170516047L;

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
