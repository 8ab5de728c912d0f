package com.renrimex.blockchain.model.bean.usercenter;

import java.io.Serializable;

/**
 * The WeChat OAuth access token answer. The app reads no member of it.
 */
public class WeixinAccessResult implements Serializable {

    private static final long serialVersionUID = 3449727146170516047L;
}
