package com.renrimex.blockchain.model.bean.splash;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * Answer to the splash IP config request. Callers read nothing beyond the status.
 */
public class SplashIpConfigResult extends GeneralServerResult {
}
