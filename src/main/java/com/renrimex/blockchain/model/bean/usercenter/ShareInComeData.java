package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * Answer to the share-income request. The app reads no member of it.
 */
public class ShareInComeData implements Serializable {

    private static final long serialVersionUID = -8700133107573784975L;
}
