package com.renrimex.blockchain.model.bean.usercenter;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * Answer to a coin update. Callers read nothing beyond the status.
 */
public class GoldCoinInfoResult extends GeneralServerResult {
}
