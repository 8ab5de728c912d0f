package com.renrimex.blockchain.model.bean.bbs;

import com.renrimex.blockchain.model.bean.GeneralServerResult;

/**
 * Answer to the community channel config request. Callers read nothing beyond the status.
 */
public class BbsChannelResult extends GeneralServerResult {
}
