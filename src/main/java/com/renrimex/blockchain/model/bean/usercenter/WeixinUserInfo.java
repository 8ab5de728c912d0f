package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * The WeChat user info answer (sns/userinfo). WXEntryActivity reads the unionid, the id of the
 * WeChat user across the maker's apps, as the user's weixinId.
 */
public class WeixinUserInfo implements Serializable {

    private static final long serialVersionUID = -5074050879486637712L;

    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
