package com.renrimex.blockchain.model.bean.detail;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * Answer to the detail-page ad SDK config request. Callers read nothing beyond the status.
 */
public class DetailAdSdkConfigResult extends GeneralServerResult {
}
