package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.ResponseResult;

/**
 * Answer to the wallet request: the wallet under data.
 */
public class UserWalletInfoResult extends ResponseResult<UserWalletInfo> {
}
